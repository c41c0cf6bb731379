/*
 * Click handler for the dialog's ok text that routes the click through ClickAspect instead of
 * acting at once. onClick packs itself, the view and a JoinPoint into an OkClickClosure and hands
 * that to ClickAspect.onClick. handleClick, the actual action, runs when the closure's run is
 * called; it tells the listener the user agreed and then closes the dialog.
 */
package to.jp.df.download;

import android.view.View;

/* compiled from: GDPRDialog.kt */
final class OkClickListener implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPointInfo = null;
    final GdprDialog dialog;

    static {
        initJoinPoint();
    }

    OkClickListener(GdprDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Builds the join-point signature once, when the class loads; every onClick reuses it.
     */
    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("GDPRDialog.kt", OkClickListener.class);
        joinPointInfo = factory.makeStaticPart("method-execution", factory.makeMethodSignature("11", "onClick", "feka.game.coins.launch.GDPRDialog$initListener$3", "android.view.View", "it", "", "void"), 57);
    }

    /**
     * dismiss runs even when no listener is set, so ok always closes the dialog, while the close
     * and cancel handlers shown here never dismiss it themselves.
     */
    static final void handleClick(OkClickListener okClickListener, View it, JoinPoint joinPoint) {
        GdprDialog.GdprDialogListener listener = GdprDialog.getListener(okClickListener.dialog);
        if (listener != null) {
            listener.onAgree();
        }
        okClickListener.dialog.dismiss();
    }

    @Override
    public final void onClick(View it) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointInfo, this, this, it);
        ClickAspect clickAspect = ClickAspect.getInstance();
        Object[] args = new Object[]{this, it, joinPoint};
        clickAspect.onClick(new OkClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
