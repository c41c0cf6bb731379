/*
 * WebClientConfig that AnalyticsReporter.start passes to Sdk.init. It takes host, ports, path and
 * readiness from bbase, ServerUrl and ServerRegionRegistry. The constructor ignores its context
 * argument, and getContext always returns bbase.ffc(). onReady only calls
 * ActivationState.isActivated, which starts activation when no valid token exists.
 */
package to.jp.df.download;

import android.content.Context;

import com.daltedex.business.bbase;

public class UploadConfig extends WebClientConfig {

    public UploadConfig(Context context) {
    }

    @Override
    public Context getContext() {
        return bbase.ffc();
    }

    @Override
    public void onError(String msg, Throwable throwable) {
    }

    @Override
    protected String getHost() {
        return bbase.fen();
    }

    @Override
    protected boolean isReady() {
        return bbase.fff();
    }

    @Override
    protected void onReady() {
        ActivationState.isActivated(bbase.ffc());
    }

    @Override
    protected void onLoadingChanged(boolean isLoading) {

    }

    @Override
    protected int getPort() {
        return ServerUrl.getPort(false);
    }

    @Override
    protected int getSecurePort() {
        return ServerUrl.getPort(true);
    }

    @Override
    protected String getPath() {
        // When regions are enabled but the current region is not known, the region code is used as
        // the path. Otherwise ServerUrl.getHost2() is used.
        if (ServerRegionRegistry.isRegionEnabled(getContext()) && !ServerRegionRegistry.isKnownRegion(getContext())) {
            return ServerRegionRegistry.getRegionCode(getContext());
        } else {
            return ServerUrl.getHost2();
        }
    }

    @Override
    protected long getDelay() {
        // After a recent upload the delay is cut to 5 s; otherwise the base class value applies.
        if (isRecentlyUploaded()) {
            return 5 * 1000;
        }
        return super.getDelay();
    }

    private boolean isRecentlyUploaded() {
        long lastUploadTimeMills = PreferenceStore.getInstance().getLong(StringCodec.decode(""), 0L);
        long elapsedTime = System.currentTimeMillis() - lastUploadTimeMills;

        long uploadRealTime = bbase.ffk().getUsage().getRealtimeUploadTime();
        // The window is the configured realtime upload time in seconds, or one hour when that
        // value is 0 or negative. Example: last upload 30 min ago with no configured time gives
        // 1,800,000 ≤ 3,600,000, so true. A stored 0L makes the elapsed time the whole clock
        // value, which falls outside the window.
        return elapsedTime > 0 && elapsedTime <= (uploadRealTime > 0 ? (uploadRealTime * 1000) : (60 * 60 * 1000L));
    }

    @Override
    protected long getRefreshInterval() {
        // 600 * 1000 ms is a ten-minute refresh interval.
        return 600 * 1000;
    }
}
