/*
 * Connects one ad's app download to a shared downloader and to the ad's click handling. A callback
 * object receives each downloader status change and records it as a numeric status. It forwards
 * each change either to a local listener dispatcher or, in multi-process mode, through a
 * single-thread executor to a binder-based listener manager keyed by a hash of the ad. handleClick
 * tries, in order, a deep link from the app info, launching an installed package, a direct deep
 * link, a web intent and finally the download action. Each launch attempt posts a message that is
 * checked three seconds later on the main looper. Binding and unbinding with the downloader, and
 * registering remote listeners, are kept in step through the listening flag and the listeners
 * list.
 */
package com.bytedance.sdk.openadsdk.downloadnew.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.IListenerManager;
import com.bytedance.sdk.openadsdk.ITTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.analytics.AdEventReporter;
import com.bytedance.sdk.openadsdk.analytics.EventDispatcher;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.WebPageLauncher;
import com.bytedance.sdk.openadsdk.core.model.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.downloadnew.control.event.DownloadEventBuilder;
import com.bytedance.sdk.openadsdk.downloadnew.core.DownloadController;
import com.bytedance.sdk.openadsdk.downloadnew.core.DownloadListenerDispatcher;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessChecker;
import com.bytedance.sdk.openadsdk.multipro.aidl.BinderPool;
import com.bytedance.sdk.openadsdk.multipro.aidl.manager.ListenerManagerStub;
import com.bytedance.sdk.openadsdk.multipro.aidl.wrapper.AppDownloadListenerWrapper;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.DownloadDialogHelper;
import com.bytedance.sdk.openadsdk.utils.HashUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;
import com.bytedance.sdk.openadsdk.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import to.jp.df.download.AdEvent2;
import to.jp.df.download.ConfigProvider2;
import to.jp.df.download.DownloadOptions;
import to.jp.df.download.DownloadRequest;
import to.jp.df.download.DownloadSnapshot;
import to.jp.df.download.StringDecoder;

/**
 * Implements WeakHandler.HandlerCallback so the delayed launch checks posted by tryDirectDownload
 * and tryDeepLink come back through handleMessage on the main looper.
 */
public class AppDownloadController implements DownloadController, WeakHandler.HandlerCallback {
  /**
   * Binder code passed to queryBinder to reach the remote listener manager; getListenerManager
   * passes the literal 3, which is the same value.
   */
  private static final int TT_APP_DOWNLOAD_LISTENER = 3;

  /**
   * Held weakly so the controller does not keep an activity alive; getContext falls back to the
   * global AppContext once it is cleared or nulled.
   */
  private WeakReference<Context> contextRef;
  private WeakReference<View> boundView;
  private final AdInfo2 adModel;
  private final AdDownloadConfig downloadModel;
  private String adTag;
  private int networkType = -1;
  /**
   * Status codes written by statusListener: 1 idle, 2 started, 3 active, 4 paused, 5 failed, 6
   * finished, 7 installed. onDownloadAction and tryOpenAppLink branch on these values.
   */
  private final AtomicInteger downloadStatus = new AtomicInteger(1);
  /**
   * Set true by the installed callback and by the click paths that launch something; set false
   * again while a download is active or paused.
   */
  private final AtomicBoolean installed = new AtomicBoolean(false);
  /**
   * Lets tryOpenAppLink run its silent-download step once, or again only while installed is true.
   */
  private boolean fallbackTried = false;
  private final AtomicLong delayMillis = new AtomicLong();
  /**
   * True while statusListener is bound to the downloader; unregisterListener only unbinds when it
   * is set, so a second unbind is skipped.
   */
  private final AtomicBoolean listening = new AtomicBoolean(false);
  private boolean resumed;
  private boolean dialogDisabled = false;
  private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
  /**
   * Written by tryLaunch and tryDeepLink; handleMessage reads it to decide whether a failed launch
   * falls back to the download action.
   */
  private boolean wantsLaunch = true;
  private DownloadListenerDispatcher statusCallback;
  /**
   * Message ids handed to setResultCallback, kept so destroy can remove each one from
   * DownloadEventConfig; the set drops duplicate ids.
   */
  private HashSet<Integer> pendingIds;
  /**
   * A single worker thread, so remote status callbacks are delivered in the order the downloader
   * raised them.
   */
  protected ExecutorService executor;
  /**
   * Identifies this ad to the remote listener manager, both for callback delivery and for listener
   * registration.
   */
  private String downloadKey;
  protected IListenerManager listenerManager;
  private DownloadRequest downloadRequest;
  private ConfigProvider2 downloadParams;
  private AdEvent2 downloadConfig;

