/*
 * Calls the static handleClick of the feedback adapter's item listener using the stored state
 * array. The array must hold the listener, View and JoinPoint at indexes 0, 1 and 2, or the casts
 * fail.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.me.view.widget.UserFeedBackAdapter$ItemClickListener;

public class ItemClickInvoker extends ActionTask {
    public ItemClickInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        UserFeedBackAdapter$ItemClickListener.handleClick((UserFeedBackAdapter$ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
