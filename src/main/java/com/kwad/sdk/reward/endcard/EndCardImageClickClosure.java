/*
 * Carries the presenter, clicked view and join point from EndCardImagePresenter.onClick so
 * ClickAspect can invoke onClickBody through run, which ignores its argument and returns null.
 */
package com.kwad.sdk.reward.endcard;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class EndCardImageClickClosure extends ActionTask {
    public EndCardImageClickClosure(Object[] state) {super(state);}

    @Override
    public Object run(Object[] os) {
        Object[] closure = this.state;
        EndCardImagePresenter.onClickBody((EndCardImagePresenter) closure[0],
                (View) closure[1], (JoinPoint) closure[2]);
        return null;
    }
}
