package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import to.jp.df.download.acf;

public class AdContainerView2 extends AdContainerView {

	public VideoAdContainer currentView;

	public AdContainerView2(@NonNull Context context) {
		super(context);
	}

	public static AdStateListener getStateListener(AdContainerView2 view) {
		return view.stateListener;
	}

	public static AdStateListener stateListenerOf(AdContainerView2 view) {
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
        AdMaterial material = this.adData.adInfo.material;
        if (material == null || !HashUtil.isValid(material.url)) {
			throw new AdException(AdErrorCode.INVALID_MATERIAL);
		}
		int displayIndex = this.adData.extras.getInt(acf.fff(""));
		try {
			adSession.putExtra(acf.fff(""), String.valueOf(SystemClock.elapsedRealtime()));

			if (this.adData.template.type <= 0) {
				VideoAdView videoView = new VideoAdView(context);
				videoView.setAdStateListener(stateListener);
				videoView.setAdSession(adSession);
				videoView.setData(adData);
				addView(videoView);
				templateMode = false;
				return;
			}

			if (this.adData.template.type == 10){
				currentView = new VideoAdContainerType10(context);
			} else if (this.adData.template.type == 20){
				currentView = new VideoAdContainerType20(context);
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
			throw new AdException(AdErrorCode.RENDER_FAILED);
		}
	}
}
