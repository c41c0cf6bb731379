package com.daltedex.business.base;

import android.app.Application;

import com.daltedex.business.bbase;

import to.jp.df.download.NetworkInfoProvider;
import to.jp.df.download.ServerRegionManager;

/**
 * The app's Application base: attaches the framework (bbase) to the application and sets where the server
 * address is looked up, before the app's own start runs.
 */
public abstract class BBaseDaemonApplication extends Application {

    /** The app's key for the framework. */
    public abstract String fff();

    @Override
    public void onCreate() {
        super.onCreate();
        bbase.attach(this);
        ServerRegionManager.setProvider(new NetworkInfoProvider());
    }
}
