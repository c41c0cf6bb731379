/*
 * Deferred home-button click: run ignores its argument and passes state[0] to state[2] to the
 * listener companion's handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.home.view.CPHomeFragment;

public class CPHomeButtonTask extends ActionTask {

    public CPHomeButtonTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The state order is listener, View, JoinPoint. A different order throws
        // ClassCastException at the casts.
        Object[] state = this.state;
        CPHomeFragment.ActionClickListener.Companion
                .handleClick((CPHomeFragment.ActionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
