/*
 * Holds process-wide static state for the networking library: a request executor, the AdConfig, an
 * enable flag, the shared Callback2 and a cache directory path created on first use. It also
 * starts configuration syncing. getConfig throws until setConfig has run, so the config must be
 * set before anything reads it, such as ConfigManager's URL building. The three-argument init
 * prepares DnsManager and loads and syncs settings in secondary processes, or in other non-main
 * processes when asked. In the main process it registers lifecycle callbacks so that every resumed
 * activity triggers a settings check on a background thread.
 */
package com.bytedance.sdk.adnet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.config.AdConfig;
import com.bytedance.sdk.adnet.config.Callback2;
import com.bytedance.sdk.adnet.config.DnsManager;
import com.bytedance.sdk.adnet.core.ErrorLogger;
import com.bytedance.sdk.adnet.core.RequestExecutor;
import com.bytedance.sdk.adnet.core.RequestQueue;
import com.bytedance.sdk.adnet.core.RequestQueueFactory;
import com.bytedance.sdk.adnet.face.IHttpStack;
import com.bytedance.sdk.adnet.settings.ConfigManager;
import com.bytedance.sdk.adnet.d.Log2;
import com.bytedance.sdk.adnet.d.ProcessNameUtils;

import java.io.File;

import to.jp.df.download.StringDecoder;

public class AdNet {
  public static RequestExecutor requestQueue;
  private static String cachePath;
  private static AdConfig config;
  private static boolean enabled = true;
  private static Callback2 callback;

  public static RequestQueue newRequestQueue(Context context) {
    return RequestQueueFactory.create(context);
  }

  public static RequestQueue newRequestQueue(Context context, IHttpStack stack) {
    return RequestQueueFactory.create(context, stack);
  }

  /**
   * The path is built once, under the app cache directory, and kept in cachePath for later calls.
   * If building it throws, the error is logged and the earlier value is returned, which is null on
   * a first failure.
   */
  public static String getCachePath(Context context) {
    try {
      if (TextUtils.isEmpty(cachePath)) {
        File dir = new File(context.getCacheDir(), StringDecoder.decode(""));
        dir.mkdirs();
        cachePath = dir.getAbsolutePath();
      }
    } catch (Throwable e) {
      ErrorLogger.log(e, StringDecoder.decode(""));
    }

    return cachePath;
  }

  public static void setRequestQueue(RequestExecutor executor) {
    requestQueue = executor;
  }

  public static void setConfig(AdConfig adConfig) {
    config = adConfig;
  }

  /**
   * Throws IllegalArgumentException while no config has been set.
   */
  public static AdConfig getConfig() {
    if (config == null) {
      throw new IllegalArgumentException(StringDecoder.decode(""));
    } else {
      return config;
    }
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void init() {
    Log2.setLevel(Log2.Level.DEBUG);
  }

  public static void setCallback(Callback2 value) {
    callback = value;
  }

  public static Callback2 getCallback() {
    return callback;
  }

  /**
   * context must be non-null. application may be null, in which case no lifecycle callbacks are
   * registered.
   */
  public static void init(Context context, Application application, boolean syncInOtherProcess) {
    if (context == null) {
      throw new IllegalArgumentException(StringDecoder.decode(""));
    } else {
      DnsManager.getInstance().init(context, ProcessNameUtils.isMainProcess(context));
      // && binds tighter than ||. Settings are therefore loaded and synced in a secondary process
      // always, and in any other non-main process only when syncInOtherProcess is true.
      if (ProcessNameUtils.isSecondaryProcess(context) || !ProcessNameUtils.isMainProcess(context) && syncInOtherProcess) {
        ConfigManager.getInstance(context).loadSettings();
        ConfigManager.getInstance(context).sync();
      }

      if (ProcessNameUtils.isMainProcess(context)) {
        // Creating the singleton here also installs it as AdNet's callback, through
        // ConfigManager.getInstance.
        ConfigManager.getInstance(context);
        if (application != null) {
          // re-check the settings whenever an activity comes to the foreground
          application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
              AdNet.handleActivityResumed(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
          });
        }
      }

    }
  }

  /**
   * Does nothing for a null activity. The thread captures only the application context, and it
   * loads the stored settings before onNetworkChanged, which may start a sync.
   */
  public static void handleActivityResumed(Activity activity) {
    if (activity != null) {
      final Context appContext = activity.getApplicationContext();
      (new Thread(StringDecoder.decode("")) {
        public void run() {
          ConfigManager.getInstance(appContext).loadSettings();
          ConfigManager.getInstance(appContext);
          ConfigManager.onNetworkChanged(appContext);
        }
      }).start();
    }
  }
}
