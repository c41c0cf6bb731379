package com.daltedex.ads.naga.core;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;

/**
 * Reports what happens to an ad's click and app download to the ad server: clicks, deep links, download states,
 * install results (each a report of the ad's info plus the event's values).
 */
public class DownloadController {

    /** Where an ad action started: a click on the ad or its download button. */
    public enum Origin {
        CLICK,
        DOWNLOAD
    }

    public static final class Holder {
        public static final DownloadController instance = new DownloadController();

        private Holder() {
        }
    }

    private HashMap<String, String> params(AdConfig5 config, String event) {
        return AdUtils.buildAdInfoParamsWithKey(config == null ? null : config.adInfo, event);
    }

    public void reportClick(String event, AdConfig5 config) {
        HashMap<String, String> params = params(config, event);
        params.put(StringDecoder.decode(""), config == null ? null : String.valueOf(config.origin));
        AdUtils.reportParams(params);
    }

    public void recordDeepLink(AdConfig5 config, String url, String packageName) {
        HashMap<String, String> params = params(config, StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), url);
        params.put(StringDecoder.decode(""), packageName);
        AdUtils.reportParams(params);
    }

    public void recordAdEvent(AdConfig5 config, String event, String packageName) {
        HashMap<String, String> params = params(config, event);
        params.put(StringDecoder.decode(""), packageName);
        AdUtils.reportParams(params);
    }

    public void reportDownloadState(boolean success, AdErrorCode state, boolean existing, AdConfig5 config,
            long costMillis, long pausedMillis, long fileSize) {
        HashMap<String, String> params = params(config, StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), String.valueOf(success));
        params.put(StringDecoder.decode(""), state == null ? null : String.valueOf(state.code));
        params.put(StringDecoder.decode(""), String.valueOf(existing));
        params.put(StringDecoder.decode(""), String.valueOf(costMillis));
        params.put(StringDecoder.decode(""), String.valueOf(pausedMillis));
        params.put(StringDecoder.decode(""), String.valueOf(fileSize));
        AdUtils.reportParams(params);
    }

    public void reportStateChange(boolean started, AdErrorCode error, boolean existing, boolean resumed,
            AdConfig5 config) {
        HashMap<String, String> params = params(config, StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), String.valueOf(started));
        params.put(StringDecoder.decode(""), error == null ? null : String.valueOf(error.code));
        params.put(StringDecoder.decode(""), String.valueOf(existing));
        params.put(StringDecoder.decode(""), String.valueOf(resumed));
        AdUtils.reportParams(params);
    }

    public void reportInstallResult(boolean success, AdErrorCode error, String installType, String packageName,
            String detail, AdConfig5 config, ClickConfig clickConfig, boolean reinstall) {
        HashMap<String, String> params = params(config, StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), String.valueOf(success));
        params.put(StringDecoder.decode(""), error == null ? null : String.valueOf(error.code));
        params.put(StringDecoder.decode(""), installType);
        params.put(StringDecoder.decode(""), packageName);
        params.put(StringDecoder.decode(""), detail);
        params.put(StringDecoder.decode(""), clickConfig == null ? null : clickConfig.name());
        params.put(StringDecoder.decode(""), String.valueOf(reinstall));
        AdUtils.reportParams(params);
    }

    public void notifyTaskState(boolean resumed, AdConfig5 config) {
        HashMap<String, String> params = params(config, StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), String.valueOf(resumed));
        AdUtils.reportParams(params);
    }
}