  /**
   * Every callback first records its status code, then forwards the event: in multi-process mode
   * to executeCallback, otherwise straight to statusCallback, which is null-checked before use.
   */
  private final DownloadOptions statusListener = new DownloadOptions() {
    @Override
    public void onIdle() {
      AppDownloadController.this.downloadStatus.set(1);
      AppDownloadController.logDebug(StringDecoder.decode(""));
      if (MultiProcessChecker.isMultiProcess()) {
        AppDownloadController.this.executeCallback(StringDecoder.decode(""), 0L, 0L, null, null);
      } else {
        if (AppDownloadController.this.statusCallback != null)
          AppDownloadController.this.statusCallback.onIdle();
      }
    }

    @Override
    public void onDownloadStart(@NonNull DownloadRequest request, @Nullable ConfigProvider2 params) {
      long taskId = request.getId();
      AppDownloadController.this.downloadStatus.set(2);
      AppDownloadController.logDebug(StringDecoder.decode("") + taskId);
      AppDownloadController.this.setDelayMillis(taskId);
      if (MultiProcessChecker.isMultiProcess()) {
        AppDownloadController.this.executeCallback(StringDecoder.decode(""), 0L, 0L, null, null);
      } else {
        if (AppDownloadController.this.statusCallback != null)
          AppDownloadController.this.statusCallback.onIdle();
      }
    }

    @Override
    public void onDownloadActive(DownloadSnapshot snapshot, int reason) {
      AppDownloadController.this.downloadStatus.set(3);
      // Progress means the app is not installed yet, even if a click path set the flag earlier.
      AppDownloadController.this.installed.set(false);
      AppDownloadController.this.setDelayMillis(snapshot.downloadId);
      AppDownloadController.logDebug(StringDecoder.decode("") + snapshot.downloadedBytes + StringDecoder.decode("") + snapshot.totalBytes);

      if (MultiProcessChecker.isMultiProcess()) {
        // Remote delivery carries the snapshot's byte counts and file path, with the app name in
        // the last slot.
        AppDownloadController.this.executeCallback(StringDecoder.decode(""), snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath, AppDownloadController.this.downloadModel.getAppName());
      } else {
        if (AppDownloadController.this.statusCallback != null) {
          AppDownloadController.this.statusCallback.onDownloadActive(
                  snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath,
                  AppDownloadController.this.downloadModel.getAppName());
        }
      }
    }

    @Override
    public void onDownloadPaused(DownloadSnapshot snapshot, int reason) {
      AppDownloadController.this.downloadStatus.set(4);
      AppDownloadController.this.installed.set(false);
      AppDownloadController.this.setDelayMillis(snapshot.downloadId);
      AppDownloadController.logDebug(StringDecoder.decode("") + snapshot.downloadedBytes + StringDecoder.decode("") + snapshot.totalBytes);
      if (MultiProcessChecker.isMultiProcess()) {
        AppDownloadController.this.executeCallback(StringDecoder.decode(""), snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath, AppDownloadController.this.downloadModel.getAppName());
      } else {
        if (AppDownloadController.this.statusCallback != null) {
          AppDownloadController.this.statusCallback.onDownloadPaused(
                  snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath,
                  AppDownloadController.this.downloadModel.getAppName());
        }
      }
    }

    @Override
    public void onDownloadFailed(DownloadSnapshot snapshot) {
      AppDownloadController.this.downloadStatus.set(5);
      AppDownloadController.this.setDelayMillis(snapshot.downloadId);
      AppDownloadController.logDebug(StringDecoder.decode("") + snapshot.downloadedBytes + StringDecoder.decode("") + snapshot.totalBytes);
      if (MultiProcessChecker.isMultiProcess()) {
        AppDownloadController.this.executeCallback(StringDecoder.decode(""), snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath, AppDownloadController.this.downloadModel.getAppName());
      } else {
        if (AppDownloadController.this.statusCallback != null) {
          AppDownloadController.this.statusCallback.onDownloadFailed(
                  snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath,
                  AppDownloadController.this.downloadModel.getAppName());
        }
      }
    }

    @Override
    public void onInstalled(DownloadSnapshot snapshot) {
      AppDownloadController.this.downloadStatus.set(7);
      // The only downloader callback that sets installed to true.
      AppDownloadController.this.installed.set(true);
      AppDownloadController.this.setDelayMillis(snapshot.downloadId);
      AppDownloadController.logDebug(StringDecoder.decode("") + snapshot.downloadedBytes + StringDecoder.decode("") + snapshot.totalBytes);
      if (MultiProcessChecker.isMultiProcess()) {
        AppDownloadController.this.executeCallback(StringDecoder.decode(""), snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath, AppDownloadController.this.downloadModel.getAppName());
      } else {
        if (AppDownloadController.this.statusCallback != null)
          AppDownloadController.this.statusCallback.onInstalled(snapshot.filePath, AppDownloadController.this.downloadModel.getAppName());
      }
    }

    @Override
    public void onDownloadFinished(DownloadSnapshot snapshot) {
      // Finished is code 6; onDownloadAction treats it as installed after a later click.
      AppDownloadController.this.downloadStatus.set(6);
      AppDownloadController.this.setDelayMillis(snapshot.downloadId);
      AppDownloadController.logDebug(StringDecoder.decode("") + snapshot.downloadedBytes + StringDecoder.decode("") + snapshot.totalBytes);
      if (MultiProcessChecker.isMultiProcess()) {
        AppDownloadController.this.executeCallback(StringDecoder.decode(""), snapshot.downloadedBytes, snapshot.totalBytes, snapshot.filePath, AppDownloadController.this.downloadModel.getAppName());
      } else {
        if (AppDownloadController.this.statusCallback != null) {
          AppDownloadController.this.statusCallback.onDownloadFinished(
                  snapshot.downloadedBytes, snapshot.filePath,
                  AppDownloadController.this.downloadModel.getAppName());
        }
      }
    }
  };

