package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.ads.naga.core.view.video.VideoView;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class AdViewHelper {

    public VideoView videoView;
    public boolean playing;
    public boolean clickable;
    public CtaHelper dialogHelper;
    public List<Integer> reportedTimes;

    public void trackViewImpressions(View view, AdData3 adInfo) {
        if (view == null || adInfo == null) return;
        if (adInfo.impressionUrls != null && !adInfo.impressionUrls.isEmpty()) {
            new ReportBuilder(adInfo.impressionUrls).withEndTime().replacePlaceholders();
        }
        if (adInfo.clickUrls != null && !adInfo.clickUrls.isEmpty()) {
            new ReportBuilder(adInfo.clickUrls).withEndTime().replacePlaceholders();
        }
        ViewUtils.onAttach(view, new ViewAttachCallback(this, view));
    }

    public final void startVideo(AdContainerView2 containerView, AdEventTracker ad) {
        if (ad != null && ad.creative != null && ad.creative.adInfo != null && ad.creative.playerInfo != null && ad.creative.adInfo.videoUrl != null) {
            String creativeId = String.valueOf(SystemClock.elapsedRealtime());
            ad.putExtra(StringDecoder.decode(""), creativeId);
            videoView = new VideoView(containerView.getContext())
                    .setListener(new VideoStateListener(this))
                    .setVideoUrl(ad.creative.adInfo.videoUrl)
                    .setAd(ad)
                    .setDuration(ad.creative.playerInfo.duration)
                    .build();
            videoView.attachTo(containerView);
            if (playing) {
                setMuted(clickable);
            }
        }
    }

    public void trackEvents(View view, AdEventTracker ad, AdData3 adInfo) {
        if (view == null || ad == null || adInfo == null) return;
        if (adInfo.eventUrls != null && adInfo.eventUrls.size() > 0) {
            new ReportBuilder(adInfo.eventUrls).withDimensions(reportedTimes).withStatus(0).withStartTime().replacePlaceholders();
            if (reportedTimes != null) {
                reportedTimes.clear();
            }
        }
        Context activity = ViewUtils.getActivity(view);
        Context context = activity != null ? activity : view.getContext();
        AdUtils.handleAdAction(adInfo.actionUrl, ad, context);
    }

    public void handleClick(View view, AdEventTracker ad, AdData2 adInfo) {
        if (view == null || ad == null || adInfo == null)
            return;
        final AdData3 ad3 = adInfo.adInfo;
        if (ad3 == null) return;
        if (ad3.type > 0 && ad3.type <= 3 && !TextUtils.isEmpty(ad3.ctaText)) {
            if (ad3.eventUrls != null && ad3.eventUrls.size() > 0) {
                new ReportBuilder(ad3.eventUrls).withDimensions(reportedTimes).withStatus(1).withStartTime().replacePlaceholders();
                if (reportedTimes != null) {
                    reportedTimes.clear();
                }
            }
            Context activity = ViewUtils.getActivity(view);
            Context context = activity != null ? activity : view.getContext();
            if (dialogHelper == null) {
                dialogHelper = new CtaHelper(context, ad, adInfo);
            }
            dialogHelper.show(null);
        } else {
            trackEvents(view, ad, ad3);
        }
    }

    public void showVideoAd(final AdContainerView2 view, final AdEventTracker ad) {
        final AdFetcher fetcher = new AdFetcher(ad, new VideoStartCallback(this, view, ad));
        fetcher.execute();
    }

    public void setMuted(boolean mute) {
        // if video not loaded, record this behave, and do it after ready
        playing = true;
        clickable = mute;
        if (videoView != null) {
            ((VideoPlayer2) videoView.getPlayer()).setAudible(!mute);
            playing = false;
        }
    }
}
