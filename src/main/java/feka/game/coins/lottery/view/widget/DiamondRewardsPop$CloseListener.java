/*
 * Handles a tap on the close icon of a DiamondRewardsPop through ClickAspect: onClick wraps
 * itself, the view and a join point in a DiamondCloseClosure, and the aspect then runs
 * handleCloseClick, which only dismisses the pop.
 */
package feka.game.coins.lottery.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.DiamondCloseClosure;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class DiamondRewardsPop$CloseListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by all instances; onClick passes it into
     * each join point it makes.
     */
    private static JoinPoint.JoinPointSignature joinPoint = null;
    final DiamondRewardsPop this$0;

    static {
        initJoinPoints();
    }

    DiamondRewardsPop$CloseListener(DiamondRewardsPop pop) {
        this.this$0 = pop;
    }

    private static void initJoinPoints() {
        JoinPointFactory factory;
        joinPoint = (factory = new JoinPointFactory("DiamondRewardsPop.kt", DiamondRewardsPop$CloseListener.class))
                .makeStaticPart("method-execution",
                factory.makeMethodSignature("11", "onClick", "feka.game.coins.lottery.view.widget.DiamondRewardsPop$initListeners$1",
                "android.view.View", "it", "", "void"), 62);
    }

    // Body of the click, run through the closure by ClickAspect
    public static final void handleCloseClick(DiamondRewardsPop$CloseListener listener, View view, JoinPoint point) {
        // Unlike the claim path, onClaim is never called here, so the listener hears only
        // onDismiss.
        listener.this$0.dismiss(StringDecoder.decode(""));
    }

    @Override
    public final void onClick(View view) {
        JoinPoint clickPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] args = {this, view, clickPoint};
        aspect.onClick(new DiamondCloseClosure(args).linkClosureAndJoinPoint(69648));
    }
}
