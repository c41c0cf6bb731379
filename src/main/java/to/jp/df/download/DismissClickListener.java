/*
 * Handles the cancel view of ClearDataDialog. Each click is packaged with a join point and handed
 * to ClickAspect, while dismissDialog holds the actual step of closing the dialog.
 */
package to.jp.df.download;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPointPart = null;
    final ClearDataDialog dialog;

    DismissClickListener(ClearDataDialog clearDataDialog) {
        this.dialog = clearDataDialog;
    }

    private static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("ClearDataDialog.kt", DismissClickListener.class);
        joinPointPart = joinPointFactory.makeExecution("method-execution", joinPointFactory.makeMethodSignature("11", "onClick", "feka.game.coins.me.view.widget.ClearDataDialog$initListener$2", "android.view.View", "it", "", "void"), 40);
    }

    static {
        // The signature must exist before onClick runs, and this static initializer sets it when
        // the class is first initialized.
        initJoinPoint();
    }

    static final void dismissDialog(DismissClickListener dismissClickListener, View view, JoinPoint joinPoint) {
        dismissClickListener.dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        JoinPoint createJoinPoint = JoinPointFactory.createJoinPoint(joinPointPart, this, this, view);
        ClickAspect instance = ClickAspect.getInstance();
        // The array order of this, view and join point matches the parameter order of
        // dismissDialog.
        instance.onClick(new ViewClickTask(new Object[]{this, view, createJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}
