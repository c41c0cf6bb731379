/*
 * Recomputes, on every scroll of the nested scroll view, whether the host's web view counts as
 * visible using ViewUtils.isViewVisible, and passes the result to the host's video view. The only
 * state it keeps is the AdWebHost it was built with.
 */
package com.daltedex.ads.naga.core;

import androidx.core.widget.NestedScrollView;

import app.components.AdWebHost;

public class WebScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final AdWebHost host;

    public WebScrollListener(AdWebHost host) {
        this.host = host;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll offsets are ignored; visibility is recalculated from the current layout on
        // each callback.
        AdWebHost.getVideoView(host).setIsVideoVisibility(ViewUtils.isViewVisible(AdWebHost.getWebView(host), 1, 1));
    }
}
