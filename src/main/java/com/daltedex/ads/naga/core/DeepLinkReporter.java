package com.daltedex.ads.naga.core;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;

/** Reports how opening an ad's deep link went (LaunchResult code). */
public class DeepLinkReporter {
    private static final DeepLinkReporter INSTANCE = new DeepLinkReporter();

    public static DeepLinkReporter getInstance() {
        return INSTANCE;
    }

    public void report(AdInfo info, int code, String url, String packageName) {
        HashMap<String, String> params = AdUtils.buildAdInfoParamsWithKey(info, StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), String.valueOf(code));
        params.put(StringDecoder.decode(""), url);
        params.put(StringDecoder.decode(""), packageName);
        AdUtils.reportParams(params);
    }
}
