/*
 * Renders one ad inside this container. setData first requires material with an HTTP video URL,
 * then stores a timestamp extra on the shared adSession. It then takes one of two paths: template
 * type zero or below adds a plain VideoAdView, and any other type builds a VideoAdContainer wired
 * back to this view through an ExpressVideoController. destroy runs the parent teardown first and
 * then releases the container's video view, which exists only when the template path was taken.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import to.jp.df.download.acf;

public class AdContainerView2 extends AdContainerView {

	/**
	 * Stays null on the plain VideoAdView path, which is why destroy checks it before releasing
	 * the player.
	 */
	public VideoAdContainer currentView;

	public AdContainerView2(@NonNull Context context) {
		super(context);
	}

	public static AdEventCallback getStateListener(AdContainerView2 view) {
		return view.stateListener;
	}

	public static AdEventCallback stateListenerOf(AdContainerView2 view) {
		return view.stateListener;
	}

	public static AdData2 getAdData(AdContainerView2 view) {
		return view.adData;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (currentView != null && currentView.videoView != null) {
			currentView.videoView.release();
		}
	}

    public void setData(@NonNull AdData2 adData) throws AdException {
		this.adData = adData;
        AdMaterial material = this.adData.config.material;
        // The check runs after adData has been assigned, so rejected data still replaces whatever
        // this view held before.
        if (material == null || !HashUtil.isHttpUrl(material.videoUrl)) {
			throw new AdException(AdErrorCode.INVALID_MATERIAL);
		}
		int displayIndex = this.adData.remoteConfig.getInt(acf.fff(""));
		try {
			adSession.putExtra(acf.fff(""), String.valueOf(SystemClock.elapsedRealtime()));

			// Plain mode clears templateMode and returns early, so no VideoAdContainer is created
			// and currentView keeps its old value.
			if (this.adData.template.type <= 0) {
				VideoAdView videoView = new VideoAdView(context);
				videoView.setAdStateListener(stateListener);
				videoView.setAdSession(adSession);
				videoView.setData(adData);
				addView(videoView);
				templateMode = false;
				return;
			}

			// All three branches build the same class, so type 10, type 20 and any other positive
			// type are set up identically below.
			if (this.adData.template.type == 10){
				currentView = new VideoAdContainer(context);
			} else if (this.adData.template.type == 20){
				currentView = new VideoAdContainer(context);
			} else {
				currentView = new VideoAdContainer(context);
			}

			currentView.stateIndex = displayIndex;
			currentView.playerState = new ExpressVideoController(this);
			currentView.tracker = adSession;
			currentView.adData = adData;
			currentView.asHost();

			FrameLayout.LayoutParams container = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			container.gravity = Gravity.CENTER;
			addView(currentView);

		} catch (final Exception e) {
			// Any exception while building the views is turned into RENDER_FAILED and its cause is
			// not kept.
			throw new AdException(AdErrorCode.RENDER_FAILED);
		}
	}
}
