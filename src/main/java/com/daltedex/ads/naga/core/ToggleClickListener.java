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
            ReportManager.getInstance().reportSetNonClearTemp(1, RewardAdView.getCloseReportInfo(host));
            RewardAdView.closeAd(host);
            return;
        }
        if (RewardAdView.getPlayState(host) == 3 ||
                RewardAdView.getPlayState(host) == 4 ||
                RewardAdView.getPlayState(host) == 6) {
            ReportManager.getInstance().reportSetNonClearTemp(0, RewardAdView.getPauseReportInfo(host));
            (((VideoPlayer2) host.videoView.getPlayer()))
                    .pause();
            if (RewardAdView.getPlayCreative(host).info.closeDelay == -1 &&
                    !host.isEndCardShown) {
                RewardAdView.setCloseEnabled(host, true);
            }
            if (host.isEndCardShown) {
                host.hideReward(false);
            } else {
                RewardAdView.getCloseDialog(host).show();
                AdReportInfo reportInfo = AdReportInfo.create(RewardAdView.getSession(host), null);
                String extraValue = StringDecoder.decode("");
                HashMap<String, String> params = AdUtils.buildAdInfoParams(reportInfo);
                params.put(StringDecoder.decode(""), extraValue);
                String pingStartData = JsonUtils.toJson(params);
                AdUtils.reportSimple(AdUtils.buildEndpointPath(113),
                        pingStartData);
            }
        }
    }
}
