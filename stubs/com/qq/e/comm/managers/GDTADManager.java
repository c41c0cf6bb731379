// Stand-in for the Tencent GDT ad SDK's GDTADManager: initWith keeps the app context and id; its plugin manager
// is the first commit's PM with a stand-in POFactory (no plugin is downloaded or loaded).
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.pi.POFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GDTADManager {
    public static final ExecutorService INIT_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile Context appContext;
    private volatile String appId;
    private volatile PM pm;
    private final SM sm = new SM();
    private final APPStatus appStatus = new APPStatus();
    private final DeviceStatus deviceStatus = new DeviceStatus();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.appId = appId;
            final POFactory factory = new POFactory();
            this.pm = new PM(appContext, null) {
                @Override
                public POFactory getPOFactory() {
                    return factory;
                }
            };
        }
        return true;
    }

    public boolean isInitialized() {
        return appContext != null;
    }

    public Context getAppContext() {
        return appContext;
    }

    public PM getPM() {
        return pm;
    }

    public SM getSM() {
        return sm;
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }
}
