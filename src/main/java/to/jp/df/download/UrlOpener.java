/*
 * Keeps one lazily created shared instance that opens URLs in a custom tab via CustomTabsManager
 * or in WebViewActivity. Each open stores the latest request and a rebuilt URI on the instance.
 * getRequest, getUri and getCustomTabsIntent read them back, so they reflect only the most recent
 * call. Rebuilt URIs gain two query parameters, this app's package name and its version code,
 * unless these are already present.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import webview.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.Map;

public class UrlOpener {
    public static final String TAG = StringDecoder.decode("");

    /**
     * volatile makes a fully constructed instance visible to other threads for the double-checked
     * locking below.
     */
    private static volatile UrlOpener instance = null;

    private ArrayList<Listener> listeners = new ArrayList<>();

    private Uri uri;

    private CustomTabsIntent customTabsIntent;
    private OpenRequest request;
    private UrlOpener() {}


    /**
     * The outer check skips locking once the instance exists; the inner check stops two racing
     * threads from each creating one.
     */
    public static UrlOpener getInstance() {
        if (instance == null) {
            synchronized (UrlOpener.class) {
                if (instance == null) {
                    instance = new UrlOpener();
                }
            }
        }

        return instance;
    }

    /**
     * Either a custom tab intent or a fallback selects the custom tab path. The intent is stored
     * only on that path, so getCustomTabsIntent keeps an older value after an in-activity open.
     */
    public String openUrl(@NonNull Context context, @Nullable CustomTabsIntent customTabsIntent, @NonNull Uri url,
                          @Nullable CustomTabsManager.FallbackHandler fallback, @Nullable OpenRequest request) {
        this.request = request;
        this.uri = buildUri(context, url);

        if (customTabsIntent == null && fallback == null) {
            // openInActivity rebuilds the URI from this already rebuilt string; because both
            // parameters are now present, neither is appended twice.
            return openInActivity(context, this.uri.toString(), request);
        } else {
            this.customTabsIntent = customTabsIntent;
            return CustomTabsManager.launch(context, customTabsIntent, uri, fallback, request);
        }
    }

    /**
     * Returns null for a null request. It reads this.uri, so it must run after the URI has been
     * set.
     */
    private Bundle buildExtras(OpenRequest request) {
        if (request == null) return null;

        Bundle extras = new Bundle();
        if(request != null){
            extras.putString(StringDecoder.decode(""), request.getUrl());
            // Uri.decode turns percent escapes back into characters, so "a%20b" becomes "a b".
            extras.putString(StringDecoder.decode(""), Uri.decode(this.uri.toString()));
            extras.putBoolean(StringDecoder.decode(""), request.isFallbackAllowed());
        }

        return extras;
    }

    /**
     * Each part is copied in its encoded form, so existing escapes survive unchanged. For example,
     * a URL with query "a=1" and neither parameter ends with "a=1&name=package&code=version".
     */
    private Uri buildUri(Context context, @NonNull Uri url) {
        Uri.Builder builder = new Uri.Builder();
        url = normalizeUri(url);
        builder.scheme(url.getScheme()).encodedPath(url.getEncodedPath()).encodedQuery(url.getEncodedQuery())
                .encodedAuthority(url.getEncodedAuthority()).encodedFragment(url.getEncodedFragment());

        // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs, so url
        // must be hierarchical, e.g. with a scheme and "//" authority.
        if (url.getQueryParameter(StringDecoder.decode("")) == null) {
            builder.appendQueryParameter(StringDecoder.decode(""), context.getPackageName());
        }

        if (url.getQueryParameter(StringDecoder.decode("")) == null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                // If the package lookup fails, the version parameter is simply left out.
                builder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(pi.versionCode));
            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
            }
        }

        // Parsing the built string again returns a Uri in its parsed form rather than the
        // builder's.
        return normalizeUri(builder.build());
    }
    private Uri normalizeUri(Uri uri) {
        return Uri.parse(uri.toString());
    }

    /**
     * The stored URI and extras use the rebuilt URL, but the intent's own URL extra gets the
     * original string passed in.
     */
    public String openInActivity(@NonNull Context context, String url, OpenRequest request) {
        this.request = request;
        this.uri = buildUri(context, Uri.parse(url));

        Intent intent = new Intent();
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = buildExtras(request);
        if (extras != null) intent.putExtras(extras);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra(StringDecoder.decode(""), url);
        context.startActivity(intent);

        return StringDecoder.decode("");
    }

    public OpenRequest getRequest() {
        return request;
    }

    public void addListener(Listener listener) {
        // Duplicates by equals are ignored; the list has no synchronization.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public CustomTabsIntent getCustomTabsIntent() {
        return customTabsIntent;
    }

    public Uri getUri() {
        return uri;
    }

    public interface Listener {

    }

    /**
     * Describes one open: source URL, whether fallback is allowed, extra values, a page callback
     * and a referrer.
     */
    public interface OpenRequest {
        String getUrl();

        boolean isFallbackAllowed();

        Map<String, Object> getExtras();

        WebViewCallback getCallback();

        String getReferrer();
    }
}
