/*
 * Provides the single WebLauncher that bbase.browser uses to open links as custom tabs or in an
 * in-app activity, and to add JavaScript interfaces to WebViews. install creates the instance at
 * most once under LOCK and registers it with bbase each time it is called. Each open call wraps
 * the URL in a new WebRequestHandler and passes it to UrlOpener.
 */
package to.jp.df.download;

import android.net.Uri;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.business.webview.BBaseJsInterface;

public class BrowserLauncher implements WebLauncher {

    private static BrowserLauncher instance;
    public static final Object LOCK = new Object();
    private CustomTabsIntent.Builder tabsBuilder;
    private CustomTabsManager.FallbackHandler navigationCallback;
    private UrlOpener.OpenRequest webCallback;

    /**
     * Double-checked creation under LOCK; registering with bbase.browser happens on every call,
     * even when the instance already exists.
     */
    public static void install() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new BrowserLauncher();
                }
            }
        }
        bbase.browser.setLauncher(instance);
    }

    private BrowserLauncher() {
        super();
        configureTabs();
    }

    /**
     * Builds the custom tab look once: title shown, URL bar hidden on scroll, toolbar in the app's
     * primary color. Each open call reuses this builder.
     */
    public void configureTabs() {
        tabsBuilder = new CustomTabsIntent.Builder();
        tabsBuilder.setShowTitle(true);
        tabsBuilder.enableUrlBarHiding();
        tabsBuilder.setToolbarColor(ContextCompat.getColor(bbase.getContext(), R.color.colorPrimary));
    }

    @Override
    public void openCustomTab(String url) {
        // The handler is kept in a field, so it is replaced on every call.
        webCallback = new WebRequestHandler(url);
        try {
            UrlOpener.getInstance().openUrl(bbase.getContext(), tabsBuilder.build(),
                    Uri.parse(url), navigationCallback,
                    webCallback);
        } catch (UnsupportedOperationException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void openWebPage(String url) {
        webCallback = new WebRequestHandler(url);
        try {
            UrlOpener.getInstance().openInActivity(bbase.getContext(), url, webCallback);
        } catch (UnsupportedOperationException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void injectBaseInterface(WebView webview) {
        if (null != webview) {
            webview.addJavascriptInterface(new BBaseJsInterface(
                    bbase.getContext()), StringDecoder.decode(""));
        }
    }

    @Override
    public MediationJsBridge injectBridge(WebView webview) {
        MediationJsBridge bridge = null;
        if (null != webview) {
            bridge = new MediationJsBridge(webview);
            webview.addJavascriptInterface(bridge, StringDecoder.decode(""));
        }
        return bridge;
    }
}
