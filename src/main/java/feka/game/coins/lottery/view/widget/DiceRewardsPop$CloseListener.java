/*
 * Handles a tap on the close icon of a DiceRewardsPop by passing itself, the view and a join point
 * in a DiceCloseClosure to ClickAspect, which then runs handleCloseClick to dismiss the pop.
 */
package feka.game.coins.lottery.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.DiceCloseClosure;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class DiceRewardsPop$CloseListener implements View.OnClickListener {
    /**
     * Shared by all instances and filled once by the static initializer; onClick reads it for
     * every join point.
     */
    private static JoinPoint.JoinPointSignature joinPoint = null;
    final DiceRewardsPop this$0;

    static {
        initJoinPoints();
    }

    DiceRewardsPop$CloseListener(DiceRewardsPop pop) {
        this.this$0 = pop;
    }

    private static void initJoinPoints() {
        JoinPointFactory factory;
        joinPoint = (factory = new JoinPointFactory("DiceRewardsPop.kt", DiceRewardsPop$CloseListener.class))
                .makeStaticPart("method-execution",
                factory.makeMethodSignature("11", "onClick", "feka.game.coins.lottery.view.widget.DiceRewardsPop$initListeners$1",
                "android.view.View", "it", "", "void"), 66);
    }

    // Body of the click, run through the closure by ClickAspect
    public static final void handleCloseClick(DiceRewardsPop$CloseListener listener, View view, JoinPoint point) {
        // Closing never calls onClaim; the listener sees only onDismiss.
        listener.this$0.dismiss(StringDecoder.decode(""));
    }

    @Override
    public final void onClick(View view) {
        JoinPoint clickPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] args = {this, view, clickPoint};
        aspect.onClick(new DiceCloseClosure(args).linkClosureAndJoinPoint(69648));
    }
}
