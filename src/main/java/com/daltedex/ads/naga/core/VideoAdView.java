/*
 * Shows a video ad. setData lets BaseAdView bind the data, then builds an AdVideoView from the
 * config's material, the play config and the size's display mode. It adds that view full-size and
 * centred on a black background, then signals onDataBound. Two static accessors expose the
 * listener.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;


public class VideoAdView extends BaseAdView {

    public VideoAdView(@NonNull Context context) {
        super(context);
    }

    public static AdViewListener getListener(VideoAdView view) {
        return view.listener;
    }

    public static AdViewListener listenerOf(VideoAdView view) {
        return view.listener;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void setData(@NonNull AdData2 data) throws AdException {
        super.setData(data);
        videoView = new AdVideoView(context)
                .setListener(new VideoAdPlaybackListener(this))
                .setMaterial(this.adData.config.material)
                .setPlayConfig(playConfig)
                .setDisplayMode(this.adData.size.displayMode).prepare();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(videoView, layoutParams);
        // Opaque black in ARGB.
        setBackgroundColor(0xff000000);
        // onDataBound is signalled only after the video view is attached.
        onDataBound();
    }
}
