/*
 * Wraps an ad whose real behaviour comes from a plugin. The constructor checks its arguments, then
 * initialises the manager on GDTADManager.INIT_EXECUTOR and, on the main thread, asks the plugin
 * object factory for a delegate. The fields ready, hybridAdDelegate and initLatch are shared
 * between that init work and loadUrl. loadUrl forwards to the delegate at once when ready;
 * otherwise it waits for the latch on a separate thread for up to 30 seconds. Failures are logged
 * and, where a listener exists, reported through onError on the main thread.
 */
package com.qq.e.ads.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.AdSdkUtils;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.pi.HADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import to.jp.df.download.StringDecoder;

/**
 * Hybrid 广告，实际实现由插件提供
 */
public class HybridAD implements HADI {

    /**
     * Set only on the main thread once the factory is found, and read by loadUrl only after ready
     * is seen as true.
     */
    HADI hybridAdDelegate;

    HybridADListener adListener;

    private volatile boolean inputValid; // 输入参数是否合法

    private volatile boolean contextValid; // Context 是否合法

    volatile boolean ready; // 是否已经获取到Delegate
    CountDownLatch initLatch = new CountDownLatch(1); // 用于等待初始化完成

    public HybridAD(final Context context, final String placementId, final HybridADSetting setting,
            final HybridADListener listener) {
        // With invalid arguments inputValid stays false, so every later loadUrl call only logs. No
        // init is started and the latch is never counted down.
        if (context == null || TextUtils.isEmpty(placementId) || listener == null) {
            GDTLogger.e(String.format(StringDecoder.decode(""), context, placementId, listener));
            return;
        }
        this.adListener = listener;
        inputValid = true;
        if (!AdSdkUtils.checkRequiredComponents(context)) {
            GDTLogger.e(StringDecoder.decode(""));
            return;
        }
        contextValid = true;

        // Initialisation runs off the caller's thread. Each path counts the latch down once,
        // either in the posted main-thread task or at the end of this task.
        GDTADManager.INIT_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                if (GDTADManager.getInstance().initWith(context, placementId)) {
                    try {
                        /**
                         * POFactory 又名 Plugin Object Factory ，主要作用是用于返回新广告类型的实例。
                         * 本例中，即返回了 { @link HybridAD } 的实例。
                         */
                        final POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                if (poFactory != null) {
                                    // The delegate is assigned before the volatile write to ready,
                                    // so any thread that reads ready as true also sees the
                                    // delegate.
                                    hybridAdDelegate = poFactory.getHybridAD(setting, listener);
                                    ready = true;
                                } else {
                                    GDTLogger.e(StringDecoder.decode(""));
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (adListener != null) {
                                                adListener.onError(AdSdkUtils.toAdError(2001));
                                            }
                                        }
                                    });
                                }
                                initLatch.countDown();
                            }
                        });
                        // Returning here skips the shared error path below, because the posted
                        // task counts the latch down itself.
                        return;
                    } catch (Throwable e) {
                        GDTLogger.e(StringDecoder.decode(""), e);
                        // A throwable while fetching the factory asks the plugin manager to roll
                        // the plugin back, then falls through to the error report.
                        PM pm = GDTADManager.getInstance().getPM();
                        if (pm != null) {
                            pm.autoRollbackPlugin(e.toString());
                        }
                    }
                } else {
                    GDTLogger.e(StringDecoder.decode(""));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if (adListener != null) {
                            adListener.onError(AdSdkUtils.toAdError(2001));
                        }
                    }
                });
                initLatch.countDown();
            }

        });
    }

    @Override
    public void loadUrl(final String url) {

        boolean isValid = false;

        if (inputValid && contextValid) {
            isValid = true;
        } else {
            GDTLogger.e(StringDecoder.decode(""));
        }

        if (isValid) {
            // On this fast path no thread is created, and the call runs on the caller's thread.
            if (ready) {
                hybridAdDelegate.loadUrl(url);
                return;
            }
            //开启子线程，进行等待，并进行超时预处理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //根据Latch等待异步操作完成
                        initLatch.await(30, TimeUnit.SECONDS);
                        if (!ready) {
                            GDTLogger.e(StringDecoder.decode(""));
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adListener != null) {
                                        adListener.onError(AdSdkUtils.toAdError(2001));
                                    }
                                }
                            });
                            return;
                        }

                        // This call runs on the waiting thread, not on the main thread.
                        hybridAdDelegate.loadUrl(url);
                    } catch (InterruptedException e) {
                        // An interruption while waiting is reported the same way as a timeout.
                        GDTLogger.e(StringDecoder.decode(""));
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (adListener != null) {
                                    adListener.onError(AdSdkUtils.toAdError(2001));
                                }
                            }
                        });
                    }

                }
            }).start();
        } else {
            GDTLogger.e(StringDecoder.decode(""));
        }
    }
}
