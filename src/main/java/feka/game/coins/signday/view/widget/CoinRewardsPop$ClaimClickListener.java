/*
 * Handles a tap on the claim control of CoinRewardsPop. onClick packs this listener, the tapped
 * view and a join point built from the static signature into a CoinRewardsOkTask and hands it to
 * ClickAspect. handleClick then tells the pop's Listener about the claim, if one is set, and takes
 * the pop off the window.
 */
package feka.game.coins.signday.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.CoinRewardsOkTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public final class CoinRewardsPop$ClaimClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer through initJoinPoints, so every onClick sees the
     * prepared signature rather than null.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final CoinRewardsPop pop;

    // The click is routed through the aspect, which then runs handleClick
    @Override
    public final void onClick(View it) {
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] args = new Object[]{this, it, JoinPointFactory.makeJP(onClickJoinPoint, this, this, it)};
        aspect.onClick((new CoinRewardsOkTask(args)).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("CoinRewardsPop.kt", CoinRewardsPop$ClaimClickListener.class);
        onClickJoinPoint = factory.makeSig("method-execution", factory.makeMethodSig("11", "onClick", "feka.game.coins.signday.view.widget.CoinRewardsPop$initListeners$2", "android.view.View", "it", "", "void"), 65);
    }

    /**
     * Reads the listener through CoinRewardsPop.getListener because the field is private. onClaim
     * runs before removeView, and removeView itself fires onDismiss, so a claim tap reaches the
     * listener as onClaim followed by onDismiss.
     */
    public static final void handleClick(CoinRewardsPop$ClaimClickListener listener, View it, JoinPoint joinPoint) {
        CoinRewardsPop.Listener popListener = CoinRewardsPop.getListener(listener.pop);
        if (popListener != null) {
            popListener.onClaim();
        }

        listener.pop.removeView(StringDecoder.decode(""));
    }

    CoinRewardsPop$ClaimClickListener(CoinRewardsPop pop) {
        this.pop = pop;
    }

    static {
        initJoinPoints();
    }
}
