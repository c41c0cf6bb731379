/*
 * Coordinates ad-driven APK downloads: startDownload reuses a valid file already on disk, or else
 * checks the network, resumes a task for the same placement, or asks the user through a dialog.
 * Progress comes back through onDownloadStatus, onDownloadResult, onDownloadCancelled and
 * onInstalled, and each forwards the event to the DownloadStore, the per-placement
 * DownloadCallback lists and the weakly held AppDownloadListener objects. Shared state sits in
 * lazily created ArrayMaps keyed by task key, placement id or package name. registerApk links a
 * finished file to its package so a later onInstalled call can find the AdItem again.
 */
package com.daltedex.ads.naga.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public abstract class BaseDownloadManager implements ReportCallback {
    /**
     * Passed as the type argument to getExternalFilesDirs, so files live in the app-specific
     * external Downloads folder, not the shared public one.
     */
    public static final String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;

    /**
     * Listener from the latest startDownload call; onDownloadStatus moves it into taskCallbacks
     * under the item's placement id and clears it, so a second startDownload before that
     * overwrites it.
     */
    @Nullable
    public DownloadCallback taskListener;

    @NonNull
    public Context appContext;

    /**
     * Receives each lifecycle event before any callback or listener in the handlers below.
     */
    @NonNull
    public final DownloadStore store;

    /**
     * Tasks keyed by the non-null task id passed to onDownloadStatus; created on first use, so
     * every reader null-checks it.
     */
    public ArrayMap<String, AdItem> tasks;
    /**
     * Filled by registerApk with the package name of a verified APK as key, then read and cleared
     * by onInstalled.
     */
    public ArrayMap<String, InstalledTask> packageTasks;

    /**
     * Listeners per (placement id, package name) pair, held weakly so a registered UI object can
     * be collected; cleared references are skipped in getListeners and pruned in removeListener.
     */
    public ArrayMap<ListenerKey, List<WeakReference<AppDownloadListener>>> listeners;
    /**
     * Strongly held callbacks per placement id; addTaskListener rejects duplicates.
     */
    public ArrayMap<String, List<DownloadCallback>> taskCallbacks;
    /**
     * Placement id to installed package name, written by onInstalled and checked by
     * checkExistingApk.
     */
    public ArrayMap<String, String> installedPackages;


    /**
     * Keeps the application context so the manager holds no Activity; the store receives the
     * context exactly as passed.
     */
    public BaseDownloadManager(@NonNull Context context) {
        appContext = context.getApplicationContext();
        store = new DownloadStore(context);
    }

    /**
     * Suffix appended to an ad id to name the partial download, see getTempFile.
     */
    public abstract String getTempSuffix();

    /**
     * Example: with no network the method reports DownloadError.NO_NETWORK with a null task id and
     * returns; with a task already present for the placement it calls resumeDownload, and since
     * that returns true in every case nothing else happens.
     */
    public void startDownload(@NonNull AdItem item,
                              @Nullable DownloadTaskListener listener,
                              @Nullable Activity activity) {
        AdUtils.checkNotNull(item);

        final String appKey = item.placementId;
        taskListener = listener;
        File destFile = getDownloadFile(item.adId);
        // exists() can throw SecurityException; that and a missing file both set destFile to null,
        // sending the call down the download path.
        try {
            if (!destFile.exists()) {
                destFile = null;
            }
        } catch (SecurityException e) {
            destFile = null;
        }

        boolean handled = false;
        if (destFile != null) {
            DownloadResult result;
            // When item.extra matches the decoded marker the file is treated as an APK and must
            // parse as a package archive; an unparsable archive is deleted so it is downloaded
            // again rather than reused.
            if (StringDecoder.decode("").equals(item.extra)) {
                PackageInfo info = PackageUtils.getArchiveInfo(appContext, destFile.getAbsolutePath());
                if (info == null) {
                    AdUtils.deleteFile(destFile);
                    result = null;
                } else {
                    result = DownloadResult.fromFile(destFile, info);
                }
            } else {
                result = DownloadResult.fromFile(destFile, null);
            }

            // Only a successful result counts as handled; a null or failed result falls through to
            // a fresh download.
            handled = result != null && result.success;
            if (handled) {
                store.onTaskStatusChanged(item, result);

                if (taskListener != null) {
                    taskListener.onTaskStatusChanged(item, result);

                    // Replaces any earlier callbacks for this placement so only the current
                    // listener receives later events.
                    removeTaskListeners(item.placementId);
                    addTaskListener(item.placementId, taskListener);
                }
                for (AppDownloadListener aListener : getListeners(item.placementId)) {
                    aListener.onDownloadFinished(result.downloadedBytes,
                            result.file.getAbsolutePath());
                }

                // A reused file goes through the same install and registration step as a fresh
                // download.
                registerApk(item, result);
            }
        }

        if (!handled) {
            final NetworkType type = AdUtils.getNetworkType(appContext);
            if (type == NetworkType.NONE) {
                onDownloadStatus(null, item, DownloadError.NO_NETWORK, getTempFile(item.adId));
                return;
            }

            //在开始下载之前，检测是否有相同的任务在执行
            final String key = findKeyByPackageName(appKey);
            if (key != null) {
                if (resumeDownload(key, item)) {
                    return;
                }
            }

            // Ordinal 1 asks only on cellular or no network, ordinal 2 always asks
            boolean mobileNetworkNotice;
            switch (item.adFormat.ordinal()) {
                case 1:
                    // The NONE case already returned above, so for ordinal 1 only MOBILE triggers
                    // the prompt here.
                    mobileNetworkNotice = type == NetworkType.MOBILE
                            || type == NetworkType.NONE;
                    break;
                case 2:
                    mobileNetworkNotice = true;
                    break;
                default:
                    mobileNetworkNotice = false;
                    break;
            }
            // Without an Activity no dialog can appear, so only updateStartTime runs and no
            // task-created events are sent.
            if (mobileNetworkNotice && activity != null) {
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(type == NetworkType.WIFI
                                ? appContext.getString(R.string.naga_download_wifi_msg)
                                : appContext.getString(R.string.naga_download_cellular_msg))
                        .setTitle(appContext.getString(R.string.naga_download_title))
                        .setPositiveButton(R.string.naga_download_ok,
                                new PositiveClickListener(this, item))
                        .setNegativeButton(R.string.naga_download_cancel,
                                new NegativeClickListener(this, item))
                        .create();
                // Any exception from show() is swallowed, and the store and callbacks below still
                // receive onTaskCreated.
                try {
                    dialog.show();
                } catch (Exception e) {
                    //ignore
                }

                store.onTaskCreated(item);

                if (taskListener != null) {
                    taskListener.onTaskCreated(item);
                }
                for (DownloadCallback callback : getTaskListeners(appKey)) {
                    callback.onTaskCreated(item);
                }
            } else {
                updateStartTime(item);
            }
        }
    }

    /**
     * Drops the given listener from the (key, packageName) list and in the same pass removes
     * references whose target was collected; an empty key or package name, a null listener or no
     * map makes it a no-op.
     */
    public void removeListener(@Nullable String key,
                               @Nullable String packageName,
                               @Nullable AppDownloadListener listener) {
        String sb = StringDecoder.decode("") + key +
                StringDecoder.decode("") +
                packageName;

        if (!TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(packageName)
                && listeners != null
                && listener != null) {
            assert key != null;
            assert packageName != null;
            final List<WeakReference<AppDownloadListener>> registeredListeners = listeners.get(new ListenerKey(key, packageName));
            if (registeredListeners != null) {
                // Matches are gathered first and removed after the loop, since removing inside the
                // for-each would throw ConcurrentModificationException.
                List<WeakReference<AppDownloadListener>> removingListeners = new ArrayList<>();
                WeakReference<AppDownloadListener> temp;
                AppDownloadListener registered;
                for (WeakReference<AppDownloadListener> reference : registeredListeners) {
                    temp = reference;
                    registered = temp.get();
                    if (listener == registered || registered == null) {
                        removingListeners.add(temp);
                    }
                }
                registeredListeners.removeAll(removingListeners);
            }
        }
    }

    @NonNull
    public List<AppDownloadListener> getListeners(@Nullable String placementId) {
        final List<AppDownloadListener> targetListeners = new ArrayList<>();
        if (!TextUtils.isEmpty(placementId)) {
            if (listeners != null) {
                AppDownloadListener listener;
                for (Map.Entry<ListenerKey, List<WeakReference<AppDownloadListener>>> entry : listeners.entrySet()) {
                    if (TextUtils.equals(entry.getKey().placementId, placementId)) {
                        final List<WeakReference<AppDownloadListener>> value = entry.getValue();
                        if (value != null) {
                            for (WeakReference<AppDownloadListener> reference : value) {
                                listener = reference.get();
                                if (listener != null) {
                                    targetListeners.add(listener);
                                }
                            }
                        }
                    }
                }
            }
        }
        return targetListeners;
    }

    @Nullable
    public String findKeyByPackageName(String appKey) {
        if (appKey != null && tasks != null) {
            for (Map.Entry<String, AdItem> item : tasks.entrySet()) {
                if (TextUtils.equals(item.getValue().placementId, appKey)) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    @Nullable
    public AdItem getTask(@Nullable String key) {
        return key != null && tasks != null ? tasks.get(key) : null;
    }

    @NonNull
    public List<DownloadCallback> getTaskListeners(@Nullable String placementId) {
        if (placementId != null && taskCallbacks != null) {
            final List<DownloadCallback> targets = taskCallbacks.get(placementId);
            return targets != null ? targets : Collections.<DownloadCallback>emptyList();
        }
        return Collections.emptyList();
    }

    @NonNull
    public File getDownloadFile(@NonNull String appKey) {
        return new File(getDownloadDir(), appKey);
    }

    @NonNull
    public File getTempFile(String appKey) {
        return new File(getDownloadDir(), appKey + getTempSuffix());
    }

    public boolean hasTask(String key) {
        return tasks != null && tasks.keySet().contains(key);
    }

    public void removeTaskListeners(@Nullable String placementId) {
        if (placementId != null && taskCallbacks != null) {
            taskCallbacks.remove(placementId);
        }
    }

    public void removeTask(@Nullable String key) {
        if (tasks != null && key != null) {
            tasks.remove(key);
        }
    }

    /** The download manager reports a download as accepted (it starts) or refused (it is cancelled). */
    @Override
    public void onSuccess(String key) {
        startTask(key);
    }

    @Override
    public void onFailure(@Nullable String key) {
        cancelTask(key);
    }

    @Override
    public void startTask(String key) {
        toggleTask(key);
    }

    /**
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
     * durations measured from it stay valid.
     */
    public void updateStartTime(@NonNull AdItem item) {
        item.loadStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Restarts nothing itself: it shows a toast and tells taskListener about the partial file,
     * then reports success in every case.
     */
    public boolean resumeDownload(@NonNull String key, @NonNull AdItem item) {
        final File tempFile = getTempFile(item.adId);
        AdUtils.showToast(store.context, store.context.getString(R.string.naga_start_download));
        if (taskListener != null) {
            taskListener.onTaskSaved(key, item, tempFile);
        }
        return true;
    }

    /**
     * Final report of a download: store first, then placement callbacks, then listeners, which get
     * the final file path on success or the temp path on failure. A failure also removes the
     * placement's callbacks, while a success keeps them so later onTaskRestarted and onTaskStarted
     * events still reach them.
     */
    public void onDownloadResult(@NonNull String key,
                                 @NonNull AdItem item,
                                 @NonNull DownloadResult result) {
        AdTracker.newBuilder(StringDecoder.decode("")).
                append(result.success).toString();

        store.onTaskFinished(key, item, result);

        for (DownloadCallback listener : getTaskListeners(item.placementId)) {
            listener.onTaskFinished(key, item, result);
        }
        for (AppDownloadListener listener : getListeners(item.placementId)) {
            if (result.success) {
                listener.onDownloadFinished(result.downloadedBytes,
                        getDownloadFile(item.adId).getAbsolutePath());
            } else {
                listener.onDownloadFailed(result.totalBytes, result.downloadedBytes,
                        getTempFile(item.adId).getAbsolutePath());
            }
        }

        removeTask(key);
        if (!result.success) {
            removeTaskListeners(item.placementId);
        }

        registerApk(item, result);
    }

    /**
     * Does real work only for a successful result that has a package name and a file; any other
     * result ends after the tracker call.
     */
    public void registerApk(@NonNull AdItem item, @NonNull DownloadResult result) {
        AdTracker.newBuilder(StringDecoder.decode("")).
                append(result.success).toString();

        if (result.success && result.packageInfo != null
                && result.packageInfo.packageName != null
                && result.file != null) {
            // adInfo.type 1 selects ClickConfig.ALTERNATE for the install request; every other
            // type uses DEFAULT.
            final boolean startLogoAB = item.strategy.adInfo.type == 1;
            ClickConfig config = ClickConfig.DEFAULT;
            config = startLogoAB
                    ? ClickConfig.ALTERNATE
                    : config;
            final DownloadRequest request = AdUtils.installApk(appContext,
                    result.packageInfo.packageName,
                    result.file,
                    item.adSource,
                    config);

            final File downloadFile = result.file;

            // Keyed by package name because onInstalled receives that package name as its taskId
            // and looks the item up here.
            final InstalledTask task = new InstalledTask(result.packageInfo.packageName, item);
            if (packageTasks == null) {
                packageTasks = new ArrayMap<>();
            }
            packageTasks.put(result.packageInfo.packageName, task);

            store.onTaskRestarted(item, request, downloadFile, result.packageInfo.packageName);

            for (DownloadCallback listener : getTaskListeners(item.placementId)) {
                listener.onTaskRestarted(item, request, downloadFile, result.packageInfo.packageName);
            }
            // Wall-clock milliseconds serve as the id of the cached entry.
            final long id = System.currentTimeMillis();
            final Context c = appContext;
            String title = null;
            final ApplicationInfo applicationInfo = result.packageInfo.applicationInfo;
            final String path = result.file.getAbsolutePath();

            try {
                PackageManager pm = c.getPackageManager();

                // Pointing sourceDir and publicSourceDir at the archive lets PackageManager load
                // the label of an APK that is not installed; any failure leaves title null, and
                // the ad title is used instead.
                applicationInfo.sourceDir = path;
                applicationInfo.publicSourceDir = path;

                title = String.valueOf(pm.getApplicationLabel(applicationInfo));
            } catch (Throwable t) {
                //ignored
            }
            if (title == null) {
                title = item.title;
            }
            final CachedAd cached = new CachedAd(result.packageInfo.packageName,
                    result.file.getAbsolutePath(),
                    title,
                    id,
                    item.platform,
                    item.strategy.impressionUrls,
                    item.strategy.clickUrls,
                    item.strategy.adInfo);
            AdRegistry.INSTANCE.enqueue(cached);
        }
    }

    /**
     * Takes the first (primary) external files directory; getExternalFilesDirs can hold null
     * entries for unavailable storage, so a null first entry falls back to getExternalFilesDir,
     * which may itself return null.
     */
    public File getDownloadDir() {
        final File[] dirs = ContextCompat.getExternalFilesDirs(appContext, DOWNLOAD_DIR);

        File dir = null;
        if (dirs != null && dirs.length > 0) {
            dir = dirs[0];
        }

        if (dir == null) {
            dir = appContext.getExternalFilesDir(DOWNLOAD_DIR);
        }

        return dir;
    }

    /**
     * A non-null taskId records the item in tasks and sends listeners onIdle. A null taskId is
     * treated as failure, and listeners get onDownloadFailed(0, 0, target path).
     */
    public void onDownloadStatus(@Nullable String taskId,
                                 @NonNull AdItem item,
                                 @Nullable DownloadError error,
                                 @NonNull File target) {
        if (taskId != null) {
            if (tasks == null) {
                tasks = new ArrayMap<>();
            }

            tasks.put(taskId, item);
        }

        store.onTaskCompleted(taskId, item, error, target);

        // Moving taskListener into taskCallbacks and clearing it lets later events for this
        // placement reach it through getTaskListeners, and the next startDownload begins without
        // it.
        if (taskListener != null) {
            taskListener.onTaskCompleted(taskId, item, error, target);
            addTaskListener(item.placementId, taskListener);
            taskListener = null;
        }

        if (taskId == null) {
            for (AppDownloadListener listener : getListeners(item.placementId)) {
                listener.onDownloadFailed(0, 0, target.getAbsolutePath());
            }
        } else {
            for (AppDownloadListener listener : getListeners(item.placementId)) {
                listener.onIdle();
            }
        }
    }

    /**
     * Registers a weakly held listener for a (key, packageName) pair, skipping one already
     * registered by identity, then runs checkExistingApk with key as the placement id so the
     * listener learns at once of an installed app or a finished file.
     */
    public void addListener(@Nullable String key,
                            @Nullable String packageName,
                            @NonNull AppDownloadListener listener) {
        String sb = StringDecoder.decode("") + key +
                StringDecoder.decode("") +
                packageName;

        if (!TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(packageName)
                && listener != null) {
            if (listeners == null) {
                listeners = new ArrayMap<>();
            }
            // Assertions are normally disabled on Android; the TextUtils checks above already
            // exclude null.
            assert key != null;
            assert packageName != null;
            final ListenerKey listenerKey = new ListenerKey(key, packageName);
            List<WeakReference<AppDownloadListener>> registeredHolders = listeners.get(listenerKey);
            if (registeredHolders == null) {
                registeredHolders = new ArrayList<>();
                listeners.put(listenerKey, registeredHolders);
            }
            boolean found = false;
            for (WeakReference<AppDownloadListener> holder : registeredHolders) {
                if (listener == holder.get()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                registeredHolders.add(new WeakReference<AppDownloadListener>(listener));
            }
            checkExistingApk(key, listener);
        }
    }

    /**
     * Rejects duplicates with contains, hence equals, whereas addListener compares by identity.
     */
    public void addTaskListener(@NonNull String placementId,
                                @Nullable DownloadCallback listener) {
        if (listener != null) {
            if (taskCallbacks == null) {
                taskCallbacks = new ArrayMap<>();
            }
            List<DownloadCallback> targets = taskCallbacks.get(placementId);
            if (targets == null) {
                targets = new ArrayList<>();
                taskCallbacks.put(placementId, targets);
            }
            if (!targets.contains(listener)) {
                targets.add(listener);
            }
        }
    }

    /**
     * Builds a CANCELLED result with no file or package and the given byte counts, notifies like
     * onDownloadResult but sends listeners onIdle, and always drops the placement's callbacks.
     */
    public void onDownloadCancelled(String key, @NonNull AdItem item, long downloadedBytes, long totalBytes) {
        final DownloadResult result = new DownloadResult(false, null, null,
                DownloadResult.DownloadStatus.CANCELLED, downloadedBytes, totalBytes);
        store.onTaskFinished(key, item, result);

        for (DownloadCallback listener : getTaskListeners(item.placementId)) {
            listener.onTaskFinished(key, item, result);
        }

        for (AppDownloadListener listener : getListeners(item.placementId)) {
            listener.onIdle();
        }

        removeTask(key);
        removeTaskListeners(item.placementId);
    }

    /**
     * Moves the finished download to its final name and, for APK items, checks that it parses as a
     * package. Example: a failed renameTo sends a report with both paths and yields
     * PREPARE_FAILED; an archive that does not parse is deleted and yields INVALID_PACKAGE.
     */
    public DownloadResult prepareApk(@NonNull File downloadFile,
                                     @Nullable String packageName,
                                     @NonNull File destFile) {

        File file = null;
        if (downloadFile != null && downloadFile.exists()) {
            try {
                // An existing destination is deleted first because File.renameTo can fail when the
                // target already exists.
                if (destFile.exists()) {
                    String tag = StringDecoder.decode("");
                    AdUtils.reportMessage(tag);

                    destFile.delete();
                }
                if (downloadFile.renameTo(destFile)) {
                    file = destFile;
                } else {
                    Map<String, String> params = new ArrayMap<>();

                    String resultKey = StringDecoder.decode("");
                    String resultValue = StringDecoder.decode("");
                    params.put(resultKey, resultValue);

                    String fromKey = StringDecoder.decode("");
                    String fromValue = downloadFile.getAbsolutePath();
                    params.put(fromKey, fromValue);

                    String destKey = StringDecoder.decode("");
                    String destValue = destFile.getAbsolutePath();
                    params.put(destKey, destValue);

                    Map<String, String> extraParams = AdUtils.buildAdParams(NagaAds.appContext, null);

                    String subtypeKey = StringDecoder.decode("");
                    String subtypeValue = String.valueOf(0);
                    extraParams.put(subtypeKey, subtypeValue);

                    // putAll runs last, so the rename details override any same-named entry from
                    // buildAdParams.
                    extraParams.putAll(params);

                    String paramsString = JsonUtils.mapToString(extraParams);
                    int endpoint = 108;
                    AdUtils.reportSimple(AdUtils.buildEndpointPath(endpoint), paramsString);
                }
            } catch (Exception e) {
                // Any exception during the move is reported with its message; file stays null, so
                // the result is PREPARE_FAILED.
                AdUtils.reportMessage(AdTracker.newBuilder(StringDecoder.decode("")).
                        append(e.getMessage()).toString());
            }
        } else {
            // A missing source file is reported and also ends as PREPARE_FAILED.
            String tag = StringDecoder.decode("");
            AdUtils.reportMessage(tag);
        }

        DownloadResult result;
        if (file != null) {
            // Same marker test that startDownload applies to item.extra; only matching items are
            // parsed as package archives.
            if (StringDecoder.decode("").equals(packageName)) {
                final File apkFile = file;

                PackageInfo packageInfo = null;
                final String apkPath = apkFile.getAbsolutePath();
                if (apkPath != null) {
                    packageInfo = appContext.getPackageManager()
                            .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                }
                if (packageInfo != null) {
                    result = DownloadResult.fromFile(apkFile, packageInfo);
                } else {
                    AdUtils.deleteFile(apkFile);
                    result = DownloadResult.fromStatus(DownloadResult.DownloadStatus.INVALID_PACKAGE);
                }
            } else {
                result = DownloadResult.fromFile(file, null);
            }
        } else {
            result = DownloadResult.fromStatus(DownloadResult.DownloadStatus.PREPARE_FAILED);
        }

        return result;
    }

    /**
     * taskId is a package name, and only packages registered by registerApk are handled. Every
     * handled call forwards onTaskStarted, but only a successful request notifies listeners,
     * clears the package and callback entries, and maps placement to package in installedPackages.
     */
    public void onInstalled(@NonNull String taskId,
                            @NonNull DownloadRequest request) {
        InstalledTask task = null;
        if (taskId != null && packageTasks != null) {
            task = packageTasks.get(taskId);
        }
        if (task != null) {
            final AdItem item = task.adItem;
            File downloadFile = getDownloadFile(item.adId);
            store.onTaskStarted(item, request, downloadFile, taskId);

            for (DownloadCallback listener : getTaskListeners(item.placementId)) {
                listener.onTaskStarted(item, request, downloadFile, taskId);
            }

            if (request.success) {
                for (AppDownloadListener listener : getListeners(item.placementId)) {
                    listener.onInstalled(downloadFile.getAbsolutePath(), taskId);
                }

                if (taskId != null && packageTasks != null) {
                    packageTasks.remove(taskId);
                }

                removeTaskListeners(item.placementId);

                final String key = item.placementId;
                if (installedPackages == null) {
                    installedPackages = new ArrayMap<>();
                }
                installedPackages.put(key, taskId);

                // A platform value above zero launches the installed app and records an event for
                // it.
                if (item.platform > 0) {
                    AdUtils.launchApp(appContext, taskId);
                    final String type = StringDecoder.decode("");

                    AdUtils.recordAdEvent(item.strategy.adInfo, type, taskId);
                }
            }
        }
    }

    /**
     * Returns true after telling the listener of an installed package via onInstalled or of a
     * downloaded file via onDownloadFinished; an installed record wins, and a record whose package
     * is gone is dropped first.
     */
    public boolean checkExistingApk(@NonNull String placementId, @NonNull AppDownloadListener listener) {
        String packageName = null;

        if (installedPackages != null) {
            packageName = installedPackages.get(placementId);
            if (packageName != null) {
                // Forget the record when the package is no longer installed
                final boolean installed = PackageUtils.isInstalled(packageName, NagaAds.appContext);
                if (!installed) {
                    installedPackages.remove(placementId);
                    packageName = null;
                }
            }
        }

        // The file name is a hash of the placement id with a second decoded argument, unlike
        // startDownload, which names files by item.adId.
        final String fileName = HashUtil.hash(placementId, StringDecoder.decode(""));
        final File apkFile = getDownloadFile(fileName);
        if (packageName != null) {
            listener.onInstalled(apkFile.getAbsolutePath(), packageName);
            return true;
        } else {
            final boolean exists = apkFile.exists();
            if (exists) {
                listener.onDownloadFinished(AdUtils.getFileSize(apkFile), apkFile.getAbsolutePath());
                return true;
            }
        }

        return false;
    }
}
