/*
 * Passes each page title the WebView reports to the title callback held by its WebAdController,
 * after the base client has handled it. Titles are dropped while no callback is set.
 */
package com.daltedex.ads.naga.core;

import android.webkit.WebView;

import to.jp.df.download.acf;

public class TitleChromeClient extends BaseChromeClient {

	public final WebAdController host;

	public TitleChromeClient(final WebAdController host) {

		this.host = host;
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {

		super.onReceivedTitle(view, title);
		final String message = acf.fff("") + title;

		if (WebAdController.getTitleCallback(host) != null) {
			WebAdController.getTitleCallback(host).onReceivedTitle(title);
		}
	}

}
