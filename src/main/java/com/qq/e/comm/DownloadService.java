/*
 * Android service that does no download work itself and hands every lifecycle callback to an SVSD
 * delegate supplied by the plugin manager's factory. The delegate is built lazily in onBind or
 * onStartCommand, only when the intent carries a non-empty qualifier string extra and the ad
 * manager initializes with it. Until then the other callbacks do nothing. If building it throws,
 * the plugin manager is asked to roll back its plugin.
 */
package com.qq.e.comm;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.pi.SVSD;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import to.jp.df.download.StringDecoder;

public class DownloadService extends Service {
    private SVSD delegate;

    /**
     * Returns whether a delegate exists after the call; once one exists it is reused, so the
     * qualifier of later intents is ignored.
     */
    private boolean initDelegate(String qualifier) {
        if (this.delegate == null) {
            try {
                if (GDTADManager.getInstance().initWith(getApplicationContext(), qualifier)) {
                    this.delegate = GDTADManager.getInstance().getPM().getPOFactory().getAPKDownloadServiceDelegate(this);
                    // The delegate's onCreate is called here because the service's own onCreate
                    // runs before any delegate exists.
                    this.delegate.onCreate();
                } else {
                    GDTLogger.report(StringDecoder.decode(""));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                PM pluginManager = GDTADManager.getInstance().getPM();
                if (pluginManager != null) {
                    pluginManager.autoRollbackPlugin(e.toString());
                }
            }
        }
        return this.delegate != null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        GDTLogger.d(StringDecoder.decode(""));
        if (this.delegate != null) {
            return this.delegate.onBind(intent);
        }
        String qualifier = intent.getStringExtra(StringDecoder.decode(""));
        GDTLogger.d(new StringBuilder(StringDecoder.decode("")).append(qualifier).toString());
        // Returning null from onBind means clients cannot bind when the extra is missing or
        // initialization fails.
        if (StringUtil.isEmpty(qualifier) || !initDelegate(qualifier)) {
            return null;
        }
        return this.delegate.onBind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.delegate != null) {
            this.delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (this.delegate != null) {
            this.delegate.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (this.delegate != null) {
            this.delegate.onLowMemory();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        if (this.delegate != null) {
            this.delegate.onRebind(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; stopping this start
        // and returning START_NOT_STICKY keeps it from being restarted again.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String qualifier = intent.getStringExtra(StringDecoder.decode(""));
        if (StringUtil.isEmpty(qualifier) || !initDelegate(qualifier)) {
            GDTLogger.w(StringDecoder.decode(""));
            return START_NOT_STICKY;
        }
        return this.delegate.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (this.delegate != null) {
            this.delegate.onTaskRemoved(rootIntent);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (this.delegate != null) {
            this.delegate.onTrimMemory(level);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (this.delegate != null) {
            return this.delegate.onUnbind(intent);
        }
        // Without a delegate this falls back to the Service default of false, so onRebind will not
        // be called later.
        return super.onUnbind(intent);
    }
}
