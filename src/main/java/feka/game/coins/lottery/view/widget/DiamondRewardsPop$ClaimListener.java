/*
 * Handles a tap on the claim button of a DiamondRewardsPop by handing it to ClickAspect instead of
 * acting at once. onClick bundles itself, the tapped view and a join point into a
 * DiamondRewardsClosure, and the aspect then runs handleClaimClick, which reports the claim to the
 * pop's listener and closes the pop.
 */
package feka.game.coins.lottery.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.DiamondRewardsClosure;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class DiamondRewardsPop$ClaimListener implements View.OnClickListener {
    /**
     * Static join point descriptor shared by every instance; the static initializer fills it
     * before any onClick can use it.
     */
    private static JoinPoint.JoinPointSignature joinPoint = null;
    final DiamondRewardsPop this$0;

    static {
        initJoinPoints();
    }

    DiamondRewardsPop$ClaimListener(DiamondRewardsPop pop) {
        this.this$0 = pop;
    }

    private static void initJoinPoints() {
        JoinPointFactory factory;
        joinPoint = (factory = new JoinPointFactory("DiamondRewardsPop.kt", DiamondRewardsPop$ClaimListener.class))
                .makeStaticPart("method-execution",
                factory.makeMethodSignature("11", "onClick", "feka.game.coins.lottery.view.widget.DiamondRewardsPop$initListeners$2",
                "android.view.View", "it", "", "void"), 65);
    }

    // Body of the click, run through the closure by ClickAspect
    public static final void handleClaimClick(DiamondRewardsPop$ClaimListener listener, View view, JoinPoint point) {
        // With no listener set the claim goes unreported, yet the pop still closes; dismiss then
        // calls onDismiss, so a listener always hears onClaim first.
        DiamondRewardsPop.Listener callback = DiamondRewardsPop.getListener(listener.this$0);
        if(callback != null) {
            callback.onClaim();
        }

        listener.this$0.dismiss(StringDecoder.decode(""));
    }

    @Override
    public final void onClick(View view) {
        JoinPoint clickPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] args = {this, view, clickPoint};
        aspect.onClick(new DiamondRewardsClosure(args).linkClosureAndJoinPoint(69648));
    }
}
