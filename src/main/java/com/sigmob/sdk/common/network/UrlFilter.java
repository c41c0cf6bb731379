/*
 * A URL rewriter plugged into every SigmobHttpStack and used by UrlUtils.parseQueryParams;
 * rewriteUrl returns its input unchanged whatever the two stored strings contain.
 */
package com.sigmob.sdk.common.network;

import com.sigmob.volley.toolbox.HurlStack;

import to.jp.df.download.StringDecoder;

class UrlFilter implements HurlStack.UrlRewriter {
    private static final String ignoredFirst = StringDecoder.decode("");
    private static final String ignoredSecond = StringDecoder.decode("");

    @Override
    public String rewriteUrl(String originalUrl) {
        // Every URL is currently passed through unchanged.
        if (!originalUrl.contains(ignoredFirst) && !originalUrl.contains(ignoredSecond)) {
        }
        return originalUrl;
    }
}
