/*
 * Decides what appears when the video finishes playing. The caller's shared web card is used if it
 * exists and its show call reports success; otherwise a native tail frame is shown, bound to the
 * ad template, the frame layout and the download helper. The tail frame is hidden on bind. The
 * play listener is added on bind and removed on unbind, where the frame is also released.
 */
package com.kwad.sdk.draw.playend;

import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.draw.base.DrawBasePresenter;
import com.kwad.sdk.draw.view.playend.DrawVideoTailFrame;
import com.kwad.sdk.webcard.WebCardPresenter;

import to.jp.df.download.StringDecoder;

public class DrawTailPresenter extends DrawBasePresenter {

    private DrawVideoTailFrame tailFrame;

    @Nullable
    private WebCardPresenter adBaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        tailFrame = (DrawVideoTailFrame) findViewById(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        adBaseHelper = callerContext.webCardPresenter;
        tailFrame.bindAdTemplate(callerContext.adTemplate);
        tailFrame.setAdBaseFrameLayout(callerContext.adBaseFrameLayout);
        tailFrame.setApkDownloadHelper(callerContext.apkDownloadHelper);
        tailFrame.setVisibility(View.GONE);
        callerContext.playListeners.addListener(playListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        callerContext.playListeners.removeListener(playListener);
        tailFrame.release();
    }

    private VideoPlayListener playListener = new VideoPlayAdapter() {
        @Override
        public void onPlayCompleted() {
            super.onPlayCompleted();
            // A web card that shows successfully takes precedence, and the tail frame stays
            // hidden; when there is no web card or its show returns false, the tail frame is used.
            if (adBaseHelper != null && adBaseHelper.show()) {
                tailFrame.setVisibility(View.GONE);
            } else {
                showTailFrame();
            }
        }
    };

    private void showTailFrame() {
        // show runs before the frame is made visible.
        tailFrame.show();
        tailFrame.setVisibility(View.VISIBLE);
    }
}
