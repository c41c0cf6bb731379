/*
 * Reads the presenter, the clicked view and the join point from state slots 0, 1 and 2, and passes
 * them to VideoClickPresenter.onClick_aroundBody0; run always returns null.
 */
package com.kwad.sdk.reward.interaction;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class OnClickClosure extends ActionTask {
    public OnClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        VideoClickPresenter.onClick_aroundBody0((VideoClickPresenter) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
