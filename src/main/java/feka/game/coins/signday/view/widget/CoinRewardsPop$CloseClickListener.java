/*
 * Handles a tap on the close control of CoinRewardsPop the same way as the claim handler, but
 * wraps the call in a CoinRewardsCancelTask. handleClick only removes the pop from the window, so
 * the Listener hears nothing but the onDismiss that removeView sends.
 */
package feka.game.coins.signday.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.CoinRewardsCancelTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class CoinRewardsPop$CloseClickListener implements View.OnClickListener {
    /**
     * Filled in by the static initializer before any instance can be clicked. onClick passes it
     * into each new join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final CoinRewardsPop pop;

    // The click is routed through the aspect, which then runs handleClick
    @Override
    public final void onClick(View it) {
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] args = new Object[]{this, it, JoinPointFactory.makeJP(onClickJoinPoint, this, this, it)};
        aspect.onClick((new CoinRewardsCancelTask(args)).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("CoinRewardsPop.kt", CoinRewardsPop$CloseClickListener.class);
        onClickJoinPoint = factory.makeSig("method-execution", factory.makeMethodSig("11", "onClick", "feka.game.coins.signday.view.widget.CoinRewardsPop$initListeners$1", "android.view.View", "it", "", "void"), 62);
    }

    /**
     * Unlike the claim path, a close tap never calls onClaim. The pop's listener learns of it only
     * through the onDismiss call inside removeView.
     */
    public static final void handleClick(CoinRewardsPop$CloseClickListener listener, View it, JoinPoint joinPoint) {
        listener.pop.removeView(StringDecoder.decode(""));
    }

    CoinRewardsPop$CloseClickListener(CoinRewardsPop pop) {
        this.pop = pop;
    }

    static {
        initJoinPoints();
    }
}
