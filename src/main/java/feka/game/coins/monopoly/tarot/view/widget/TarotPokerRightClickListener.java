/*
 * Handles clicks on the right card of the tarot play view by recording index 1 as the selection
 * and then calling onPokerPicked on the view's callback. onClick does not do this directly. It
 * creates a join point from the shared signature and gives ClickAspect a task holding this
 * listener, the clicked view and that join point.
 */
package feka.game.coins.monopoly.tarot.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.TarotPlayViewFirstTask;

public final class TarotPokerRightClickListener implements View.OnClickListener {
    TarotPokerRightClickListener(TarotPokerPlayView view) {
        this.playView = view;
    }

    /**
     * Receives the three values that onClick packs into the task array, in the same order. The
     * index is stored before the callback runs, and a null callback only skips the notification.
     */
    public static final void handleClick(TarotPokerRightClickListener instance, View view, JoinPoint joinPoint) {
        TarotPokerPlayView.setSelectedIndex(instance.playView, 1);
        TarotPokerPlayView.TarotPokerPlayCallBack callback = TarotPokerPlayView.getCallback(instance.playView);
        if (callback != null) {
            callback.onPokerPicked();
        }
    }

    static {
        initJoinPoint();
    }

    // 构建 onClick 的静态连接点
    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("TarotPokerPlayView.kt", TarotPokerRightClickListener.class);
        String s = "method-execution";
        // Set from the static block, so every onClick finds the signature ready when it builds its
        // join point.
        joinPoint = factory.makeExecution(s, factory.makeSignature("11", "onClick", "feka.game.coins.monopoly.tarot.view.widget.TarotPokerPlayView$initListeners$4", "android.view.View", "it", "", "void"), 79);
    }

    private static JoinPoint.JoinPointSignature joinPoint;

    @Override
    public final void onClick(View view) {
        // The task array holds listener, view and join point, which is handleClick's parameter
        // order.
        JoinPoint makeJoinPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickAspect.getInstance().onClick(new TarotPlayViewFirstTask(new Object[]{this, view, makeJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    final TarotPokerPlayView playView;
}
