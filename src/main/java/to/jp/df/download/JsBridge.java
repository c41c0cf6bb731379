/*
 * Links page JavaScript to the app. attach stores the activity and WebView and registers this
 * object under TAG; detach removes the registration and drops the activity and listener. The five
 * methods callFragmentActIncentiveAd, callFragmentActPopAd, preLoadPopAds, callIncentiveAds and
 * callPopAds forward to the SizeListener together with the sourceId fixed at construction, and do
 * nothing while no listener is set. The other methods finish the activity, report events parsed
 * from JSON, ask the preloader about a type, or return the server host.
 */
package to.jp.df.download;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JavaScript 桥接类
 * 负责 WebView 与原生代码的交互
 */
public final class JsBridge {

    public static final String TAG = StringDecoder.decode("");

    public static final Companion COMPANION = new Companion(null);

    private final int sourceId;
    private Activity activity;
    private WebView webView;
    /**
     * Null until setListener is called, and cleared again by detach.
     */
    private SizeListener listener;

    public JsBridge(int sourceId) {
        this.sourceId = sourceId;
    }

    public final void attach(Activity activity, WebView webView) {
        Checks.checkParameterNotNull(activity, StringDecoder.decode(""));
        Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
        this.activity = activity;
        this.webView = webView;
        // Registered only after both fields are set, so a page call that arrives right away
        // already sees the activity.
        webView.addJavascriptInterface(this, TAG);
    }

    public final void setListener(SizeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public final void exit() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public final void uDataByJson(String eventName, String jsonData) {
        if (eventName != null && jsonData != null) {
            // MapTypeToken gives Gson the full Map<String, Object> type, so a JSON object parses
            // into a map; malformed JSON throws from fromJson.
            Type type = new MapTypeToken().getType();
            Map map = (Map) GsonUtils.gson.fromJson(jsonData, type);
            // The JSON text null parses to a null map, which is not reported.
            if (map != null) {
                AppLogger.instance.report(eventName, map);
            }
        }
    }

    /**
     * webView is not cleared, unlike activity and listener; afterwards exit and the forwarding
     * calls do nothing.
     */
    public final void detach() {
        if (webView != null) {
            webView.removeJavascriptInterface(TAG);
        }
        activity = null;
        listener = null;
    }

    @JavascriptInterface
    public final void callFragmentActIncentiveAd() {
        // Read once into a local, so a concurrent detach cannot null the listener between the
        // check and the call.
        SizeListener l = listener;
        if (l != null)
            l.setDelay(sourceId);
    }

    @JavascriptInterface
    public final void callFragmentActPopAd() {
        SizeListener l = listener;
        if (l != null)
            l.setTint(sourceId);
    }

    @JavascriptInterface
    public final void preLoadPopAds(int force) {
        SizeListener l = listener;
        if (l != null)
            l.setOffset(sourceId, force);
    }

    @JavascriptInterface
    public final void callIncentiveAds(int timeoutMs) {
        SizeListener l = listener;
        if (l != null)
            l.setGravity(sourceId, timeoutMs);
    }

    @JavascriptInterface
    public final void callPopAds(int timeoutMs) {
        SizeListener l = listener;
        if (l != null)
            l.setScale(sourceId, timeoutMs);
    }

    @JavascriptInterface
    public final boolean hasCached(int adType) {
        // Answered directly from the preloader, with or without attach or a listener.
        return MaterialPreloader.INSTANCE.isLoaded(adType);
    }

    @JavascriptInterface
    public final String getServerAddress() {
        return ServerUrls.INSTANCE.getHost();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
