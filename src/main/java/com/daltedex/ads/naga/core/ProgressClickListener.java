package com.daltedex.ads.naga.core;

import android.view.View;

import com.daltedex.ads.naga.core.view.widget.ProgressButton;

/** A tap on a video ad container's call-to-action. */
public class ProgressClickListener implements View.OnClickListener {
    public final VideoAdContainer container;
    public final ProgressButton button;

    public ProgressClickListener(VideoAdContainer container, ProgressButton button) {
        this.container = container;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        CtaHelper helper = VideoAdContainer.getProgressBinder(container);
        if (helper != null) {
            helper.show(null);
        }
    }
}
