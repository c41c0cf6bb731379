// Stand-in for the Sigmob ad SDK's SigmobHttpStack: the HTTP stack of its request queues, which adds the user agent.
package com.sigmob.sdk.common.network;

import com.sigmob.volley.toolbox.HurlStack;

import java.net.HttpURLConnection;

public class SigmobHttpStack extends HurlStack {
    private final String userAgent;

    public SigmobHttpStack(String userAgent, HurlStack.UrlRewriter urlRewriter, TlsSocketFactory tlsSocketFactory) {
        super(urlRewriter, tlsSocketFactory);
        this.userAgent = userAgent;
    }

    @Override
    protected void addHeaders(HttpURLConnection connection) {
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
    }
}
