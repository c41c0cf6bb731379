package to.jp.df.download;

import android.view.View;
import android.widget.TextView;

import feka.game.coins.R;

final class CancelClickListener2 implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPoint;

    final ConfirmDialog dialog;

    static {
        initJoinPoint();
    }

    CancelClickListener2(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("CustomComDialog.kt", CancelClickListener2.class);
        joinPoint = factory.createStaticPart(
                "method-execution",
                factory.createSignature("11", "onClick", "feka.game.coins.common.view.CustomComDialog$initListener$2", "android.view.View", "it", "", "void"),
                60
        );
    }


    static final void onCancelClicked(CancelClickListener2 clickListener, View it, JoinPoint joinPoint) {
        View.OnClickListener listener = ConfirmDialog.getCancelListener(clickListener.dialog);
        if (listener != null) {
            listener.onClick((TextView) clickListener.dialog.findViewById(R.id.tv_dialog_cancel));
        }

        if (Checks.areEqual(ConfirmDialog.getTag(clickListener.dialog), StringDecoder.decode(""))) {
            EventTracker.INSTANCE.track(StringDecoder.decode(""));
        }

        clickListener.dialog.dismiss();
    }

    // The click is routed through the click aspect, which runs onCancelClicked
    @Override
    public final void onClick(View it) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(CancelClickListener2.joinPoint, this, this, it);
        ClickAspect executor = ClickAspect.getInstance();
        CancelClickAction invocation = new CancelClickAction(new Object[]{this, it, joinPoint});
        executor.onClick(invocation.linkClosureAndJoinPoint(69648));
    }
}
