package daltedex.bbase.daemon.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import daltedex.bbase.daemon.utils.LogUtils;

/**
 * Which services the keep-alive daemon keeps running: a pair that watch each other (the application sets them,
 * BBaseDaemonApplication). The job service (DaemonJobService) asks it to start the pair again every few seconds.
 */
public final class DaemonConfigManager {
    private static final DaemonConfigManager INSTANCE = new DaemonConfigManager();

    private Class<? extends Service> primary;
    private Class<? extends Service> buddy;

    private DaemonConfigManager() {
    }

    public static DaemonConfigManager instance() {
        return INSTANCE;
    }

    /** Sets the pair of services that keep each other alive. */
    public synchronized void setServices(Class<? extends Service> primaryService, Class<? extends Service> buddyService) {
        primary = primaryService;
        buddy = buddyService;
    }

    public synchronized Class<? extends Service> getPrimary() {
        return primary;
    }

    /** The service that watches the given one: the other of the pair. */
    public synchronized Class<? extends Service> buddyOf(Class<?> service) {
        return primary.equals(service) ? buddy : primary;
    }

    /** Starts the daemon's services (a running one just hears the start again). */
    public void startPollingService(Context context) {
        try {
            context.startService(new Intent(context, getPrimary()));
        } catch (RuntimeException e) {
            LogUtils.i("daemon service not started: " + e);
        }
    }
}
