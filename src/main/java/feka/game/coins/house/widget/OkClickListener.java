/*
 * Handles taps on the popup's OK button in the same way the close listener handles the close icon.
 * onClick wraps the listener, the view and a join point built at class load into a task for the
 * shared click aspect. handleClick then hides the popup with its own decoded reason constant.
 */
package feka.game.coins.house.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.HouseUpdatePopOkTask;
import to.jp.df.download.StringDecoder;

public final class OkClickListener implements View.OnClickListener {
    final HouseUpdatePop houseUpdatePop;
    /**
     * Set in the static initializer before any instance exists, so onClick never sees it unset.
     */
    private static JoinPoint.JoinPointSignature joinPoint;

    static {
        initJoinPoints();
    }

    OkClickListener(HouseUpdatePop houseUpdatePop) {
        this.houseUpdatePop = houseUpdatePop;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint join = JoinPointFactory.createJoinPoint(OkClickListener.joinPoint, this, this, view);
        ClickAspect clickAspect = ClickAspect.getInstance();

        Object[] args = {this, view, join};
        HouseUpdatePopOkTask task = new HouseUpdatePopOkTask(args);

        // The click is routed through the aspect, which runs the linked closure
        clickAspect.onClick(task.linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("HouseUpdatePop.kt", OkClickListener.class);
        // Apart from the listener class named in the signature and the final number, this matches
        // the close listener's setup.
        joinPoint = factory.createStaticPart("method-execution", factory.createMethodSignature("11", "onClick", "feka.game.coins.house.widget.HouseUpdatePop$initListeners$2", "android.view.View", "it", "", "void"), 100);
    }

    public static final void handleClick(OkClickListener okClickListener, View v, JoinPoint join) {
        // This decoded string goes through hideWithReason to the popup's dismiss listener without
        // change.
        okClickListener.houseUpdatePop.hideWithReason(StringDecoder.decode("WA0="));
    }
}
