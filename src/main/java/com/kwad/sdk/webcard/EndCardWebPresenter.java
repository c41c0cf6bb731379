/*
 * Specializes the web card presenter for a full-screen end card. bindView finds the close button,
 * makes the web view white and records load failures from either the KsAdWebView HTTP error
 * listener or a plain WebViewClient. It also watches touches on the root layout. A recorded
 * failure makes isPageLoaded false, so show refuses to display the card. A successful show makes
 * the activity full screen and resumes the web view, and release pauses it. A close button click
 * ends in initWebView, which finishes the activity.
 */
package com.kwad.sdk.webcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.config.HostFilter;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.page.widget.webview.KsWebViewClient;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.util.ActivityUtils;
import com.kwad.sdk.util.ResourceUtil;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class EndCardWebPresenter extends WebCardPresenter {
	private Activity activity = null;
	private AdBaseFrameLayout rootLayout2;
	private ImageView closeButton;
	private KsAdWebView webView2;
	private long touchDownTime;

	/**
	 * Only ever set to true in this class; isPageLoaded reads this flag instead of the base load
	 * state.
	 */
	private boolean hasLoadError = false;

	public EndCardWebPresenter(@Nullable JSONObject templateJson) {
		super(templateJson);
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void bindView(FrameLayout container, AdBaseFrameLayout rootLayout, AdTemplate template, @Nullable DownloadParams2 downloadParams,
						 int sceneType) {
		super.bindView(container, rootLayout, template, downloadParams, sceneType);

		rootLayout2 = rootLayout;

		// The button is looked up inside rootView, so super.bindView must run first to inflate the
		// card layout.
		closeButton = rootView.findViewById(ResourceUtil.getResourceId(
				rootLayout2.getContext(), StringDecoder.decode("")));

		getWebView().setBackgroundColor(Color.WHITE);
		if (getWebView() instanceof KsAdWebView) {
			KsAdWebView ksAdWebView = (KsAdWebView) getWebView();
			ReportParams.Detail detail = new ReportParams.Detail();
			detail.type = 1;
			ksAdWebView.setClientParams(detail);
		}

		WebView webView_tmp = getWebView();
		if (webView_tmp instanceof KsAdWebView) {
			webView2 = (KsAdWebView) webView_tmp;
			webView2.setTemplateData(template);

			webView2.setHttpErrorListener(
					new KsAdWebView.HttpErrorListener() {
						@Override
						public void onHttpSuccess() {
						}

						@Override
						public void onHttpError() {
							hasLoadError = true;
						}
					});
		} else {
			// A plain WebView gets a client whose onReceivedError sets the same flag that the
			// KsAdWebView HTTP error listener sets.
			webView_tmp.setWebViewClient(new KsWebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					hasLoadError = true;
				}
			});
		}

		closeButton.setOnClickListener(new CloseClickListener(this));

		// Touches on the close button are ignored; short taps elsewhere are reported
		this.rootLayout2.setDispatchTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// The hit test uses strict bounds against the button's position. For example, a
				// button at x 900 with width 100 catches event x values strictly between 900 and
				// 1000.
				if (event.getX() > closeButton.getX() && event.getX() - closeButton.getX()
						< closeButton.getWidth() && event.getY() > closeButton.getY() && event.getY()
						- closeButton.getY() < closeButton.getHeight()) {
					AdLogger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
					return false;
				} else {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchDownTime = SystemClock.elapsedRealtime();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						long duration = SystemClock.elapsedRealtime() - touchDownTime;
						// A tap is reported only when its down was recorded and it lasted strictly
						// between 60 and 500 ms; 200 ms is reported, 40 ms or 600 ms is not.
						// Resetting touchDownTime to 0 means a later up without a fresh down is
						// not reported.
						if ((touchDownTime > 0L) && (duration > 60L) && (duration < 500L)) {
							AdReporter.reportTouch(template, 72, rootLayout2.getTouchCoords());
						}

						touchDownTime = 0L;
					}

					return false;
				}
			}
		});
	}

	@Override
	public boolean show() {
		boolean ret = super.show();
		if(ret && activity != null) {
			ActivityUtils.setFullScreen(activity);
			if (webView2 != null) {
				webView2.resume();
			}
		}
		return ret;
	}

	@Override
	public void release() {
		super.release();
		if (webView2 != null) {
			webView2.pause();
		}
	}

	@Override
	protected boolean isPageLoaded() {
		// Replaces the base check, so the card counts as loaded unless an error was recorded, even
		// before the page reports any state.
		return !hasLoadError;
	}

	final void initWebView() {
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	protected String getDefaultUrl() {
		return StringDecoder.decode("");
	}

	@Override
	protected String getCardUrl(AdTemplate adTemplate) {
		final String url = AdInfoHelper.getH5Url(AdTemplateHelper.getAdInfo(adTemplate));
		// Unlike the base version, a rejected host returns null without logging; load treats null
		// as empty and stops.
		if (HostFilter.isHostAllowed(url)) {
			return url;
		}
		return null;
	}
}
