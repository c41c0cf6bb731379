/*
 * A single shared, stateless instance serves as the click listener for every FightButton. The join
 * point signature is prepared once in the static initializer and reused for each click.
 * onClickBody is empty, so the click itself does nothing here. Presses are reported through
 * FightButton's touch handling instead.
 */
package feka.game.coins.fight.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.ViewTapTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public final class FightButton$1 implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPoint0 = null;

    public static final FightButton$1 INSTANCE;

    static {
        // Runs before INSTANCE is created, so joinPoint0 is already set by the time any onClick
        // reads it.
        initJoinPoints();
        INSTANCE = new FightButton$1();
    }

    FightButton$1() {
    }

    private static void initJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("FightButton.kt", FightButton$1.class);
        joinPoint0 = joinPointFactory.createJoinPoint("method-execution", joinPointFactory.createSignature("11", "onClick", "feka.game.coins.fight.view.widget.FightButton$1", "android.view.View", "it", "", "void"), 34);
    }

    // The click is routed through the click aspect, which runs onClickBody.
    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.createCall(joinPoint0, this, this, view);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        clickAspect.aroundClick(new ViewTapTask(args).linkClosureAndJoinPoint(69648));
    }

    public static final void onClickBody(FightButton$1 listener, View view, JoinPoint joinPoint) {
    }
}
