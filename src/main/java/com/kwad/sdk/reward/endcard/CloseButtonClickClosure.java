/*
 * Holds the presenter, clicked view and join point from CloseButtonPresenter.onClick and passes
 * them to CloseButtonPresenter.onClickBody when run; the argument is unused and null is returned.
 */
package com.kwad.sdk.reward.endcard;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class CloseButtonClickClosure extends ActionTask {
    public CloseButtonClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] os) {
        Object[] closure = this.state;
        CloseButtonPresenter.onClickBody((CloseButtonPresenter) closure[0],
                (View) closure[1], (JoinPoint) closure[2]);
        return null;
    }
}
