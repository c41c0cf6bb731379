/*
 * Handles the close icon of ClearDataDialog by passing each click, wrapped with a join point, to
 * ClickAspect. dismissDialog holds the step that closes the dialog and ignores its view and join
 * point arguments.
 */
package to.jp.df.download;

import android.view.View;

final class FirstDismissClickListener implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPointPart = null;
    final ClearDataDialog dialog;

    FirstDismissClickListener(ClearDataDialog clearDataDialog) {
        this.dialog = clearDataDialog;
    }

    private static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("ClearDataDialog.kt", FirstDismissClickListener.class);
        joinPointPart = joinPointFactory.makeExecution("method-execution", joinPointFactory.makeMethodSignature("11", "onClick", "feka.game.coins.me.view.widget.ClearDataDialog$initListener$1", "android.view.View", "it", "", "void"), 36);
    }

    static {
        // Sets the shared signature once at class initialization, before any click can use it.
        initJoinPoint();
    }

    static final void dismissDialog(FirstDismissClickListener firstDismissClickListener, View view, JoinPoint joinPoint) {
        firstDismissClickListener.dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        JoinPoint createJoinPoint = JoinPointFactory.createJoinPoint(joinPointPart, this, this, view);
        ClickAspect instance = ClickAspect.getInstance();
        // The values are packed as this, view and join point, the same order dismissDialog takes.
        instance.onClick(new ViewTouchTask(new Object[]{this, view, createJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}
