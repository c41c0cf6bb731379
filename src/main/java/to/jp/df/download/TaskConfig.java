/*
 * Holds the settings for one download task in a builder style. The constructor takes a context and
 * a key, each setter stores one value and returns this for chaining, and getters read the values
 * back. Nothing is validated or copied: setters assign exactly what they receive, and fields never
 * set keep the defaults from their initialisers. The object only stores data and acts on none of
 * it.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.a.g;
import com.ss.android.socialbase.downloader.info.e;

import java.util.List;

public class TaskConfig {

    /**
     * Defaults: the dialog is shown, the notification is visible, logging is on and overwrite is
     * off; flags without an initialiser start false.
     */
    private boolean showDialog = true;
    private boolean hideNotification = false;
    private boolean enableLog = true;
    private boolean overwrite = false;
    private boolean keepScreenOn;
    private boolean cancelable;
    private boolean forceRestart;
    private boolean wifiOnly;
    private boolean resumable;
    private boolean allowCellular;
    private boolean silent;
    private boolean verbose;
    private boolean autoRetry;
    /**
     * Progress is on by default, unlike most other flags, which start false.
     */
    private boolean progressEnabled = true;
    private boolean debugMode;

    private String url;
    private String fileName;
    private String savePath;
    /**
     * Starts from a decoded string; setUserAgent replaces it with any value, null included.
     */
    private String userAgent = StringDecoder.decode("");
    private String title;
    private String subtitle;
    private String description;

    /**
     * Set only by the constructor; no setter in this class changes it.
     */
    private String taskKey;
    /**
     * Holds the application context of the constructor argument rather than the argument itself,
     * so passing an activity does not keep that activity referenced here.
     */
    private Context appContext;
    private DownloadListener strategy;
    private DownloadListener fallbackStrategy;
    private BaseNotifier notifier;
    private SizeToBlockMapper eventHandler;
    private ByteRangeProvider configProvider;
    private DownloadEventListener installer;
    private UriResolver network;
    private DownloadTaskFilter sessionHolder;
    private JsonReporter listener;
    private LegacyDownloadNotifier dialogHandler;

    private Activity activity;
    private List<e> segments;
    /**
     * Starts as g.a until setDownloadPolicy replaces it.
     */
    private g downloadPolicy = g.a;

    /**
     * Starts at 0 and is stored by setMaxRetries without any range check, so negative values are
     * kept as given.
     */
    private int maxRetries;
    /**
     * Starts at 150; setTimeout stores any int unchanged.
     */
    private int timeout = 150;

    public Activity getActivity() { return activity; }
    public Context getAppContext() { return appContext; }
    public String getTaskKey() { return taskKey; }
    public String getFileName() { return fileName; }
    public String getUrl() { return url; }
    public List<e> getSegments() { return segments; }
    public boolean isShowDialog() { return showDialog; }
    public boolean isHideNotification() { return hideNotification; }
    public boolean isEnableLog() { return enableLog; }
    public boolean isOverwrite() { return overwrite; }
    public DownloadListener getStrategy() { return strategy; }
    public DownloadListener getFallbackStrategy() { return fallbackStrategy; }
    public String getSavePath() { return savePath; }
    public String getUserAgent() { return userAgent; }
    public boolean isCancelable() { return cancelable; }
    public BaseNotifier getNotifier() { return notifier; }

    public SizeToBlockMapper getEventHandler() { return eventHandler; }
    public boolean isWifiOnly() { return wifiOnly; }
    public boolean isForceRestart() { return forceRestart; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }

    public boolean isResumable() { return resumable; }
    public boolean isAllowCellular() { return allowCellular; }
    public boolean isSilent() { return silent; }
    public ByteRangeProvider getConfigProvider() { return configProvider; }
    public int getTimeout() { return timeout; }
    public int getMaxRetries() { return maxRetries; }


    public boolean isKeepScreenOn() { return keepScreenOn; }
    public boolean isVerbose() { return verbose; }
    public boolean isProgressEnabled() { return progressEnabled; }
    public g getDownloadPolicy() { return downloadPolicy; }

    public boolean isAutoRetry() { return autoRetry; }
    public String getDescription() { return description;  }

    public JsonReporter getListener() { return listener; }
    public LegacyDownloadNotifier getDialogHandler() { return dialogHandler; }
    public DownloadEventListener getInstaller() { return installer; }
    public UriResolver getNetwork() { return network; }
    public DownloadTaskFilter getSessionHolder() { return sessionHolder; }
    public boolean isDebugMode() { return debugMode; }

    /**
     * A null context fails immediately on getApplicationContext; the key is stored as given, even
     * if null, because the annotation does not enforce anything.
     */
    public TaskConfig(@NonNull Context activity, @NonNull String uniqueKey) {
        this.appContext = activity.getApplicationContext();
        this.taskKey = uniqueKey;
    }
    /**
     * Each setter assigns one field and returns this, so calls chain, as in new TaskConfig(ctx,
     * key).setUrl(u).setFileName(n).
     */
    public TaskConfig setFileName(String file) {
        this.fileName = file;
        return this;
    }
    public TaskConfig setDescription(String desc) {
        this.description = desc;
        return this;
    }
    public TaskConfig setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }
    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are
     * visible through getSegments.
     */
    public TaskConfig setSegments(List<e> seg) {
        this.segments = seg;
        return this;
    }
    public TaskConfig setShowDialog(boolean s) {
        this.showDialog = s;
        return this;
    }
    public TaskConfig setHideNotification(boolean h) {
        this.hideNotification = h;
        return this;
    }
    public TaskConfig setOverwrite(boolean o) {
        this.overwrite = o;
        return this;
    }
    public TaskConfig setStrategy(DownloadListener d) {
        this.strategy = d;
        return this;
    }
    public TaskConfig setSavePath(String s) {
        this.savePath = s;
        return this;
    }
    /**
     * Passing null replaces the decoded default, and getUserAgent then returns null.
     */
    public TaskConfig setUserAgent(String ua) {
        this.userAgent = ua;
        return this;
    }
    public TaskConfig setCancelable(boolean c) {
        this.cancelable = c;
        return this;
    }
    public TaskConfig setEventHandler(SizeToBlockMapper key) {
        this.eventHandler = key;
        return this;
    }

    public TaskConfig setWifiOnly(boolean wifi) {
        this.wifiOnly = wifi;
        return this;
    }

    public TaskConfig setForceRestart(boolean fr) {
        this.forceRestart = fr;
        return this;
    }

    public TaskConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public TaskConfig setSubtitle(String sub) {
        this.subtitle = sub;
        return this;
    }

    public TaskConfig setResumable(boolean res) {
        this.resumable = res;
        return this;
    }

    public TaskConfig setAllowCellular(boolean cell) {
        this.allowCellular = cell;
        return this;
    }

    public TaskConfig setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public TaskConfig setKeepScreenOn(boolean on) {
        this.keepScreenOn = on;
        return this;
    }

    public TaskConfig setVerbose(boolean v) {
        this.verbose = v;
        return this;
    }

    /**
     * No bounds are applied: 0 or a negative value is returned by getTimeout exactly as stored.
     */
    public TaskConfig setTimeout(int t) {
        this.timeout = t;
        return this;
    }

    public TaskConfig setMaxRetries(int retries) {
        this.maxRetries = retries;
        return this;
    }

    public TaskConfig setProgressEnabled(boolean en) {
        this.progressEnabled = en;
        return this;
    }

    /**
     * Accepts null, which replaces the g.a default, and getDownloadPolicy then returns null.
     */
    public TaskConfig setDownloadPolicy(g p) {
        this.downloadPolicy = p;
        return this;
    }

    public TaskConfig setAutoRetry(boolean auto) {
        this.autoRetry = auto;
        return this;
    }

    /**
     * The resolver is returned unchanged by getNetwork; a null argument clears it.
     */
    public TaskConfig setNetwork(UriResolver net) {
        this.network = net;
        return this;
    }
}
