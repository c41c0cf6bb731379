package to.jp.df.download;

import android.view.View;
import android.widget.TextView;

import feka.game.coins.R;

final class ConfirmClickListener implements View.OnClickListener {

    private static JoinPoint.JoinPointSignature joinPoint;
    final ConfirmDialog dialog;

    static {
        initJoinPoint();
    }

    ConfirmClickListener(ConfirmDialog dialog){
        this.dialog = dialog;
    }
    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("CustomComDialog.kt", ConfirmClickListener.class);
        joinPoint = factory.createStaticPart(
                "method-execution",
                factory.createSignature("11", "onClick", "feka.game.coins.common.view.CustomComDialog$initListener$1", "android.view.View", "it", "", "void"),
                51
        );
    }

    // The click is routed through the click aspect, which runs onConfirmClicked
    @Override
    public final void onClick(View it) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(ConfirmClickListener.joinPoint, this, this, it);
        ClickAspect executor = ClickAspect.getInstance();
        ConfirmClickInvocation invocation = new ConfirmClickInvocation(new Object[]{this, it, joinPoint});
        executor.onClick(invocation.linkClosureAndJoinPoint(69648));
    }

    static final void onConfirmClicked(ConfirmClickListener clickListener, View it, JoinPoint joinPoint) {
        View.OnClickListener listener = ConfirmDialog.getConfirmListener(clickListener.dialog);
        if (listener != null) {
            listener.onClick((TextView) clickListener.dialog.findViewById(R.id.tv_dialog_confirm));
        }

        if (Checks.areEqual(ConfirmDialog.getTag(clickListener.dialog), StringDecoder.decode(""))) {
            EventTracker.INSTANCE.track(StringDecoder.decode(""));
        }
        clickListener.dialog.dismiss();
    }
}
