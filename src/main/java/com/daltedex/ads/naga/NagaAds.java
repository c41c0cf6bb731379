/*
 * Static entry point holding the SDK's shared context, options and initialization flag. init
 * stores its arguments on every call, but cache setup, the config fetch and receiver registration
 * run only on a call that finds the flag false; createAdLoader builds a new loader for each
 * request.
 */
package com.daltedex.ads.naga;

import android.content.Context;

import com.daltedex.ads.naga.core.AdLoaderImpl;
import com.daltedex.ads.naga.core.ActionReceiver;
import com.daltedex.ads.naga.core.AdUtils;
import com.daltedex.ads.naga.core.ConfigManager;
import com.daltedex.ads.naga.core.DiskCache2;
import com.daltedex.ads.naga.core.DownloadCompleteReceiver;
import com.daltedex.ads.naga.core.PackageReceiver;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import to.jp.df.download.StringDecoder;

public final class NagaAds {
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    @Deprecated
    public static Context appContext;
    public static NagaOptions options;

    public static NagaAdLoader createAdLoader(Context context) {
        return new AdLoaderImpl(context);
    }

    /**
     * 进行初始化
     *
     * @param context 应用程序的Context对象
     * @param options 初始化的配置信息
     */
    public static void init(Context context, NagaOptions options) {

        // Both arguments are checked before any shared state is written.
        AdUtils.checkNotNull((Object) context);
        AdUtils.checkNotNull(options);
        // Context and options are replaced even after initialization, so a later init changes what
        // getContext and getOptions return without repeating setup.
        NagaAds.appContext = context;
        NagaAds.options = options;
        if (!initialized.get()) {
            initialized.set(true);

            if (AdUtils.memoryCache == null) {
                try {
                    File internalDir = context.getCacheDir();
                    File file = new File(internalDir, StringDecoder.decode(""));
                    // The cache gets one tenth of the storage reported for the cache directory,
                    // clamped between 31457280 (30 MiB) and 104857600 (100 MiB); with 500 MiB free
                    // it gets 50 MiB, with 200 MiB free the floor gives 30 MiB.
                    long size = Math.max(Math.min(AdUtils.getAvailableStorage(file.getParent())
                            / 10, 104857600), 31457280);
                    AdUtils.memoryCache = new DiskCache2(file, size);

                    String sizeMessage = StringDecoder.decode("") + size / 1024 / 1024 + StringDecoder.decode("");
                } catch (IOException e) {
                    // the cache stays unset when it cannot be created
                } finally {
                    // initDiskCache runs whether or not DiskCache2 was created, and an IOException
                    // leaves memoryCache null.
                    AdUtils.initDiskCache(context);
                }
            }
            ConfigManager.getInstance().getConfig();
            DownloadCompleteReceiver.register(context);
            ActionReceiver.register(context);
            PackageReceiver.register(context);
        }
    }

    @Deprecated
    public static Context getContext() {
        return appContext;
    }


    public static NagaOptions getOptions() {
        return options;
    }


    /**
     * 获取Naga SDK 的版本
     *
     * @return SDK版本
     */
    public static String getVersion() {
        return StringDecoder.decode("");
    }


}
