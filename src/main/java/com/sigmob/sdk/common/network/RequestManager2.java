/*
 * Holds process-wide Volley queues for config, ads, logs, strategy and images, plus one image
 * loader, all as lazily created static singletons. initRequestQueues first registers the four
 * endpoint URLs in allowedUrls, so that UrlUtils.signUrl extends those URLs. It then builds every
 * queue and finally the image loader, which runs on the config queue. Each queue gets its own TLS
 * factory and SigmobHttpStack, but all of them share one user agent, one UrlFilter and one cache
 * object. Only the network class and the last queue constructor argument differ between the
 * queues.
 */
package com.sigmob.sdk.common.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.util.LruCache;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sigmob.sdk.common.Constants;
import com.sigmob.sdk.common.SDKConfig;
import com.sigmob.sdk.common.util.AdUtils;
import com.sigmob.sdk.common.util.ListUtils;
import com.sigmob.volley.Cache;
import com.sigmob.volley.toolbox.HurlStack;
import com.sigmob.volley.toolbox.ImageLoader;

import java.util.HashSet;

import to.jp.df.download.StringDecoder;

public class RequestManager2 {
    /**
     * Declared volatile so the double-checked creation in createAdQueue publishes the built queue
     * to other threads; the other volatile queue fields work the same way.
     */
    private static volatile SigmobRequestQueue adQueue;
    private static final String sdkTag = StringDecoder.decode("");
    /**
     * Read once when the class loads; it is the fallback user agent whenever a WebView-based
     * lookup is not possible or throws.
     */
    private static final String systemUserAgent = System.getProperty(StringDecoder.decode(""));
    private static boolean sandboxEnabled = false;
    /**
     * Despite its name, this holds the single Volley Cache instance that every queue shares;
     * createHttpStack creates it on demand.
     */
    private static volatile Cache httpStack = null;
    private static SigmobRequestQueue imageQueue;
    private static volatile SigmobRequestQueue strategyQueue;
    private static volatile SigmobRequestQueue logQueue;
    private static HurlStack.UrlRewriter urlFilter;
    private static volatile SigmobRequestQueue configQueue;
    private static volatile String userAgent;
    /**
     * URLs that signUrl treats as SDK endpoints and extends; initRequestQueues fills the set with
     * the config, ads, log and strategy URLs.
     */
    private static HashSet allowedUrls = new HashSet();
    private static volatile ScreenSizedImageRequest imageLoader;

    public static SigmobRequestQueue getConfigQueue() {
        return configQueue;
    }

    public static synchronized void setImageLoader(ScreenSizedImageRequest imageLoader) {
        RequestManager2.imageLoader = imageLoader;
    }

    public static synchronized void setConfigQueue(SigmobRequestQueue queue) {
        configQueue = queue;
    }

    public static synchronized void setUserAgent(String userAgent) {
        RequestManager2.userAgent = userAgent;
    }

    public static void setSandboxEnabled(boolean enabled) {
        sandboxEnabled = enabled;
    }

