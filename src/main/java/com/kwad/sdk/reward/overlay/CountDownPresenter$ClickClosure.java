/*
 * Unpacks the presenter, the clicked view and the join point from its state array, in that order,
 * and passes them to CountDownPresenter.handleClick.
 */
package com.kwad.sdk.reward.overlay;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class CountDownPresenter$ClickClosure extends ActionTask {
	public CountDownPresenter$ClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
        Object[] objs = this.state;
        CountDownPresenter.handleClick((CountDownPresenter) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
	}
}
