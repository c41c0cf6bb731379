/*
 * Keeps remote configuration fresh. A singleton decides when a sync is due, fetches config from a
 * list of URLs in order, stores the fetch time and hands the JSON data to DnsManager's config
 * store, which processUrl then uses to rewrite request URLs. In the main process, trySync calls
 * doSync, which throttles by elapsed time and network state. startSync, guarded by the syncing
 * flag, then runs runSync on a new thread. requestUrl walks the URLs and reports success (101) or
 * failure (102) to a handler on the main looper, where handleMessage clears the requesting and
 * syncing flags. Other processes only reload the stored config through refreshConfig.
 */
package com.bytedance.sdk.adnet.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.AdNet;
import com.bytedance.sdk.adnet.config.Callback2;
import com.bytedance.sdk.adnet.config.DnsManager;
import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.RequestRetryPolicy;
import com.bytedance.sdk.adnet.request.JsonObjectRequest;
import com.bytedance.sdk.adnet.utils.CallbackHandler;
import com.bytedance.sdk.adnet.d.Log2;
import com.bytedance.sdk.adnet.d.NetworkUtils2;
import com.bytedance.sdk.adnet.d.ProcessNameUtils;
import com.bytedance.sdk.adnet.d.QueryBuilder2;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ConfigManager implements Callback2, CallbackHandler.HandlerCallback {
  private static ConfigManager instance;
  private final Context context;
  private final boolean mainProcess;
  /**
   * When true, buildUrl adds a debug parameter with the value 1.
   */
  private volatile boolean debugMode = false;
  /**
   * Cleared by the first doSync, which also zeroes both timestamps so that the first main-process
   * sync is not held back by the interval test.
   */
  private boolean firstRun = true;
  /**
   * Set by runSync when a sync begins and cleared in handleMessage. doSync does nothing while it
   * is true.
   */
  private boolean requesting = false;
  /**
   * Milliseconds of the last successful sync in the main process, or of the last hourly reload
   * elsewhere. loadSettings seeds it from preferences.
   */
  private long lastSyncTime = 0L;
  /**
   * Time of the last sync started with network available, used for the 2-minute gap in doSync.
   */
  private long lastRequestTime = 0L;
  /**
   * Lets only one sync thread start at a time. startSync sets it with compareAndSet, and
   * handleMessage or a throw from tryUrls clears it.
   */
  private AtomicBoolean syncing = new AtomicBoolean(false);
  /**
   * Makes loadSettings run its body once per instance. doSync starts a sync even offline while it
   * is false.
   */
  private volatile boolean initialized = false;
  /**
   * Bound to the main looper, so handleMessage always runs on the main thread.
   */
  final CallbackHandler handler;

  private ConfigManager(Context context, boolean mainProcess) {
    this.handler = new CallbackHandler(Looper.getMainLooper(), this);
    this.context = context;
    this.mainProcess = mainProcess;
  }

  /**
   * Keeps the application context, not the caller's. Main-process status is decided once, when the
   * instance is first created.
   */
  public static ConfigManager getInstance(Context context) {
    synchronized(ConfigManager.class) {
      if (instance == null) {
        boolean isMain = ProcessNameUtils.isMainProcess(context);
        instance = new ConfigManager(context.getApplicationContext(), isMain);
        AdNet.setCallback(instance);
      }

      return instance;
    }
  }

  public void sync() {
    this.trySync(false);
  }

  /**
   * shortInterval true selects the 3-hour interval in doSync. Outside the main process,
   * refreshConfig is started on a new thread only while lastSyncTime is zero or less. Once a
   * reload or loadSettings has set it, later calls do nothing.
   */
  public synchronized void trySync(boolean shortInterval) {
    if (this.mainProcess) {
      this.doSync(shortInterval);
    } else if (this.lastSyncTime <= 0L) {
      try {
        (new Thread(StringDecoder.decode("")) {
          public void run() {
            ConfigManager.this.refreshConfig();
          }
        }).start();
      } catch (Throwable ignored) {
      }
    }

  }

  /**
   * Does nothing until getInstance has created the singleton. The main process syncs on the
   * shorter 3-hour interval.
   */
  public static void onNetworkChanged(Context context) {
    ConfigManager manager = instance;
    if (manager != null) {
      if (ProcessNameUtils.isMainProcess(context)) {
        manager.trySync(true);
      } else {
        manager.sync();
      }
    }

  }

  // outside the main process the stored config is reloaded at most once an hour
  synchronized void refreshConfig() {
    long now;
    // The timestamp is updated before the load, so a load that throws still waits a full hour
    // before the next attempt. On the first call lastSyncTime is 0, so the test passes at once.
    if (System.currentTimeMillis() - this.lastSyncTime > 3600000L) {
      now = System.currentTimeMillis();
      this.lastSyncTime = now;

      try {
        if (DnsManager.getInstance().getConfigStore() != null) {
          DnsManager.getInstance().getConfigStore().loadBackupConfig();
        }
      } catch (Exception ignored) {
      }
    }

  }

  /**
   * Runs under trySync's lock and returns at once while a request is in flight.
   */
  private void doSync(boolean shortInterval) {
    if (!this.requesting) {
      if (this.firstRun) {
        this.firstRun = false;
        this.lastSyncTime = 0L;
        this.lastRequestTime = 0L;
      }

      // 3 or 12 hours between syncs, at least 2 minutes between requests
      long interval = shortInterval ? 10800000L : 43200000L;
      long now = System.currentTimeMillis();
      // Example with shortInterval false: lastSyncTime 13 hours ago and lastRequestTime 1 minute
      // ago pass the first test but fail the 120000 ms test, so nothing starts. Two minutes later
      // both tests pass.
      if (now - this.lastSyncTime > interval && now - this.lastRequestTime > 120000L) {
        boolean networkAvailable = NetworkUtils2.isNetworkAvailable(this.context);
        // Before loadSettings has run, a sync starts even offline. runSync then loads the settings
        // and reports 102 without making a request.
        if (!this.initialized || networkAvailable) {
          this.startSync(networkAvailable);
        }
      }

    }
  }

  /**
   * Returns false, changing nothing, when a sync is already running. lastRequestTime moves only
   * when a request will really be made, so an offline start does not count toward the 2-minute
   * gap.
   */
  public boolean startSync(final boolean networkAvailable) {
    Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.syncing.get());
    if (!this.syncing.compareAndSet(false, true)) {
      Log2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
      return false;
    } else {
      if (networkAvailable) {
        this.lastRequestTime = System.currentTimeMillis();
      }

      (new Thread(StringDecoder.decode("")) {
        public void run() {
          ConfigManager.this.runSync(networkAvailable);
        }
      }).start();
      return true;
    }
  }

  /**
   * 101 marks success and sets lastSyncTime in memory; the stored copy was written earlier by
   * parseResponse. 102 marks failure and leaves lastSyncTime as it was, so the interval test still
   * passes on the next doSync. Other message codes are ignored.
   */
  public void handleMessage(Message message) {
    switch(message.what) {
      case 101:
        this.requesting = false;
        this.lastSyncTime = System.currentTimeMillis();
        Log2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        if (this.firstRun) {
          this.sync();
        }

        this.syncing.set(false);
        break;
      case 102:
        this.requesting = false;
        if (this.firstRun) {
          this.sync();
        }

        Log2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        this.syncing.set(false);
    }

  }

  /**
   * Runs its body once per instance. A stored time in the future is clamped to now. Example: with
   * a saved time 5 hours ahead and the 12-hour interval, the next sync waits 12 hours rather than
   * 17.
   */
  public synchronized void loadSettings() {
    if (!this.initialized) {
      this.initialized = true;
      SharedPreferences prefs = this.context.getSharedPreferences(StringDecoder.decode(""), 0);
      long savedTime = prefs.getLong(StringDecoder.decode(""), 0L);
      long now = System.currentTimeMillis();
      this.lastSyncTime = savedTime > now ? now : savedTime;
      if (DnsManager.getInstance().getConfigStore() != null) {
        DnsManager.getInstance().getConfigStore().loadCachedConfig();
      }

    }
  }

  /**
   * Returns null or empty input unchanged. On the main thread it only rewrites the URL. On other
   * threads it first makes sure stored config is loaded (main process) or refreshed hourly (other
   * processes). If anything throws, the URL is returned as it stood before the failing step.
   */
  public String processUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    } else if (Looper.myLooper() == Looper.getMainLooper()) {
      try {
        url = DnsManager.getInstance().rewriteUrl(url);
      } catch (Throwable ignored) {
      }

      return url;
    } else {
      try {
        if (this.mainProcess) {
          this.loadSettings();
        } else {
          this.refreshConfig();
        }

        url = DnsManager.getInstance().rewriteUrl(url);
      } catch (Throwable ignored) {
      }

      return url;
    }
  }

  /**
   * Runs on the thread started by startSync. requesting is set before any result arrives, so
   * doSync cannot overlap this sync. Without network it posts 102 at once instead of fetching.
   */
  void runSync(boolean networkAvailable) {
    Log2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
    this.loadSettings();
    this.requesting = true;
    if (!networkAvailable) {
      this.handler.sendEmptyMessage(102);
    } else {
      try {
        this.tryUrls();
      } catch (Exception e) {
        this.syncing.set(false);
      }

    }
  }

  /**
   * Never returns null, but throws through AdNet.getConfig when no config is set.
   */
  public String[] getUrls() {
    String[] urls = AdNet.getConfig().getConfigUrls();
    return urls != null && urls.length > 0 ? urls : new String[0];
  }

  /**
   * Accepts either a non-empty JSON string, whose status field must equal an expected value, or a
   * JSONObject whose status requestUrl has already checked. Anything else returns false. JSON
   * errors, including a missing data object, propagate as exceptions. On success the fetch time is
   * saved before the data goes to the config store.
   */
  private boolean parseResponse(Object response) throws Exception {
    JSONObject json = null;
    String text;
    if (response instanceof String) {
      text = (String)response;
      if (TextUtils.isEmpty(text)) {
        return false;
      }

      json = new JSONObject(text);
      text = json.getString(StringDecoder.decode(""));
      if (!StringDecoder.decode("").equals(text)) {
        return false;
      }
    } else if (response instanceof JSONObject) {
      json = (JSONObject)response;
    }

    if (json == null) {
      return false;
    } else {
      JSONObject data = json.getJSONObject(StringDecoder.decode(""));
      // Takes the same instance lock that guards loadSettings, refreshConfig and trySync.
      synchronized(this) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(StringDecoder.decode(""), 0).edit();
        long now = System.currentTimeMillis();
        editor.putLong(StringDecoder.decode(""), now);
        editor.apply();
      }

      if (DnsManager.getInstance().getConfigStore() != null) {
        DnsManager.getInstance().getConfigStore().applyRemoteConfig(data);
      }

      return true;
    }
  }

  /**
   * Always returns false. The outcome arrives later as a 101 or 102 handler message from
   * requestUrl.
   */
  private boolean tryUrls() {
    String[] urls = this.getUrls();
    if (urls != null && urls.length != 0) {
      this.requestUrl(0);
      return false;
    } else {
      return false;
    }
  }

  // requests the urls one after another until one answers with a valid config
  private void requestUrl(final int index) {
    // The URL list is read again from the config on each attempt. An index past the end ends the
    // chain with 102. For example, with two URLs, failures at 0 and 1 lead to requestUrl(2), which
    // sends 102.
    String[] urls = this.getUrls();
    if (urls != null && urls.length > index) {
      String url = urls[index];
      // An empty entry ends the chain with 102 rather than moving on to the next URL.
      if (TextUtils.isEmpty(url)) {
        this.sendMessage(102);
      } else {
        try {
          url = this.buildUrl(url);
          if (TextUtils.isEmpty(url)) {
            this.sendMessage(102);
            return;
          }

          JSONObject body = new JSONObject();
          (new JsonObjectRequest(0, url, body, new NetResponse.Listener<JSONObject>() {
            public void onResponse(NetResponse<JSONObject> response) {
              JSONObject result = response.result;
              if (result == null) {
                ConfigManager.this.requestUrl(index + 1);
              } else {
                String message = null;

                try {
                  message = result.getString(StringDecoder.decode(""));
                } catch (Exception ignored) {
                }

                if (!StringDecoder.decode("").equals(message)) {
                  ConfigManager.this.requestUrl(index + 1);
                } else {
                  try {
                    if (ConfigManager.this.parseResponse(result)) {
                      ConfigManager.this.sendMessage(101);
                    } else {
                      ConfigManager.this.requestUrl(index + 1);
                    }
                  } catch (Exception e) {
                    ConfigManager.this.requestUrl(index + 1);
                  }
                }

              }
            }

            public void onErrorResponse(NetResponse<JSONObject> response) {
              ConfigManager.this.requestUrl(index + 1);
            }
          })).setRetryPolicy((new RequestRetryPolicy()).setTimeout(10000).setMaxRetries(0)).build(AdNet.newRequestQueue(this.context));
        } catch (Throwable e) {
          // A throw while setting up the request is only logged; no 101 or 102 is sent from here.
          Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

      }
    } else {
      this.sendMessage(102);
    }
  }

  private void sendMessage(int what) {
    if (this.handler != null) {
      this.handler.sendEmptyMessage(what);
    }

  }

  /**
   * Returns null for an empty host. Otherwise the host goes between a fixed prefix and suffix,
   * followed by query parameters: coordinates and the locality, only when the address has both
   * latitude and longitude; the debug flag; the primary ABI; and the app id, channel, app name,
   * version code and device id from AdConfig.
   */
  private String buildUrl(String host) {
    if (TextUtils.isEmpty(host)) {
      return null;
    } else {
      String prefix = StringDecoder.decode("");
      String suffix = StringDecoder.decode("");
      Address address = AdNet.getConfig().getAddress(this.context);
      QueryBuilder2 builder = new QueryBuilder2(prefix + host + suffix);
      if (address != null && address.hasLatitude() && address.hasLongitude()) {
        builder.addDoubleParam(StringDecoder.decode(""), address.getLatitude());
        builder.addDoubleParam(StringDecoder.decode(""), address.getLongitude());
        String locality = address.getLocality();
        if (!TextUtils.isEmpty(locality)) {
          // The locality is encoded with Uri.encode before it is added.
          builder.addStringParam(StringDecoder.decode(""), Uri.encode(locality));
        }
      }

      if (this.debugMode) {
        builder.addIntParam(StringDecoder.decode(""), 1);
      }

      try {
        // Build.SUPPORTED_ABIS exists from API 21, so older devices use Build.CPU_ABI. A failure
        // here drops only the ABI parameter.
        String abi = Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0];
        builder.addStringParam(StringDecoder.decode(""), abi);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      builder.addStringParam(StringDecoder.decode(""), AdNet.getConfig().getAppId());
      builder.addStringParam(StringDecoder.decode(""), AdNet.getConfig().getChannel());
      builder.addStringParam(StringDecoder.decode(""), AdNet.getConfig().getAppName());
      builder.addIntParam(StringDecoder.decode(""), AdNet.getConfig().getVersionCode());
      builder.addStringParam(StringDecoder.decode(""), AdNet.getConfig().getDeviceId());
      return builder.toString();
    }
  }
}
