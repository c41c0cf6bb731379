/*
 * Close-button listener for VerifiedDialog that does not dismiss in onClick itself. onClick builds
 * a JoinPoint from the static part prepared at class load, packs the listener, view and join point
 * into a VerifiedCloseClickInvoker, and passes that to ClickAspect.onClick. The invoker's run
 * calls handleCloseClick, which dismisses the dialog.
 */
package to.jp.df.download;

import android.view.View;

final class VerifiedCloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final VerifiedDialog dialog;

    private static void initJoinPoints() {
        JoinPointFactory shareFactory = new JoinPointFactory("VerifiedDialog.kt", VerifiedCloseListener.class);
        joinPoint = shareFactory.methodExecution("method-execution", shareFactory.methodSignature("11", "onClick", "feka.game.coins.me.view.widget.VerifiedDialog$initListener$1", "android.view.View", "it", "", "void"), 32);
    }

    VerifiedCloseListener(VerifiedDialog verifiedDialog) {
        this.dialog = verifiedDialog;
    }

    static {
        // Runs at class load so that joinPoint is set before any onClick passes it to
        // createJoinPoint.
        initJoinPoints();
    }

    static final void handleCloseClick(VerifiedCloseListener verifiedCloseListener, View view, JoinPoint joinPoint2) {
        verifiedCloseListener.dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint2 = JoinPointFactory.createJoinPoint(joinPoint, this, this, view);
        ClickAspect aspectOf = ClickAspect.getInstance();
        Object[] objArr = {this, view, joinPoint2};
        aspectOf.onClick(new VerifiedCloseClickInvoker(objArr).linkClosureAndJoinPoint(69648));
    }
}
