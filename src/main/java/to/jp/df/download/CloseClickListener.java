/*
 * Click handler for the dialog's close icon that routes the click through ClickAspect instead of
 * acting at once. onClick packs itself, the view and a JoinPoint into a CloseClickClosure and
 * passes that to ClickAspect.onClick. handleClick, the actual action, runs when that closure is
 * executed, and asks the dialog's listener to close if one is set.
 */
package to.jp.df.download;

import android.view.View;

/* compiled from: GDPRDialog.kt */
final class CloseClickListener implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPointInfo = null;
    final GdprDialog dialog;

    static {
        initJoinPoint();
    }

    CloseClickListener(GdprDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Builds the join-point signature once, when the class loads; every onClick reuses it.
     */
    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("GDPRDialog.kt", CloseClickListener.class);
        joinPointInfo = factory.makeStaticPart("method-execution", factory.makeMethodSignature("11", "onClick", "feka.game.coins.launch.GDPRDialog$initListener$1", "android.view.View", "it", "", "void"), 49);
    }

    static final void handleClick(CloseClickListener closeClickListener, View it, JoinPoint joinPoint) {
        GdprDialog.GdprDialogListener listener = GdprDialog.getListener(closeClickListener.dialog);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Array order is listener, view, join point, which the closure relies on when it unpacks its
     * state.
     */
    @Override
    public final void onClick(View it) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointInfo, this, this, it);
        ClickAspect clickAspect = ClickAspect.getInstance();
        Object[] args = new Object[]{this, it, joinPoint};
        clickAspect.onClick(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
