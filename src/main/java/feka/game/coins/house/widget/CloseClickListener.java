/*
 * Handles taps on the popup's close icon without hiding it directly: onClick packs the listener,
 * the tapped view and a join point into a task and hands it to the shared click aspect. The static
 * signature is built once when the class loads. handleClick performs the hide on the owning popup.
 */
package feka.game.coins.house.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.HouseUpdatePopCloseTask;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.StringDecoder;

public final class CloseClickListener implements View.OnClickListener {
    final HouseUpdatePop houseUpdatePop;
    /**
     * Set by the static initializer before any instance exists, so every onClick reuses the same
     * static part.
     */
    private static JoinPoint.JoinPointSignature joinPoint;

    static {
        initJoinPoints();
    }

    CloseClickListener(HouseUpdatePop houseUpdatePop) {
        this.houseUpdatePop = houseUpdatePop;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint join = JoinPointFactory.createJoinPoint(CloseClickListener.joinPoint, this, this, view);
        ClickAspect clickAspect = ClickAspect.getInstance();

        // The task gets the same three values, in the same order, that handleClick takes as
        // parameters.
        Object[] args = {this, view, join};
        HouseUpdatePopCloseTask task = new HouseUpdatePopCloseTask(args);

        // The click is routed through the aspect, which runs the linked closure
        clickAspect.onClick(task.linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("HouseUpdatePop.kt", CloseClickListener.class);
        joinPoint = factory.createStaticPart("method-execution", factory.createMethodSignature("11", "onClick", "feka.game.coins.house.widget.HouseUpdatePop$initListeners$1", "android.view.View", "it", "", "void"), 97);
    }

    public static final void handleClick(CloseClickListener closeClickListener, View v, JoinPoint join) {
        // hideWithReason removes the popup window and passes this decoded string unchanged to the
        // popup's dismiss listener.
        closeClickListener.houseUpdatePop.hideWithReason(StringDecoder.decode(""));
    }
}
