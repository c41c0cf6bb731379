package com.daltedex.business.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.daltedex.business.bbase;

import app.components.DaemonService;
import app.components.DaemonServiceBase;
import app.components.KeepAliveServiceOne;
import app.components.KeepAliveServiceTwo;
import app.components.OnePixelActivity;
import app.components.ScreenMonitorService;
import daltedex.bbase.daemon.core.DaemonConfigManager;
import daltedex.bbase.daemon.utils.LogUtils;
import to.jp.df.download.MonitorService2;
import to.jp.df.download.NetworkInfoProvider;
import to.jp.df.download.ServerRegionManager;

/**
 * The app's Application base: attaches the framework (bbase) to the application, sets where the server address is
 * looked up and starts the keep-alive daemon, before the app's own start runs.
 */
public abstract class BBaseDaemonApplication extends Application {

    /** The app's key for the framework. */
    public abstract String fff();

    /** The screen monitor service's binder, once bound. */
    private volatile MonitorService2 screenMonitor;

    private final ServiceConnection screenMonitorConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            screenMonitor = MonitorService2.MonitorServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            screenMonitor = null;
        }
    };

    /** Screen off: the one-pixel page shows and the monitor starts; screen on: the page finishes, the monitor stops. */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MonitorService2 monitor = screenMonitor;
            try {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    OnePixelActivity.start(context);
                    if (monitor != null) monitor.start();
                } else {
                    OnePixelActivity.finish(context);
                    if (monitor != null) monitor.stop();
                }
            } catch (RemoteException e) {
                LogUtils.i("screen monitor gone: " + e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bbase.attach(this);
        ServerRegionManager.setProvider(new NetworkInfoProvider());
        startDaemon();
    }

    /** The daemon's pair of services that watch each other, its foreground services and its screen watch. */
    private void startDaemon() {
        DaemonConfigManager.instance().setServices(DaemonService.class, DaemonServiceBase.class);
        DaemonConfigManager.instance().startPollingService(this);
        startService(new Intent(this, KeepAliveServiceOne.class));
        startService(new Intent(this, KeepAliveServiceTwo.class));
        bindService(new Intent(this, ScreenMonitorService.class), screenMonitorConnection, BIND_AUTO_CREATE);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screen);
    }
}
