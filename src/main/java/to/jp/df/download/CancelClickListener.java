/*
 * Click handler for the dialog's cancel text that routes the click through ClickAspect instead of
 * acting at once. onClick packs itself, the view and a JoinPoint into a CancelClickClosure and
 * passes that to ClickAspect.onClick. handleClick, the actual action, runs when the closure's run
 * is called, and asks the dialog's listener to close if one is set.
 */
package to.jp.df.download;

import android.view.View;

/* compiled from: GDPRDialog.kt */
final class CancelClickListener implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPointInfo = null;
    final GdprDialog dialog;

    static {
        initJoinPoint();
    }

    CancelClickListener(GdprDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Builds the join-point signature once, when the class loads; every onClick reuses it.
     */
    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("GDPRDialog.kt", CancelClickListener.class);
        joinPointInfo = factory.makeStaticPart("method-execution", factory.makeMethodSignature("11", "onClick", "feka.game.coins.launch.GDPRDialog$initListener$2", "android.view.View", "it", "", "void"), 53);
    }

    static final void handleClick(CancelClickListener cancelClickListener, View it, JoinPoint joinPoint) {
        GdprDialog.GdprDialogListener listener = GdprDialog.getListener(cancelClickListener.dialog);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * State order here must match the indexes CancelClickClosure.run reads: listener, view, join
     * point.
     */
    @Override
    public final void onClick(View it) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointInfo, this, this, it);
        ClickAspect clickAspect = ClickAspect.getInstance();
        Object[] args = new Object[]{this, it, joinPoint};
        clickAspect.onClick(new CancelClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
