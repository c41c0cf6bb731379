/*
 * Runs MuteClickListener's click body when ClickAspect invokes it. It ignores args and casts the
 * three state entries in the order onClick packs them: listener, view, join point.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class MuteClickListenerAjcClosure1 extends ActionTask {

    public MuteClickListenerAjcClosure1(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] args) {
        MuteClickListener.onClick_aroundBody0((MuteClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
