/*
 * Turns on DOM storage, file access and the application cache in a WebView's settings, with the
 * cache stored in the app's cache directory. A null view, or one that yields null settings or
 * context, is left unchanged.
 */
package to.jp.df.download;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

public final class WebCacheConfigurator {
    public static final WebCacheConfigurator INSTANCE = new WebCacheConfigurator();

    private WebCacheConfigurator() {
    }

    public static final void configure(WebView view) {
        WebSettings settings = view != null ? view.getSettings() : null;
        Context context = view != null ? view.getContext() : null;
        if (settings != null && context != null) {
            settings.setDomStorageEnabled(true);
            Context applicationContext = context.getApplicationContext();
            mcj.fff(applicationContext, StringDecoder.decode(""));
            // The application context's cache directory is used, so the path is the same whichever
            // context created the view.
            File cacheDir = applicationContext.getCacheDir();
            mcj.fff(cacheDir, StringDecoder.decode(""));
            settings.setAppCachePath(cacheDir.getAbsolutePath());
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
        }
    }
}
