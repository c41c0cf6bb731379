/*
 * Deferred red-point click: run casts state[0] to state[2] to listener, View and JoinPoint and
 * passes them to handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.home.view.CPHomeFragment;

public class CPHomeRedPointTask extends ActionTask {

    public CPHomeRedPointTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        CPHomeFragment.RedPointClickListener.Companion
                .handleClick((CPHomeFragment.RedPointClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