    /**
     * Uses double-checked locking: the unlocked null test skips the class monitor once the queue
     * exists, and the second test stops two racing threads from both building it.
     */
    public static SigmobRequestQueue createAdQueue(Context context) {
        if (adQueue == null) {
            synchronized (RequestManager2.class) {
                if (adQueue == null) {
                    TlsSocketFactory tlsFactory;
                    // Test builds use a plain TLS factory; other builds pass 10000 to
                    // createWithSessionCache.
                    if (Constants.IS_TEST) {
                        tlsFactory = TlsSocketFactory.create();
                    } else {
                        tlsFactory = TlsSocketFactory.createWithSessionCache(10000);
                    }
                    Context appContext = context.getApplicationContext();
                    // resolveUserAgent stores its result in userAgent, so every queue shares the
                    // agent found on the first call.
                    String ua = resolveUserAgent(appContext);
                    SigmobHttpStack stack = new SigmobHttpStack(ua, createUrlFilter(context), tlsFactory);
                    com.sigmob.volley.toolbox.b basicNetwork = new com.sigmob.volley.toolbox.b(stack);
                    // The shared cache is created on first need, under the class lock, so all
                    // queues reuse one instance.
                    if (httpStack == null) {
                        createHttpStack(context);
                    }
                    adQueue = new SigmobRequestQueue(httpStack, basicNetwork, 1);
                    adQueue.c();
                }
            }
        }
        return adQueue;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static HurlStack.UrlRewriter getUrlFilter() {
        return urlFilter;
    }

    public static void addAllowedUrl(String url) {
        allowedUrls.add(url);
    }

    /**
     * Same pattern as createAdQueue, but it uses the toolbox.e network class and passes 4 as the
     * last queue argument.
     */
    public static SigmobRequestQueue createLogQueue(Context context) {
        if (logQueue == null) {
            synchronized (RequestManager2.class) {
                if (logQueue == null) {
                    TlsSocketFactory tlsFactory;
                    if (Constants.IS_TEST) {
                        tlsFactory = TlsSocketFactory.create();
                    } else {
                        tlsFactory = TlsSocketFactory.createWithSessionCache(10000);
                    }
                    Context appContext = context.getApplicationContext();
                    String ua = resolveUserAgent(appContext);
                    SigmobHttpStack stack = new SigmobHttpStack(ua, createUrlFilter(context), tlsFactory);
                    com.sigmob.volley.toolbox.e basicNetwork = new com.sigmob.volley.toolbox.e(stack);
                    if (httpStack == null) {
                        createHttpStack(context);
                    }
                    logQueue = new SigmobRequestQueue(httpStack, basicNetwork, 4);
                    logQueue.c();
                }
            }
        }
        return logQueue;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Same pattern as createAdQueue, but it passes 2 as the last queue argument.
     */
    public static SigmobRequestQueue createStrategyQueue(Context context) {
        if (strategyQueue == null) {
            synchronized (RequestManager2.class) {
                if (strategyQueue == null) {
                    TlsSocketFactory tlsFactory;
                    if (Constants.IS_TEST) {
                        tlsFactory = TlsSocketFactory.create();
                    } else {
                        tlsFactory = TlsSocketFactory.createWithSessionCache(10000);
                    }
                    Context appContext = context.getApplicationContext();
                    String ua = resolveUserAgent(appContext);
                    SigmobHttpStack stack = new SigmobHttpStack(ua, createUrlFilter(context), tlsFactory);
                    com.sigmob.volley.toolbox.b basicNetwork = new com.sigmob.volley.toolbox.b(stack);
                    if (httpStack == null) {
                        createHttpStack(context);
                    }
                    strategyQueue = new SigmobRequestQueue(httpStack, basicNetwork, 2);
                    strategyQueue.c();
                }
            }
        }
        return strategyQueue;
    }

    public static SigmobRequestQueue getLogQueue() {
        return logQueue;
    }

    /**
     * Builds its own queue; the loader from createImageLoader runs on the config queue, not on
     * this one.
     */
    public static SigmobRequestQueue createImageQueue(Context context) {
        if (imageQueue == null) {
            synchronized (RequestManager2.class) {
                if (imageQueue == null) {
                    TlsSocketFactory tlsFactory;
                    if (Constants.IS_TEST) {
                        tlsFactory = TlsSocketFactory.create();
                    } else {
                        tlsFactory = TlsSocketFactory.createWithSessionCache(10000);
                    }
                    Context appContext = context.getApplicationContext();
                    String ua = resolveUserAgent(appContext);
                    SigmobHttpStack stack = new SigmobHttpStack(ua, createUrlFilter(context), tlsFactory);
                    com.sigmob.volley.toolbox.e basicNetwork = new com.sigmob.volley.toolbox.e(stack);
                    if (httpStack == null) {
                        createHttpStack(context);
                    }
                    imageQueue = new SigmobRequestQueue(httpStack, basicNetwork, 2);
                    imageQueue.c();
                }
            }
        }
        return imageQueue;
    }

    public static SigmobRequestQueue getImageQueue() {
        return imageQueue;
    }

    /**
     * The loader is bound to getConfigQueue(), which is null unless createConfigQueue or
     * setConfigQueue ran first; initRequestQueues creates the config queue before calling this
     * method.
     */
    public static ImageLoader createImageLoader(Context context) {
        if (imageLoader == null) {
            synchronized (RequestManager2.class) {
                if (imageLoader == null) {
                    SigmobRequestQueue queue = getConfigQueue();
                    // The LRU bound comes from AdUtils.getImageCacheSize and is counted in the
                    // units that sizeOf returns.
                    int cacheSize = AdUtils.getImageCacheSize(context);
                    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
                        @Override
                        protected int sizeOf(String key, Bitmap value) {
                            // An entry's size is its pixel bytes, row bytes times height; for
                            // example, a 100x50 ARGB_8888 bitmap has 400 row bytes and so counts
                            // as 20000.
                            if (value != null)
                                return value.getRowBytes() * value.getHeight();
                            else {
                                return super.sizeOf(key, value);
                            }
                        }
                    };
                    // Adapts the LruCache to Volley's ImageCache interface, so bitmap lookups and
                    // stores go straight to the LRU.
                    ImageLoader.ImageCache imageCacheInterface = new ImageLoader.ImageCache() {

                        @Override
                        public Bitmap getBitmap(String key) {
                            return cache.get(key);
                        }

                        @Override
                        public void putBitmap(String key, Bitmap bitmap) {
                            cache.put(key, bitmap);
                        }
                    };
                    imageLoader = new ScreenSizedImageRequest(queue, context, imageCacheInterface);

                }
            }
        }
        return imageLoader;
    }

    public static SigmobRequestQueue getAdQueue() {
        return adQueue;
    }

    /**
     * Only called while the class lock is held; the null check keeps a single cache instance.
     */
    private static Cache createHttpStack(Context context) {
        if (httpStack == null) {
            httpStack = new com.sigmob.volley.toolbox.m();
        }
        return httpStack;
    }

    public static SigmobRequestQueue getStrategyQueue() {
        return strategyQueue;
    }

    /**
     * Lazily creates one UrlFilter shared by every stack; each caller already holds the class
     * lock.
     */
    private static HurlStack.UrlRewriter createUrlFilter(Context context) {
        if (urlFilter == null) {
            urlFilter = new UrlFilter();
        }
        return urlFilter;
    }

    /**
     * Unlike the other creators this method is private, so code outside this class gets the config
     * queue only through initRequestQueues or setConfigQueue.
     */
    private static SigmobRequestQueue createConfigQueue(Context context) {
        if (configQueue == null) {
            synchronized (RequestManager2.class) {
                if (configQueue == null) {
                    TlsSocketFactory tlsFactory;
                    if (Constants.IS_TEST) {
                        tlsFactory = TlsSocketFactory.create();
                    } else {
                        tlsFactory = TlsSocketFactory.createWithSessionCache(10000);
                    }
                    Context appContext = context.getApplicationContext();
                    String ua = resolveUserAgent(appContext);
                    SigmobHttpStack stack = new SigmobHttpStack(ua, createUrlFilter(context), tlsFactory);
                    com.sigmob.volley.toolbox.b basicNetwork = new com.sigmob.volley.toolbox.b(stack);
                    if (httpStack == null) {
                        createHttpStack(context);
                    }
                    configQueue = new SigmobRequestQueue(httpStack, basicNetwork, 2);
                    configQueue.c();
                }
            }
        }
        return configQueue;
    }

    /**
     * Returns the resolved agent once resolveUserAgent has run; before that it returns the system
     * property value, which is null if the property is unset.
     */
    public static String getUserAgentOrDefault() {
        return userAgent == null ? systemUserAgent : userAgent;
    }

    /**
     * On API 17 and above, the default agent comes from WebSettings. Older versions can build a
     * WebView only on the main thread, so other threads get the system property. Any exception
     * also falls back to the system property.
     */
    private static String resolveUserAgent(Context context) {
        ListUtils.Checks.checkNotNull(context);
        if (userAgent == null) {
            synchronized (RequestManager2.class) {
                if (userAgent == null) {
                    try {
                        if (Build.VERSION.SDK_INT >= 17) {
                            userAgent = WebSettings.getDefaultUserAgent(context);
                        } else if (Looper.myLooper() == Looper.getMainLooper()) {
                            userAgent = new WebView(context).getSettings().getUserAgentString();
                        } else {
                            userAgent = systemUserAgent;
                        }

                    } catch (Throwable throwable) {
                        userAgent = systemUserAgent;
                    }
                }
            }
        }
        return userAgent;
    }

    /**
     * Clears only the config queue, the loader and the user agent. The ad, log, strategy and image
     * queues, the cache, the filter and the allowed URLs survive. A later initRequestQueues
     * therefore rebuilds only the config queue and the loader, and resolves the agent again inside
     * createConfigQueue.
     */
    public static synchronized void reset() {
        configQueue = null;
        imageLoader = null;
        userAgent = null;
    }

    public static String getDefaultTag() {
        return StringDecoder.decode("");
    }

    public static String getStatusTag() {
        // Chooses between two tag strings based on the flag set by setSandboxEnabled.
        return StringDecoder.decode(isSandboxEnabled() ? "" : "");
    }

    private static boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    /**
     * Returns the live set itself; UrlUtils.isAllowedUrl reads it on every signUrl call.
     */
    public static HashSet getAllowedUrls() {
        return allowedUrls;
    }

    /**
     * URLs are registered before any request for them is built, because signUrl checks membership
     * at request construction. The config queue is created before createImageLoader because the
     * loader binds to it.
     */
    public static void initRequestQueues(Context context) {
        addAllowedUrl(SDKConfig.getConfigUrl());
        addAllowedUrl(SDKConfig.sharedInstance().getAdsUrl());
        addAllowedUrl(SDKConfig.sharedInstance().getLogUrl());
        addAllowedUrl(SDKConfig.sharedInstance().getStrategyUrl());
        createConfigQueue(context);
        createAdQueue(context);
        createLogQueue(context);
        createStrategyQueue(context);
        createImageQueue(context);
        createImageLoader(context);
    }
}
