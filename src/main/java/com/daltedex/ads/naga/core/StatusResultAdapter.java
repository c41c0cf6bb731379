/*
 * Forwards each reward status to the JsAdBridge as the JSON text from buildErrorResult, sent
 * through adConfig.postMessage.
 */
package com.daltedex.ads.naga.core;

import to.jp.df.download.StringDecoder;

public class StatusResultAdapter implements RewardedVideoLoader.RewardCallback {

    public final JsAdBridge delegate;

    public StatusResultAdapter(JsAdBridge delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStatus(boolean status, String errMsg) {
        delegate.adConfig.postMessage(delegate.buildErrorResult(status, errMsg).toString(), StringDecoder.decode(""));
    }
}