  /**
   * Fills a task and queues it on the executor. The two byte setters each write the other field,
   * so setTotalBytes(downloadedBytes) stores into currentBytes and setCurrentBytes(totalBytes)
   * stores into totalBytes. For example, 40 of 100 bytes ends up as currentBytes 40 and totalBytes
   * 100, the same as the constructor. The path lands in status and the app name in extra.
   */
  private void executeCallback(String name, long downloadedBytes, long totalBytes, String path, String url) {
    if (this.callbackTask == null) {
      this.callbackTask = new DownloadCallbackTask(name, downloadedBytes, totalBytes, path, url);
    } else {
      this.callbackTask.setFileName(name);
      this.callbackTask.setTotalBytes(downloadedBytes);
      this.callbackTask.setCurrentBytes(totalBytes);
      this.callbackTask.setStatus(path);
      this.callbackTask.setExtra(url);
    }
    this.executor.execute(this.callbackTask);
    // Clearing the field makes the next call construct a fresh task, so a task still waiting in
    // the executor is never changed by a later callback.
    this.callbackTask = null;
  }
  /**
   * One status snapshot, run on the executor, that forwards the event to the remote listener
   * manager under downloadKey.
   */
  class DownloadCallbackTask implements Runnable {
    String fileName;
    long currentBytes;
    long totalBytes;
    String status;
    String extra;

    public DownloadCallbackTask() {
    }

    public DownloadCallbackTask(String fileName, long currentBytes, long totalBytes, String status, String extra) {
      this.fileName = fileName;
      this.currentBytes = currentBytes;
      this.totalBytes = totalBytes;
      this.status = status;
      this.extra = extra;
    }

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    /**
     * Stores into currentBytes; executeCallback passes the downloaded count here.
     */
    public void setTotalBytes(long totalBytes) {
      this.currentBytes = totalBytes;
    }

    /**
     * Stores into totalBytes; executeCallback passes the total size here.
     */
    public void setCurrentBytes(long currentBytes) {
      this.totalBytes = currentBytes;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setExtra(String extra) {
      this.extra = extra;
    }

    @Override
    public void run() {
      // Any Throwable from the binder call, including one caused by a null manager, is logged so
      // the executor thread keeps running for later callbacks.
      try {
        getListenerManager().executeAppDownloadCallback(AppDownloadController.this.downloadKey,
                this.fileName,
                this.currentBytes,
                this.totalBytes,
                this.status,
                this.extra);
      } catch (Throwable e) {
        LogUtils2.warn(StringDecoder.decode(""), StringDecoder.decode(""), e);
      }

    }
  }
  /**
   * The first executeCallback fills this instance through the setters; every later call builds a
   * new task because the field is nulled after queuing.
   */
  private AppDownloadController.DownloadCallbackTask callbackTask = new DownloadCallbackTask();
  /**
   * Wrappers registered with the remote manager. Access is synchronized on the list itself,
   * because registration and unregistration each run on their own thread.
   */
  private List<ITTAppDownloadListener> listeners = new ArrayList();

  /**
   * Builds the download request, params and config from the ad and binds at once. The executor is
   * created before anything else because status callbacks may use it as soon as start2 binds.
   */
  public AppDownloadController(Context context, AdInfo2 adInfo2, String adTag) {
    this.executor = Executors.newSingleThreadExecutor();
    this.contextRef = new WeakReference<>(context);
    this.adModel = adInfo2;
    this.downloadModel = this.adModel.getExtInfo();
    this.adTag = adTag;
    this.networkType = AppUtils.getAdSlotType(this.adModel.getMaterialId());
    // An int plus a String concatenates, so hashCode 42 and JSON text J give the input "42"
    // followed by J, which is then hashed.
    this.downloadKey = HashUtils.hash(this.adModel.hashCode() + this.adModel.toJson().toString());
    logDebug(StringDecoder.decode("") + adTag);
    // Without a download model the constructor stops here. statusCallback and the request stay
    // null, and every method that checks downloadModel returns early.
    if (this.downloadModel == null) {
      LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode(""));
      return;
    }
    // Seeds the global context if nothing has set it, so getContext always has a fallback.
    if (AppContext.getContext() == null) {
      AppContext.setContext(context);
    }
    this.statusCallback = new DownloadListenerDispatcher();
    // These three objects are what registerListener binds with and what performDownload hands to
    // the downloader's action call.
    this.downloadRequest = DownloadEventBuilder.buildDownloadEvent(adTag, adInfo2, null).build();
    this.downloadParams = DownloadEventBuilder.buildPlayableEvent(adInfo2).build();
    this.downloadConfig = DownloadEventBuilder.buildFunnelEvent(adInfo2, adTag).build();
    this.start2();
  }

  /**
   * Queries the binder lazily and caches the result. It is not synchronized; in the shown code
   * only the executor thread calls it.
   */
  protected IListenerManager getListenerManager() {
    if (this.listenerManager == null) {
      this.listenerManager = ListenerManagerStub.asInterface(BinderPool.getInstance(AppContext.getContext()).queryBinder(3));
    }
    return this.listenerManager;
  }

  private static void logDebug(String log) {
    LogUtils2.debug(StringDecoder.decode(""), log);
  }

