/*
 * Bridges ClickAspect back to the listener: run unpacks state by position and calls
 * PageClickListener.handleClick.
 */
package com.kwad.sdk.core.page.web;

import android.view.View;

import to.jp.df.download.ActionTask;
import to.jp.df.download.JoinPoint;

public class PageClickListenerClosure1 extends ActionTask {
	@Override
	public Object run(Object[] args) {
		// The index order must match the array built in onClick (listener, view, join point); the
		// args parameter is not read.
		PageClickListener.handleClick((PageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

	public PageClickListenerClosure1(Object[] args) {
		super(args);
	}
}
