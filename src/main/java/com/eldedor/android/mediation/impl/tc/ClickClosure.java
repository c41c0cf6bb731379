/*
 * Keeps the listener, view and join-point object of one click so that ClickClosure.run can later
 * hand them to MaterialClickListener.onClickAroundBody.
 */
package com.eldedor.android.mediation.impl.tc;

import android.view.View;

import to.jp.df.download.mjp;
import to.jp.df.download.mpk;

public class ClickClosure extends mpk {
    public ClickClosure(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object id[]) {
        Object[] state = this.state;
        MaterialClickListener.onClickAroundBody((MaterialClickListener)state[0],(View)state[1],(mjp)state[2]);
        return null;
    }
}
