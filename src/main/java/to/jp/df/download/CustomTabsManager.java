/*
 * Opens a URL in a custom tab bound to a resolved service package, or else hands it to a fallback
 * handler or to the in-app web view through UrlOpener. It also tracks the connected
 * CustomTabsClient, warming it on connect, clearing client and session on disconnect, and relaying
 * both events to an optional SessionListener.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import app.components.CustomTabActivity;

public class CustomTabsManager implements CustomTabsConnectionCallback {
                                                                                                                    private static final String prefix = StringDecoder.decode("");

    private CustomTabsClient client;
    private CustomTabsSession session;

    private SessionListener callback;

    public interface SessionListener {
        void onConnected();
        void onDisconnected();
    }

    public interface FallbackHandler {
        void onFallback(Context context, Uri url);
    }

    /**
     * The custom tab is tried only when both a service package and an intent exist. Any exception
     * from that attempt falls through to the fallback path, and the returned decoded string
     * differs per path.
     */
    public static String launch(Context context, CustomTabsIntent customTabsIntent, Uri url,
                                     @Nullable FallbackHandler fallback, UrlOpener.OpenRequest request) {
        String servicePackage = ServicePackageResolver.getServicePackage(context);

        if (servicePackage != null && customTabsIntent != null) {
            try {
                customTabsIntent.intent.setPackage(servicePackage);
                // For a non-Activity context, only CustomTabActivity is started. It needs
                // FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity, and this
                // intent carries no extras.
                if (!(context instanceof Activity)) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, CustomTabActivity.class);
                    context.startActivity(intent);
                } else {
                    // Inside an Activity, an extra holding a Uri is added before the launch: a
                    // decoded prefix joined to this app's package name.
                    customTabsIntent.intent.putExtra(StringDecoder.decode(""),
                            Uri.parse(StringDecoder.decode("") + context.getApplicationContext().getPackageName()));
                    customTabsIntent.launchUrl(context, url);
                }

                // On success, the service package name is appended to the decoded result string.
                return StringDecoder.decode("") + servicePackage;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the package or intent was null, or when the launch threw.
        if (fallback != null) {
            fallback.onFallback(context, url);
            return StringDecoder.decode("");
        } else {
            // Without a handler, the URL opens in WebViewActivity through the UrlOpener singleton,
            // which rebuilds and stores the URI and request again.
            UrlOpener.getInstance().openInActivity(context, url.toString(), request);

            return StringDecoder.decode("");
        }
    }

    @Override
    public void onConnected(CustomTabsClient client) {
        this.client = client;
        // Flags value 0 asks the browser to warm up with default behaviour, so a later launch on
        // this client can start faster.
        this.client.warmup(0L);

        if (callback != null) callback.onConnected();
    }

    @Override
    public void onDisconnected() {
        this.client = null;
        // The session belongs to the lost client, so it is dropped along with it.
        this.session = null;

        if (callback != null) callback.onDisconnected();
    }
}
