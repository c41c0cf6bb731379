/*
 * Unpacks the listener, view and join point packed by CloseClickListener.onClick, in that order,
 * from the stored state. It then calls handleClick, ignores the run argument and returns null.
 */
package com.kwad.sdk.webcard;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class CloseClickTask extends ActionTask {
    public CloseClickTask(Object[] aobj) {
        super(aobj);
    }

    @Override
    public Object run(Object[] aobj) {
        Object aobj1[] = state;
        CloseClickListener.handleClick((CloseClickListener) aobj1[0],
                (View) aobj1[1], (JoinPoint) aobj1[2]);
        return null;
    }
}
