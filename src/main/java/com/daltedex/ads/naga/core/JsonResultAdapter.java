/*
 * Forwards each load result to the JsAdBridge as the JSON text from buildSuccessResult, sent
 * through adConfig.postMessage.
 */
package com.daltedex.ads.naga.core;

import to.jp.df.download.StringDecoder;

public class JsonResultAdapter implements RewardedVideoLoader.LoadCallback {

    public final JsAdBridge delegate;

    public JsonResultAdapter(JsAdBridge delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(String adId, int status, String errMsg) {
        delegate.adConfig.postMessage(delegate.buildSuccessResult(adId, status, errMsg).toString(), StringDecoder
        .decode(""));
    }
}
