/*
 * Supplies default web client settings that subclasses may override: timeouts, ports, host and
 * path, retries, cache behaviour and intervals. Subclasses must supply the host, a Context,
 * readiness state, and the loading and ready callbacks. Defaults come from final fields or
 * literals, and getCacheDir is the one method with a side effect.
 */
package to.jp.df.download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class WebClientConfig {
    private final String cacheDirName = StringDecoder.decode("");
    private final String defaultHost = StringDecoder.decode("");
    private final int port = 80;
    private final int securePort = 443;
    private final String baseUrl = StringDecoder.decode("");
    private final int defaultTimeout = 30;
    private final String defaultPath = StringDecoder.decode("");
    private final int retryCount = 3;
    private final int proxyPort = -1;

    protected boolean isEnabled() {
        return true;
    }

    /**
     * 15 * 1000 = 15000 milliseconds, unlike getTimeoutSeconds, which returns seconds (30).
     */
    protected int getConnectTimeout() {
        return 15 * 1000;
    }

    protected int getReadTimeout() {
        return 15 * 1000;
    }

    protected boolean isOfflineAllowed() {
        return false;
    }

    protected long getRefreshInterval() {
        // 60L * 60 * 1000 = 3,600,000 ms, one hour; the L keeps the product in long arithmetic.
        return 60L * 60 * 1000;
    }

    protected String getUserAgent() {
        return null;
    }

    protected String getDefaultHost() {
        return defaultHost;
    }

    protected abstract String getHost();

    protected String getDefaultPath() {
        // Delegates to getPath, so overriding getPath changes both values.
        return getPath();
    }

    protected String getPath() {
        return defaultPath;
    }

    protected int getTimeoutSeconds() {
        return defaultTimeout;
    }

    protected int getPort() {
        return port;
    }

    protected int getSecurePort() {
        return securePort;
    }

    protected abstract boolean isReady();

    public void onError(final String url, final Throwable throwable) {
    }

    protected abstract void onLoadingChanged(boolean loading);

    protected int getProxyPort() {
        return proxyPort;
    }

    public abstract Context getContext();

    protected List<String> getHeaders() {
        return new ArrayList<>();
    }

    protected String getBasePath() {
        return baseUrl;
    }

    /**
     * Get the {@link File} directory used as storage, creating it if needed
     *
     * @return the storage directory
     * @throws IllegalArgumentException if {@link Context} has not been provided
     */
    protected File getCacheDir() {
        // A Context is a precondition for locating the files directory.
        if (getContext() == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        final File cacheDir = new File(getContext().getFilesDir(), cacheDirName);
        // mkdir creates only this last level and its result is ignored, so on failure the returned
        // File names a missing directory.
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdir();
        }

        return cacheDir;
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    protected long getCacheDuration() {
        // Also one hour, in milliseconds.
        return 60L * 60 * 1000;
    }

    protected int getMaxRetries(){ return retryCount;}

    protected long getDelay(){ return 0L; }

    protected abstract void onReady();
}
