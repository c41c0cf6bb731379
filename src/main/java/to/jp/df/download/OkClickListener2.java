package to.jp.df.download;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import feka.game.coins.R;

final class OkClickListener2 implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPointPart = null;
    final ClearDataDialog dialog;

    OkClickListener2(ClearDataDialog clearDataDialog) {
        this.dialog = clearDataDialog;
    }

    private static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("ClearDataDialog.kt", OkClickListener2.class);
        joinPointPart = joinPointFactory.makeExecution("method-execution", joinPointFactory.makeMethodSignature("11", "onClick", "feka.game.coins.me.view.widget.ClearDataDialog$initListener$3", "android.view.View", "it", "", "void"), 44);
    }

    static {
        initJoinPoint();
    }

    // First click shows the second hint, the next one closes the dialog
    static final void onOkClicked(OkClickListener2 okClickListener, View view, JoinPoint joinPoint) {
        if (ClearDataDialog.getFirstStep(okClickListener.dialog)) {
            ClearDataDialog.setFirstStep(okClickListener.dialog, false);
            HtmlFormatter htmlFormatter = HtmlFormatter.INSTANCE;
            String string = okClickListener.dialog.getContext().getString(R.string.clear_data_tips_second);
            Spanned format = htmlFormatter.format(string, StringDecoder.decode(""), StringDecoder.decode(""));
            TextView textView = (TextView) okClickListener.dialog.findViewById(R.id.tv_desc);
            textView.setText(format);
            return;
        }
        okClickListener.dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        JoinPoint createJoinPoint = JoinPointFactory.createJoinPoint(joinPointPart, this, this, view);
        ClickAspect instance = ClickAspect.getInstance();
        instance.onClick(new ViewHoverTask(new Object[]{this, view, createJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}
