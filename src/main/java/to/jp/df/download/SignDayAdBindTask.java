/*
 * Stores a click listener, a view and a join point in the closure state and replays them into the
 * listener's static click handler when run.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.signday.view.widget.CPSignDayItemView$SignDayClickListener;

// Around-advice closure that runs the original click handler
public class SignDayAdBindTask extends ClosureBase {
    public SignDayAdBindTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Slots are positional: 0 is the listener, 1 the view, 2 the join point. The args
        // parameter is ignored and the result is always null.
        Object[] state = this.state;
        CPSignDayItemView$SignDayClickListener.handleClick((CPSignDayItemView$SignDayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
