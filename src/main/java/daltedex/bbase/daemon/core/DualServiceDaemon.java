package daltedex.bbase.daemon.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import daltedex.bbase.daemon.utils.LogUtils;

/**
 * Two services keeping each other alive: each binds its buddy when it is created (so the buddy runs as long as
 * it does), starts the buddy again when the buddy's binding goes, and starts itself again when it is destroyed.
 */
public final class DualServiceDaemon {
    private static final DualServiceDaemon INSTANCE = new DualServiceDaemon();

    private Context context;
    private Class<?> self;

    private final ServiceConnection buddyConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.i("buddy bound: " + name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pollBuddy();
        }
    };

    private DualServiceDaemon() {
    }

    public static DualServiceDaemon getInstance() {
        return INSTANCE;
    }

    /** The service was created: binds its buddy. */
    public void initPollCall(Service service, Class<?> serviceClass) {
        synchronized (this) {
            context = service.getApplicationContext();
            self = serviceClass;
        }
        Intent buddy = new Intent(context, DaemonConfigManager.instance().buddyOf(serviceClass));
        try {
            context.bindService(buddy, buddyConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            LogUtils.i("buddy not bound: " + e);
        }
    }

    /** Starts the buddy of the service (its binding went). */
    public void pollBuddy() {
        Context c;
        Class<?> s;
        synchronized (this) {
            c = context;
            s = self;
        }
        if (c != null && s != null) {
            start(c, DaemonConfigManager.instance().buddyOf(s));
        }
    }

    /** Starts the service again (it is being destroyed). */
    public void pollSelf() {
        Context c;
        Class<?> s;
        synchronized (this) {
            c = context;
            s = self;
        }
        if (c != null && s != null) {
            start(c, s);
        }
    }

    private static void start(Context context, Class<?> service) {
        try {
            context.startService(new Intent(context, service));
        } catch (RuntimeException e) {
            LogUtils.i("service not started: " + e);
        }
    }
}
