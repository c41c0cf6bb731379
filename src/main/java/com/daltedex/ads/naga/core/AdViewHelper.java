/*
 * Connects an ad view to its trackers, its video player and its click handling.
 * trackViewImpressions sends the show and attach tracker lists, then registers a callback for when
 * the view is attached. showVideoAd runs an AdFetcher whose callback is tied to this helper, and
 * startVideo builds an AdVideoView and attaches it to the container. setMuted records a mute
 * request in playing and clickable while no video view exists, and startVideo applies that request
 * once the view is built. handleClick shows a CtaHelper dialog for interaction types 1 to 3 that
 * have button text; every other click goes to trackEvents, which reports the click and opens the
 * landing URL.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;


import java.util.List;

import to.jp.df.download.StringDecoder;

public class AdViewHelper {

    /**
     * Stays null until startVideo succeeds; setMuted checks it to decide whether to apply the
     * request now or keep it for later.
     */
    public AdVideoView videoView;
    /**
     * True while a mute request is waiting for a player; it is cleared once the request reaches a
     * video view.
     */
    public boolean playing;
    /**
     * Holds the mute value of the waiting request; true means muted.
     */
    public boolean clickable;
    public CtaHelper dialogHelper;
    /**
     * Passed as dimensions to each click report and cleared right after it, so every report
     * carries only the values gathered since the previous click.
     */
    public List<Integer> reportedTimes;

    public void trackViewImpressions(View view, AdConfig2 adInfo) {
        if (view == null || adInfo == null) return;
        if (adInfo.showTrackers != null && !adInfo.showTrackers.isEmpty()) {
            new ReportBuilder(adInfo.showTrackers).withEndTime().replacePlaceholders();
        }
        if (adInfo.attachTrackers != null && !adInfo.attachTrackers.isEmpty()) {
            new ReportBuilder(adInfo.attachTrackers).withEndTime().replacePlaceholders();
        }
        // The tracker lists are sent before the attach callback is registered, so they do not wait
        // for the view to be attached.
        ViewUtils.onAttach(view, new ViewAttachCallback(this, view));
    }

    public final void startVideo(AdContainerView2 containerView, AdSession ad) {
        // If any link in this chain is null, nothing happens and the current videoView and the
        // pending mute request stay as they are.
        if (ad != null && ad.creative != null && ad.creative.config != null && ad.creative.config != null && ad.creative.config.videoUrl != null) {
            // Milliseconds since boot, stored on the session as a string extra just before the
            // player is built.
            String creativeId = String.valueOf(SystemClock.elapsedRealtime());
            ad.putExtra(StringDecoder.decode(""), creativeId);
            videoView = new AdVideoView(containerView.getContext())
                    .setListener(new VideoStateListener(this))
                    .setVideoUrl(ad.creative.config.videoUrl)
                    .setAd(ad)
                    .setDuration(ad.creative.config.videoDuration)
                    .build();
            videoView.attachTo(containerView);
            // Applies a mute request made before the video existed; because videoView is now set,
            // setMuted clears playing again.
            if (playing) {
                setMuted(clickable);
            }
        }
    }

    public void trackEvents(View view, AdSession ad, AdConfig2 adInfo) {
        if (view == null || ad == null || adInfo == null) return;
        if (adInfo.clickTrackers != null && adInfo.clickTrackers.size() > 0) {
            // Status 0 marks a plain click; the dialog path in handleClick reports the same
            // trackers with status 1.
            new ReportBuilder(adInfo.clickTrackers).withDimensions(reportedTimes).withStatus(0).withStartTime().replacePlaceholders();
            if (reportedTimes != null) {
                reportedTimes.clear();
            }
        }
        Context activity = ViewUtils.getActivity(view);
        // Falls back to the view's own context when no activity is found for the view.
        Context context = activity != null ? activity : view.getContext();
        AdUtils.handleClick(adInfo.landingUrl, ad, context);
    }

    public void handleClick(View view, AdSession ad, AdData2 adInfo) {
        if (view == null || ad == null || adInfo == null)
            return;
        final AdConfig2 ad3 = adInfo.config;
        if (ad3 == null) return;
        // For example, interactionType 2 with button text "Install" shows the dialog, while type
        // 0, type 4 or an empty button text goes to trackEvents.
        if (ad3.interactionType > 0 && ad3.interactionType <= 3 && !TextUtils.isEmpty(ad3.buttonText)) {
            if (ad3.clickTrackers != null && ad3.clickTrackers.size() > 0) {
                new ReportBuilder(ad3.clickTrackers).withDimensions(reportedTimes).withStatus(1).withStartTime().replacePlaceholders();
                if (reportedTimes != null) {
                    reportedTimes.clear();
                }
            }
            Context activity = ViewUtils.getActivity(view);
            Context context = activity != null ? activity : view.getContext();
            // The dialog helper is built once and then reused, so later clicks keep the context
            // and ad of the first dialog click.
            if (dialogHelper == null) {
                dialogHelper = new CtaHelper(context, ad, adInfo);
            }
            dialogHelper.show(null);
        } else {
            trackEvents(view, ad, ad3);
        }
    }

    public void showVideoAd(final AdContainerView2 view, final AdSession ad) {
        final AdFetcher fetcher = new AdFetcher(ad, new VideoStartCallback(this, view, ad));
        fetcher.execute();
    }

    public void setMuted(boolean mute) {
        // if video not loaded, record this behave, and do it after ready
        playing = true;
        clickable = mute;
        if (videoView != null) {
            ((SystemVideoPlayer) videoView.getPlayer()).setAudible(!mute);
            playing = false;
        }
    }
}
