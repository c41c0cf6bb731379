/*
 * ActionTask that unpacks its state array as a PermissionClickListener, a View and an mjp, and
 * passes them to PermissionClickListener.handleClick.
 */
package to.jp.df.download;

import android.view.View;

import app.components.PermissionClickListener;

public class ViewActionTask2 extends ActionTask {

    public ViewActionTask2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state must hold those three types in this order, or the casts throw ClassCastException.
        // args is not used, and the result is always null.
        PermissionClickListener.handleClick((PermissionClickListener) state[0], (View) state[1], (mjp) state[2]);
        return null;
    }

}
