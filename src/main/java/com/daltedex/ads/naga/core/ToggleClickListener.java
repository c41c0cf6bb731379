/*
 * Close-button handler for a RewardAdView. After playback has finished, it reports a close and
 * closes the ad. While the play state is 3, 4 or 6, it reports a pause and pauses the player. It
 * then hides the reward UI if the end card is shown, or otherwise opens the close dialog and sends
 * a report to endpoint 113.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;

public class ToggleClickListener implements View.OnClickListener {

    public final RewardAdView host;

    public ToggleClickListener(RewardAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.isFinished) {
            // The close report passes 1 as its second argument, where the pause report below
            // passes 0.
            ReportManager.getInstance().reportExtra(RewardAdView.getCloseReportInfo(host), 1, null, null);
            RewardAdView.closeAd(host);
            return;
        }
        // In any other play state the click does nothing.
        if (RewardAdView.getPlayState(host) == 3 ||
                RewardAdView.getPlayState(host) == 4 ||
                RewardAdView.getPlayState(host) == 6) {
            // The player is cast to SystemVideoPlayer for pausing, so any other player type would
            // throw ClassCastException.
            ReportManager.getInstance().reportExtra(RewardAdView.getPauseReportInfo(host), 0, null, null);
            (((SystemVideoPlayer) host.videoView.getPlayer()))
                    .pause();
            // A closeDelay of -1 enables the close control once the player is paused, unless the
            // end card is already shown.
            if (host.adData.config.closeDelay == -1 &&
                    !host.isEndCardShown) {
                RewardAdView.setCloseEnabled(host, true);
            }
            if (host.isEndCardShown) {
                host.hideReward(false);
            } else {
                RewardAdView.getCloseDialog(host).show();
                AdInfo reportInfo = AdInfo.create(RewardAdView.getSession(host), null);
                String extraValue = StringDecoder.decode("");
                HashMap<String, String> params = AdUtils.buildAdInfoParams(reportInfo);
                params.put(StringDecoder.decode(""), extraValue);
                // The payload is the ad info parameters plus one extra key, turned into a string
                // by JsonUtils.mapToString.
                String pingStartData = JsonUtils.mapToString(params);
                AdUtils.reportSimple(AdUtils.buildEndpointPath(113),
                        pingStartData);
            }
        }
    }
}
