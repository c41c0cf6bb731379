/*
 * Records when an end card page finishes loading and turns link clicks in that page into close or
 * action callbacks on the view's listener. A URL is intercepted only when a listener exists and
 * the view recorded a touch less than 1000 ms earlier. The stored touch time is then reset to 0,
 * so one touch handles one navigation.
 */
package com.daltedex.ads.naga.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.ads.naga.core.view.reward.EndCardView;

import java.net.URI;

import to.jp.df.download.StringDecoder;

public class EndCardWebClient extends WebViewClient {

    public final EndCardView view;

    public EndCardWebClient(EndCardView view) {
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        EndCardView.setPageLoaded(view, true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view1, String str) {
        if (str == null || EndCardView.getListener(this.view) == null) {
            return super.shouldOverrideUrlLoading(view1, str);
        }
        // For example, a touch at time T and a URL at T+400 are handled here. At T+1500, or with a
        // touch time of 0, the default handling runs.
        if (EndCardView.getLastTouchTime(this.view) == 0 || System.currentTimeMillis() - EndCardView.getLastTouchTime(this.view) >= 1000) {
            return super.shouldOverrideUrlLoading(view1, str);
        }
        // The reset happens before parsing, so a second navigation caused by the same touch falls
        // to the default handling.
        EndCardView.setLastTouchTime(this.view, 0);
        try {
            URI uri = new URI(str);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (StringDecoder.decode("").equals(scheme)) {
                if (StringDecoder.decode("").equals(host)) {
                    EndCardView.getListener(this.view).onClosed();
                }
            } else {
                // Compares the whole URL string, not its host; a match sends a null URL to
                // onActionClick.
                if (StringDecoder.decode("").equals(str)) {
                    EndCardView.getListener(this.view).onActionClick(null, EndCardView.getClickParams(this.view));
                } else {
                    EndCardView.getListener(this.view).onActionClick(str, EndCardView.getClickParams(this.view));
                }
            }
        } catch (Exception e) {
            // malformed urls and listener failures are swallowed
        }
        // Returns true even when parsing or the listener failed, so the URL is consumed once the
        // touch check has passed.
        return true;
    }
}
