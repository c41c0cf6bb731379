/*
 * OK-button listener for VerifiedDialog, attached only while the user is not yet verified. onClick
 * builds a JoinPoint from the static part prepared at class load, wraps the listener, view and
 * join point in a VerifiedOkClickInvoker, and passes that to ClickAspect.onClick. The invoker's
 * run calls handleOkClick, which submits through VerifiedDialog.submitFromOkClick.
 */
package to.jp.df.download;

import android.view.View;

final class VerifiedOkListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final VerifiedDialog dialog;

    private static void initJoinPoints() {
        JoinPointFactory shareFactory = new JoinPointFactory("VerifiedDialog.kt", VerifiedOkListener.class);
        joinPoint = shareFactory.methodExecution("method-execution", shareFactory.methodSignature("11", "onClick", "feka.game.coins.me.view.widget.VerifiedDialog$initListener$2", "android.view.View", "it", "", "void"), 41);
    }

    VerifiedOkListener(VerifiedDialog verifiedDialog) {
        this.dialog = verifiedDialog;
    }

    static {
        // Runs at class load so that joinPoint is ready before onClick reads it.
        initJoinPoints();
    }

    static final void handleOkClick(VerifiedOkListener verifiedOkListener, View view, JoinPoint joinPoint2) {
        VerifiedDialog.submitFromOkClick(verifiedOkListener.dialog);
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint2 = JoinPointFactory.createJoinPoint(joinPoint, this, this, view);
        ClickAspect aspectOf = ClickAspect.getInstance();
        Object[] objArr = {this, view, joinPoint2};
        aspectOf.onClick(new VerifiedOkClickInvoker(objArr).linkClosureAndJoinPoint(69648));
    }
}