  /**
   * Binds statusListener to the downloader, then runs init.
   */
  @Override
  public void start2() {
    this.registerListener();
    this.init();
  }

  /**
   * Restores the global context if it was lost and rebinds to the downloader.
   */
  @Override
  public void resume() {
    if (AppContext.getContext() == null) {
      AppContext.setContext(this.getContext());
    }
    this.resumed = true;
    this.registerListener();
  }

  @Override
  public void pause() {
    this.resumed = false;
  }

  /**
   * Teardown: clears local listeners, unbinds from the downloader, drops pending result callbacks
   * and releases the context.
   */
  @Override
  public void destroy() {
    if (this.statusCallback != null) {
      this.statusCallback.clear();
    }
    // Must run before contextRef is cleared, because handleActivityResume returns early when
    // contextRef is null and would then skip unregistering remote listeners.
    this.unregisterListener();
    if (this.pendingIds != null) {
      Iterator<Integer> iterator = this.pendingIds.iterator();
      while (iterator.hasNext()) {
        int listenerId = iterator.next();
        // Removes the registered result callback; iterator.remove empties the set, so a second
        // destroy removes nothing.
        DownloadEventConfig.removeResultCallback(listenerId);
        iterator.remove();
      }
    }
    if (this.contextRef != null) {
      this.contextRef.clear();
      this.contextRef = null;
    }
  }

