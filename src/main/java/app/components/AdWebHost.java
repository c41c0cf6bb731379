package app.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.AdInfo;
import com.daltedex.ads.naga.core.AdVideoView;
import com.daltedex.ads.naga.core.WebAdController;

/** The landing page of a video ad: the ad's video stays on top of the page. */
public class AdWebHost extends BrowserActivity {
    /** The video handed over by createIntent(). */
    public static AdVideoView pendingVideo;

    public AdVideoView videoView;
    public FrameLayout container;

    public static Intent createIntent(Context context, String url, AdInfo adInfo, AdVideoView videoView,
            String loadedPage) {
        Intent intent = BrowserActivity.createIntent(context, url, adInfo, loadedPage);
        intent.setClass(context, AdWebHost.class);
        pendingVideo = videoView;
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = pendingVideo;
        pendingVideo = null;
        ViewGroup webContainer = findViewById(R.id.web_container);
        if (videoView != null && webContainer != null) {
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            container = new FrameLayout(this);
            container.addView(videoView);
            webContainer.addView(container, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public static FrameLayout getContainer(AdWebHost host) {
        return host.container;
    }

    public static WebAdController getWebView(AdWebHost host) {
        return host.webView;
    }

    public static AdVideoView getVideoView(AdWebHost host) {
        return host.videoView;
    }
}
