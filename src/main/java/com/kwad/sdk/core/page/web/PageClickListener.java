/*
 * Handles taps on a recycle-page card. onClick packs the listener, the tapped view and a join
 * point into a closure and hands it to ClickAspect, and the closure calls back into handleClick.
 * handleClick either reports a download click through the page callback or scrolls the page's list
 * to its second item.
 */
package com.kwad.sdk.core.page.web;

import android.view.View;

import com.kwad.sdk.core.page.recycle.RecyclePageInfo;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

class PageClickListener implements View.OnClickListener {
	@Override
	public void onClick(View arg0) {
		// The join point uses onClickSignature, which the static initializer builds when the class
		// loads, so it is set before any click arrives.
		JoinPoint jp = JoinPointFactory.createJoinPoint(onClickSignature, this, this, arg0);
		ClickAspect.aspectOf().onClick(new PageClickListenerClosure1(new Object[] { this, arg0, jp }).linkClosureAndJoinPoint(69648));
	}

	private static JoinPoint.JoinPointSignature onClickSignature;

	private static void initJoinPoints() {
		JoinPointFactory jpf = new JoinPointFactory("<Unknown>", PageClickListener.class);
		onClickSignature = jpf.createStaticPart("method-execution", jpf.createMethodSignature("1", "onClick", "com.kwad.sdk.core.page.a.a$1", "android.view.View", "arg0", "", "void"), 0);
	}

	static {
		initJoinPoints();
	}

	static final void handleClick(PageClickListener _this, final View v, final JoinPoint jp) {
		// Download ads (operation type 1 on the template's first ad info) go to the callback, and
		// every other type scrolls instead.
		if (AdInfoHelper.isDownloadOperation(AdTemplateHelper.getAdInfo(_this.pageInfo.adTemplate))) {
			if (_this.pageInfo.callback != null) {
				_this.pageInfo.callback.onDownloadClick();
			}
		} else {
			// Scrolls only when position 1 exists, meaning the adapter holds at least two items; a
			// missing view or adapter does nothing.
			if (_this.pageInfo.recyclerView != null && _this.pageInfo.recyclerView.getAdapter() != null && _this.pageInfo.recyclerView.getAdapter().getItemCount() > 1) {
				_this.pageInfo.recyclerView.scrollToPosition(1);
			}
		}
	}

	final RecyclePageCard card;
	final RecyclePageInfo pageInfo;

	PageClickListener(RecyclePageCard card, RecyclePageInfo pageInfo) {
		this.card = card;
		this.pageInfo = pageInfo;
	}
}