  @Override
  public void bindActivity(@NonNull Activity activity) {
    LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode("") + activity.getLocalClassName());
    if (activity == null) {
      return;
    }
    // Replaces any previous context so dialogs and launches can use the activity, then rebinds.
    this.contextRef = new WeakReference<Context>(activity);
    this.registerListener();
  }

  @Override
  public void bindView(View view) {
    // A null view leaves the earlier binding in place.
    if (view != null) {
      this.boundView = new WeakReference<>(view);
    }
  }

  /**
   * Called at the end of each unregisterListener. It drops remote listeners unless there is no
   * live activity, or AdSdkManager says listeners for this activity should be kept.
   */
  private void handleActivityResume() {
    logDebug(StringDecoder.decode(""));
    if (this.contextRef == null) {
      logDebug(StringDecoder.decode(""));
      return;
    }
    Activity activity = this.contextRef.get() instanceof Activity ? (Activity) this.contextRef.get() : null;
    if (activity == null) {
      logDebug(StringDecoder.decode(""));
      return;
    }

    if (AdSdkManager.getInstance().shouldKeepListeners(activity)) {
      logDebug(StringDecoder.decode(""));
      return;
    }
    unregisterRemoteListeners();
  }

  public void setDialogDisabled(boolean disabled) {
    this.dialogDisabled = disabled;
  }

  /**
   * Synchronized with registerListener so a bind and an unbind never interleave on this instance.
   */
  private synchronized void unregisterListener() {
    logDebug(StringDecoder.decode("") + this.listening.get());
    if (this.downloadModel == null) {
      return;
    }
    if (this.listening.get()) {
      this.listening.set(false);
      // Unbinds with the same URL and hashCode pair that registerListener binds with.
      DownloadEventConfig.getDownloader().unbind(
              this.downloadRequest.getUrl(), this.hashCode());
    }
    handleActivityResume();
  }

  /**
   * Marks the controller as listening and binds statusListener with the current context. Calling
   * it while already bound simply binds again.
   */
  private synchronized void registerListener() {
    logDebug(StringDecoder.decode("") + this.listening.get());
    if (this.downloadModel == null) {
      return;
    }
    this.listening.get();
    this.listening.set(true);

    DownloadEventConfig.getDownloader().bind(
            this.getContext(),
            this.hashCode(),
            this.statusListener,
            this.downloadRequest);
  }


  @Override
  public boolean isInstalled() {
    return this.installed.get();
  }

  public void setDelayMillis(long delayMillis) {
    this.delayMillis.set(delayMillis);
  }

  /**
   * Hands the ad's download URL to the downloader. It gives up on a missing context or model, on a
   * disallowed save path, or when the APK is already present.
   */
  @Override
  public void performDownload() {
    if (this.getContext() == null || this.downloadModel == null) {
      return;
    }
    TTCustomController customController =
            AdSdkManager.getInstance().getCustomController();
    // When the host forbids external storage writes, only a save path under the data directory is
    // allowed. With a data directory of /data, a path under /data/user proceeds, while one under
    // /storage returns. A null path or any exception lets the download continue.
    if (customController != null && !customController.isCanUseWriteExternal()) {
      try {
        String savePath = DownloadEventConfig.downloadPath;
        String rootPath = Environment.getDataDirectory().getAbsolutePath();
        if (savePath != null && !savePath.startsWith(rootPath)) {
          return;
        }
      } catch (Throwable ignored) {
      }
    }
    // For ads that are not native-render, an APK that is already downloaded produces a toast
    // instead of a new download.
    if (!this.adModel.isNativeRender()
            && DownloadEventConfig.isApkDownloaded(this.getContext(), this.downloadModel.getDownloadUrl())) {
      logDebug(StringDecoder.decode(""));
      Toast.makeText(this.getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
      return;
    }

    logDebug(StringDecoder.decode("") + this.downloadStatus);
    // Runs the downloader's action with mode 2, the request id, and the funnel config and params
    // built in the constructor.
    DownloadEventConfig.getDownloader().action(
            this.downloadModel.getDownloadUrl(),
            this.downloadRequest.getId(),
            2,
            this.downloadConfig,
            this.downloadParams);
    logDebug(StringDecoder.decode("") + this.downloadStatus);
  }

  @Override
  public void cancelDownload() {
    this.restart(0L);
  }

  /**
   * Cancels the task for the request URL, then rebinds so statusListener still hears later events
   * for this URL. delayMs is not read.
   */
  public void restart(long delayMs) {
    if (this.downloadModel == null) {
      return;
    }
    this.listening.set(false);
    DownloadEventConfig.getDownloader().cancel(
            this.downloadRequest.getUrl(), true);
    this.registerListener();
  }

  /**
   * Tries each way of answering a click in a fixed order and stops at the first that succeeds. If
   * none succeeds it falls back to the download action. Three of the successful paths mark the app
   * as installed.
   */
  @Override
  public void handleClick() {
    if (this.getContext() == null || this.downloadModel == null) {
      return;
    }
    if (this.tryOpenAppLink()) {
      this.installed.set(true);
      return;
    }
    if (this.tryOpenWebLink()) {
      return;
    }
    if (this.tryDirectDownload()) {
      this.installed.set(true);
      return;
    }
    // Only reached after the three earlier attempts fail; wantsLaunch is passed through and stored
    // again inside.
    if (this.tryDeepLink(this.wantsLaunch)) {
      this.installed.set(true);
      return;
    }
    this.fallbackToLink();
  }

  /**
   * True only for interaction type 3 with a deep link URL present in the download model.
   */
  @Override
  public boolean canDirectDownload() {
    return this.adModel != null && this.adModel.getConfig() != null
            && this.downloadModel != null
            && this.adModel.getConfig().getInteractionType() == 3
            && this.downloadModel.getDeepLinkUrl() != null;
  }

  /**
   * Launches the download model's deep link. On success it schedules message 9 for three seconds
   * later so handleMessage can check whether the app left the foreground. On failure it reports
   * the show event with false right away.
   */
  private boolean tryDirectDownload() {
    if (this.downloadModel == null || !this.canDirectDownload()) {
      return false;
    }
    boolean launched = AppDownloadController.openDeepLink(
            this.getContext(), this.downloadModel.getDeepLinkUrl(), this.adModel, this.adTag);
    if (launched) {
      Message msg = Message.obtain();
      msg.what = 9;
      handler.sendMessageDelayed(msg, 3000L);
    } else {
      this.sendShowEvent(false);
    }
    return launched;
  }

  /**
   * Starts an activity for url using a decoded action string, optionally recording an app open
   * first. Any exception, including one from parsing or starting the activity, yields false.
   */
  public static boolean openDeepLink(Context context, String url, AdInfo2 adModel, String logTag) {
    if (context == null) {
      return false;
    }
    boolean launched = false;
    try {
      if (AppContext.getSettings().isOpenReportEnabled()) {
        AppUtils.recordAppOpen(adModel, logTag);
      }
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(StringDecoder.decode(""));
      intent.setData(uri);
      // NEW_TASK is needed because the context may be the application context, not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(StringDecoder.decode(""), url);
      context.startActivity(intent);
      launched = true;
    } catch (Throwable ignored) {
    }
    return launched;
  }

  /**
   * Like openDeepLink, but it refuses empty URLs and URLs lacking a decoded marker string, and it
   * adds no URL extra.
   */
  public static boolean openWebIntent(Context context, String url, AdInfo2 adModel, String logTag) {
    if (context == null || TextUtils.isEmpty(url)) return false;
    if (!url.contains(StringDecoder.decode(""))) return false;
    boolean launched = false;
    try {
      if (AppContext.getSettings().isOpenReportEnabled()) {
        AppUtils.recordAppOpen(adModel, logTag);
      }
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(StringDecoder.decode(""));
      intent.setData(uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      launched = true;
    } catch (Throwable ignored) {
    }
    return launched;
  }

  /**
   * Prefers the bound context while it is alive, otherwise the global AppContext, which may itself
   * be null.
   */
  private Context getContext() {
    return this.contextRef != null && this.contextRef.get() != null ? this.contextRef.get() : AppContext.getContext();
  }

  /**
   * Opens the app info's deep link when some activity can handle it. If the link is missing or
   * cannot be resolved and no download is active or paused, it may start the silent-download step
   * instead. Returns true only when the activity started.
   */
  public boolean tryOpenAppLink() {
    if (this.adModel.getAppInfo() == null) return false;
    String appLink = this.adModel.getAppInfo().getDeepLinkUrl();
    if (!TextUtils.isEmpty(appLink)) {
      Uri uri = Uri.parse(appLink);
      Intent intent = new Intent(StringDecoder.decode(""));
      intent.setData(uri);
      if (AppUtils.canHandleIntent(this.getContext(), intent)) {
        // NEW_TASK only for a non-activity context; an activity can start the intent in its own
        // task.
        if (!(this.getContext() instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
          if (AppContext.getSettings().isOpenReportEnabled()) {
            AppUtils.recordAppOpen(this.adModel, this.adTag);
          }
          this.getContext().startActivity(intent);
          // A true result means the silent-download path took the event, so the map event is
          // reported only when it returns false.
          boolean dialogShown = this.startSilentDownload(this.adTag,
                  StringDecoder.decode(""), this.adModel);
          if (!dialogShown) {
            AdEventReporter.reportMapEvent(this.getContext(), this.adModel, this.adTag,
                    StringDecoder.decode(""), null);
          }
          EventDispatcher.getInstance().enqueue(this.adModel, this.adTag);
          return true;
        } catch (Throwable e) {
          if (this.adModel.getDeepLink() != null) {
            WebPageLauncher.open(this.getContext(), this.adModel.getDeepLink(), this.adModel,
                    AppUtils.getAdSourceType(this.adTag), this.adTag, true);
          }
          return false;
        }
      }
    }
    // Skipped while a download is active (3) or paused (4).
    if (this.downloadStatus.get() != 4 && this.downloadStatus.get() != 3) {
      if (!this.fallbackTried || this.installed.get()) {
        this.fallbackTried = true;
        boolean dialogShown = this.startSilentDownload(this.adTag,
                StringDecoder.decode(""), this.adModel);
        if (!dialogShown) {
          AdEventReporter.reportMapEvent(this.getContext(), this.adModel, this.adTag,
                  StringDecoder.decode(""), null);
        }
      }
    }
    return false;
  }

  @Override
  public boolean tryLaunch(boolean openWeb) {
    this.wantsLaunch = openWeb;
    return this.tryDirectDownload();
  }

  /**
   * Returns true only when the status was idle (1), whatever that branch did. For any other status
   * it runs performDownload and returns false.
   */
  @Override
  public boolean onDownloadAction() {
    boolean skipped = true;
    int status = this.downloadStatus.get();
    if (status == 1) {
      int netType = NetworkUtils2.getNetworkType(this.getContext());
      // Network type 0 gets a toast and nothing else.
      if (netType == 0) {
        Toast.makeText(this.getContext(),
                ResourceUtils.getText(this.getContext(), StringDecoder.decode("")), Toast.LENGTH_SHORT).show();
      } else if (this.shouldShowDialog(netType)) {
        this.showConfirmDialog();
      } else {
        this.startInstallFlow();
      }
    } else {
      this.performDownload();
      // The status is read straight after the action call, so it reflects the last callback
      // received so far: active or paused clear installed, and finished sets it.
      if (this.downloadStatus.get() == 3 || this.downloadStatus.get() == 4) {
        this.installed.set(false);
      } else if (this.downloadStatus.get() == 6) {
        this.installed.set(true);
      }
      skipped = false;
    }
    return skipped;
  }

  /**
   * Maps the dialog-mode setting to a decision. Mode -1 asks only when the network is not allowed,
   * 0 never asks, 2 asks unless the type is 4, and 3 always asks. Any other mode asks when the
   * network is not allowed and the app size exceeds the size limit. For example, an unknown size
   * counts as 104,857,600 bytes, which exceeds a 50 MB limit and so asks.
   */
  private boolean shouldShowDialog(int networkType) {
    boolean result = false;
    int setting = AppContext.getSettings().getDownloadDialogMode();
    switch (setting) {
      case -1:
        result = !AdSdkManager.getInstance().isDownloadNetworkAllowed(networkType);
        break;
      case 0:
        result = false;
        break;
      default:
        if (!AdSdkManager.getInstance().isDownloadNetworkAllowed(networkType)) {
          long limit = 0L;
          if (this.downloadModel != null && this.downloadModel.getAppSize() > 0L) {
            limit = this.downloadModel.getAppSize();
          } else {
            // 100 MiB, used when the model has no positive app size.
            limit = 100L * 1024L * 1024L;
          }
          if (limit > AppContext.getSettings().getDownloadSizeLimit()) {
            result = true;
          }
        }
        break;
      case 2:
        if (networkType != 4) {
          result = true;
        }
        break;
      case 3:
        result = true;
    }

    return result;
  }

  /**
   * Shows a confirm dialog whose positive button starts the install flow. It uses an app-named
   * message when a name exists, and falls back to the helper dialog when there is no usable
   * activity.
   */
  private void showConfirmDialog() {
    String message = ResourceUtils.getString(this.getContext(), StringDecoder.decode(""));
    if (this.downloadModel != null && !TextUtils.isEmpty(this.downloadModel.getAppName())) {
      message = String.format(
              ResourceUtils.getString(this.getContext(), StringDecoder.decode("")),
              this.downloadModel.getAppName());
    }

    String title = ResourceUtils.getString(this.getContext(), StringDecoder.decode(""));
    boolean activityDestroyed = false;
    if (this.getContext() != null && this.getContext() instanceof Activity) {
      Activity activity = (Activity) this.getContext();
      // isDestroyed exists only from API 17, so older devices check isFinishing alone.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        activityDestroyed = activity.isDestroyed() || activity.isFinishing();
      } else {
        activityDestroyed = activity.isFinishing();
      }
    }

    // A missing, non-activity or dying context cannot host an AlertDialog, so the helper dialog
    // keyed by download URL is used instead.
    if (this.getContext() == null || !(this.getContext() instanceof Activity) || activityDestroyed) {
      this.showPermissionDialog(title, message);
      return;
    }

    // Chooses between two decoded theme names by API level, 21 and up versus below.
    int style = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? ResourceUtils.getStyle(this.getContext(), StringDecoder.decode(""))
            : ResourceUtils.getStyle(this.getContext(), StringDecoder.decode(""));
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), style);
    builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(ResourceUtils.getString(this.getContext(), StringDecoder.decode("")),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        AppDownloadController.this.startInstallFlow();
                      }
                    })
            .setNegativeButton(ResourceUtils.getString(this.getContext(), StringDecoder.decode("")),
                    new DialogInterface.OnClickListener() {
                      // Cancel and back only close the dialog; no download starts.
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                      }
                    })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
              }
            });
    builder.show();
  }

  /**
   * Does nothing if title, message or model is missing; on confirm it runs the same install flow
   * as the AlertDialog.
   */
  private void showPermissionDialog(String title, String message) {
    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message) || this.downloadModel == null) {
      return;
    }
    DownloadDialogHelper.show(this.downloadModel.getDownloadUrl(), title, message, new DownloadDialogHelper.Callback() {
      @Override
      public void onConfirm() {
        AppDownloadController.this.startInstallFlow();
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onDismiss() {
      }
    });
  }

  /**
   * Starts the download, marks the app as installed and, when enabled, records an app open.
   */
  private void startInstallFlow() {
    this.restartDownloadTask();
    this.installed.set(true);
    if (AppContext.getSettings().isOpenReportEnabled()) {
      AppUtils.recordAppOpen(this.adModel, this.adTag);
    }
  }

  private void restartDownloadTask() {
    this.performDownload();
  }

  /**
   * Despite its name, this launches the installed package named by the download model. On success
   * it sets installed and reports the open event unless the silent-download step took it.
   */
  @Override
  public boolean tryOpenWebLink() {
    if (this.downloadModel == null) {
      return false;
    }
    String pkgName = this.downloadModel.getPackageName();
    if (!TextUtils.isEmpty(pkgName) && this.openInstalledApp(this.getContext(), pkgName)) {
      this.installed.set(true);
      boolean dialogShown = this.startSilentDownload(this.adTag,
              StringDecoder.decode(""), this.adModel);
      if (!dialogShown) {
        String label = AppUtils.getOpenLabel(this.adModel);
        AdEventReporter.reportMapEvent(this.getContext(), this.adModel, this.adTag, label, null);
      }
      return true;
    }
    return false;
  }

  /**
   * Uses the ad's request id as the URL for openWebIntent. The basic event is reported whether or
   * not the launch worked.
   */
  @Override
  public boolean tryDeepLink(boolean openWeb) {
    this.wantsLaunch = openWeb;
    if (this.adModel == null || TextUtils.isEmpty(this.adModel.getRequestId())) {
      return false;
    }
    boolean launched = AppDownloadController.openWebIntent(
            this.getContext(), this.adModel.getRequestId(), this.adModel, this.adTag);
    AdEventReporter.reportBasicEvent(this.getContext(), this.adModel, this.adTag,
            StringDecoder.decode(""));
    if (launched) {
      Message msg = Message.obtain();
      msg.what = 10;
      // Message 10 is checked three seconds later; handleMessage falls back when the app is still
      // in the foreground.
      handler.sendMessageDelayed(msg, 3000L);
    } else {
      this.sendClickEvent(false);
    }
    return launched;
  }

  /**
   * Launches packageName if it is installed and has a launch intent, adding a decoded boolean
   * extra. A null launch intent returns false.
   */
  public boolean openInstalledApp(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return false;
    }
    boolean opened = false;
    try {
      if (AppUtils.isAppInstalled(context, packageName)) {
        try {
          Intent intent = AppUtils.getLaunchIntent(context, packageName);
          if (intent == null) return false;
          if (AppContext.getSettings().isOpenReportEnabled()) {
            AppUtils.recordAppOpen(this.adModel, this.adTag);
          }
          intent.putExtra(StringDecoder.decode(""), true);
          context.startActivity(intent);
          opened = true;
        } catch (Exception e) {
          if (this.adModel.getDeepLink() != null) {
            WebPageLauncher.open(this.getContext(), this.adModel.getDeepLink(),
                    this.adModel, AppUtils.getAdSourceType(this.adTag), this.adTag, true);
          }
          opened = true;
        }
      }
    } catch (Throwable ignored) {
    }
    return opened;
  }

  /**
   * Returns DownloadEventConfig's result for the given tag and label with the value 1. Callers
   * report their own event only when this is false.
   */
  private boolean startSilentDownload(String tag, String label, AdInfo2 adModel) {
    return DownloadEventConfig.interceptOpenEvent(tag, label, adModel, Integer.valueOf(1));
  }

  @Override
  public void addListener(TTAppDownloadListener listener) {
    this.addListener(listener, true);
  }

  /**
   * Adds the listener locally, registers it remotely only when forceBind is set, then rebinds to
   * the downloader.
   */
  @Override
  public void addListener(TTAppDownloadListener listener, boolean forceBind) {
    if (listener == null) return;
    if (this.statusCallback != null) {
      this.statusCallback.addListener(listener);
    }
    if (forceBind) {
      this.registerRemoteListener(listener);
    }
    // Unbinding also passes through handleActivityResume, which may start unregistering remote
    // listeners on another thread.
    this.unregisterListener();
    this.registerListener();
  }

  /**
   * In multi-process mode, wraps the listener and registers it with the remote manager under
   * downloadKey. The wrapper is kept so unregisterRemoteListeners can remove it later.
   */
  private void registerRemoteListener(final TTAppDownloadListener listener) {
    LogUtils2.error(StringDecoder.decode(""),
            this.hashCode() + StringDecoder.decode("") + this.downloadKey);
    if (!MultiProcessChecker.isMultiProcess() || listener == null) return;
    // Runs on a new thread so the binder lookup and remote call stay off the calling thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        BinderPool binderPool = BinderPool.getInstance(AppContext.getContext());
        AppDownloadListenerWrapper wrapper = new AppDownloadListenerWrapper(listener);
        IListenerManager manager = ListenerManagerStub.asInterface(
                binderPool.queryBinder(TT_APP_DOWNLOAD_LISTENER));
        if (manager != null) {
          try {
            manager.registerTTAppDownloadListener(AppDownloadController.this.downloadKey, wrapper);
            synchronized (AppDownloadController.this.listeners) {
              // Added only after the remote registration succeeded, so the list matches what the
              // manager holds.
              AppDownloadController.this.listeners.add(wrapper);
            }
            LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode("")
                    + AppDownloadController.this.listeners.size());
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    }).start();
  }

  /**
   * In multi-process mode, unregisters every stored wrapper from the remote manager on a new
   * thread, then empties the list.
   */
  private void unregisterRemoteListeners() {
    LogUtils2.error(StringDecoder.decode(""),
            this.hashCode() + StringDecoder.decode("") + this.downloadKey);
    if (!MultiProcessChecker.isMultiProcess()) return;
    new Thread(new Runnable() {
      @Override
      public void run() {
        BinderPool binderPool = BinderPool.getInstance(AppContext.getContext());
        IListenerManager manager = ListenerManagerStub.asInterface(
                binderPool.queryBinder(TT_APP_DOWNLOAD_LISTENER));
        try {
          LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode("")
                  + AppDownloadController.this.listeners.size());
          // Holding the list lock during the loop keeps a concurrent registration from changing
          // the list mid-iteration.
          synchronized (AppDownloadController.this.listeners) {
            if (manager != null && AppDownloadController.this.listeners.size() > 0) {
              for (ITTAppDownloadListener l : AppDownloadController.this.listeners) {
                manager.unregisterTTAppDownloadListener(AppDownloadController.this.downloadKey, l);
              }
              // The list is cleared only when the manager was reached; otherwise wrappers stay for
              // a later attempt.
              AppDownloadController.this.listeners.clear();
            }
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Registers the callback with DownloadEventConfig under messageId and remembers the id so
   * destroy can remove it.
   */
  @Override
  public void setResultCallback(int messageId, DownloadController.ResultCallback callback) {
    if (this.pendingIds == null) {
      this.pendingIds = new HashSet<Integer>();
    }
    this.pendingIds.add(messageId);
    DownloadEventConfig.addResultCallback(messageId, callback);
  }

  // Delayed check after a launch attempt: 9 follows the deep link, 10 the web intent.
  @Override
  public void handleMessage(Message msg) {
    // An app in the background after three seconds is taken as a successful launch and reported
    // with true. A foreground app is reported with false and may fall back.
    switch (msg.what) {
      case 9: {
        if (AdSdkManager.getInstance() == null || AdSdkManager.getInstance().isAppInBackground()) {
          this.sendShowEvent(true);
        } else {
          this.sendShowEvent(false);
          if (this.wantsLaunch) {
            // A successful tryDeepLink posts message 10, so the check continues there; otherwise
            // the download action runs.
            boolean launched = this.tryDeepLink(this.wantsLaunch);
            if (launched) return;
            this.fallbackToLink();
          }
        }
        break;
      }
      case 10: {
        if (AdSdkManager.getInstance() == null || AdSdkManager.getInstance().isAppInBackground()) {
          this.sendClickEvent(true);
        } else {
          this.sendClickEvent(false);
          if (this.wantsLaunch) {
            this.fallbackToLink();
          }
        }
        break;
      }
    }
  }

  /**
   * Reports the outcome of the direct deep-link launch, using one decoded label for success and
   * another for failure.
   */
  private void sendShowEvent(boolean success) {
    if (success) {
      AdEventReporter.reportBasicEvent(this.getContext(), this.adModel, this.adTag,
              StringDecoder.decode(""));
    } else {
      AdEventReporter.reportBasicEvent(this.getContext(), this.adModel, this.adTag,
              StringDecoder.decode(""));
    }
  }
  /**
   * Reports the outcome of the web-intent launch, using a success or a failure label.
   */
  private void sendClickEvent(boolean success) {
    if (success) {
      AdEventReporter.reportBasicEvent(this.getContext(), this.adModel, this.adTag,
              StringDecoder.decode(""));
    } else {
      AdEventReporter.reportBasicEvent(this.getContext(), this.adModel, this.adTag,
              StringDecoder.decode(""));
    }
  }

  /**
   * Runs the download action only when a download URL exists, so ads without one end the click
   * chain here.
   */
  private void fallbackToLink() {
    if (this.downloadModel != null && this.downloadModel.getDownloadUrl() != null) {
      this.onDownloadAction();
    }
  }

  private void init() {
  }
}
