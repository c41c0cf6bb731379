/*
 * Holds one download's request, ad model and tracking config, and turns them into launch attempts,
 * a permission-checked download start and tracking events. Status objects enter through
 * handleDownloadMessage, which takes messages posted by MainHandlerListener, and through
 * dispatchProgress and handleDownloadStatus; each fans out to every registered DownloadOptions and
 * to EventReporter5 or the global download listener. Shared state is the one-shot startEventSent
 * flag, a single deferred pendingCallback, and eventType, which is copied from the config's batch
 * size. setDownloadInfo, setAdModel and setTrackConfig must run before most methods, because many
 * of them dereference downloadInfo, adModel or trackConfig without a null check.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.a.b.a;
import com.ss.android.socialbase.downloader.info.c;
import com.ss.android.socialbase.downloader.info.e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageCallback so that messages from its own main-looper handler, such as the
 * delayed check from scheduleCheck, arrive in onMessage.
 */
class DownloadController2 implements MessageHandler.MessageCallback {

    /**
     * Makes sendDownloadEvent emit its simple event once; onDownloadReset clears it so the next
     * cycle reports again.
     */
    private boolean startEventSent = false;

    private AdEvent2 adModel;
    private ActionInfo appInfo;
    private DownloadRequest downloadInfo;
    private ConfigProvider2 trackConfig;
    /**
     * Set only in setTrackConfig from getBatchSize(), and read only by the EventReporter5 status
     * checks; it stays 0 until a config is set.
     */
    private int eventType;
    /**
     * Holds at most one deferred callback from ensureCallback. It is fired and cleared by
     * onDownloadReset, or by handleDownloadMessage when the converted status is 1 and fki() is
     * positive.
     */
    private ResultCallback pendingCallback;

    /**
     * Bound to the main looper, so delayed messages are handled on the main thread.
     */
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);

    void setDownloadInfo(@NonNull DownloadRequest info) {
        this.downloadInfo = info;
        // appInfo is cached from the request, and later code checks it for null separately from
        // downloadInfo.
        this.appInfo = info.getActionInfo();
    }

    void setAdModel(@NonNull AdEvent2 model) {
        this.adModel = model;
    }

    void setTrackConfig(@NonNull ConfigProvider2 config) {
        this.trackConfig = config;
        // Changing the config also changes eventType, including when onPrepareFinished restores a
        // pending config.
        this.eventType = config.getBatchSize();
    }

    void onDownloadReset(c info) {
        // Resetting the flag lets sendDownloadEvent send its start event again; the pending
        // callback, if any, runs once with this object and is dropped.
        this.startEventSent = false;
        if (pendingCallback != null) {
            pendingCallback.onResult(info);
            pendingCallback = null;
        }
    }

    /**
     * Tries tryOpenUrl first, but only when eventType is a pending status. If that does not return
     * true and opened is false, it tries tryOpenDeepLink when eventType is a completed status. The
     * result is true only if one of them returned true; status is used only by canOpenInApp.
     */
    boolean tryLaunchApp(Context context, int status, boolean opened) {
        boolean launched = false;
        if (EventReporter5.isPendingStatus(eventType)) {
            launched = tryOpenUrl(context, status);
        }
        if (launched) {
            return true;
        }
        if (!opened) {
            if (EventReporter5.isCompletedStatus(eventType)) {
                launched = tryOpenDeepLink(context);
            }
        }
        return launched;
    }

    private boolean tryOpenUrl(Context context, int status) {
        // Never set to true, so a call that returns normally yields false; only exception codes 1
        // to 3 give true.
        boolean opened = false;
        if (context == null) return false;
        // Falls back to "" when the request carries no action info.
        String label = appInfo == null ? "" : appInfo.getLabel();
        try {
            // The deep link path needs both canOpenInApp and a non-empty deep link URL; otherwise
            // the label-based install fallback runs.
            boolean useDeepLink = canOpenInApp(status);
            if (useDeepLink && !TextUtils.isEmpty(downloadInfo.getDeepLinkUrl())) {
                CryptoUtils3.viewPackageUri(context, downloadInfo.getDeepLinkUrl());
            } else {
                CryptoUtils3.installWithFallback(context, label, downloadInfo);
            }
        } catch (a e) {
            // Code 1 reports a start event and code 2 a fail event; both pass e.c() to the error
            // handler and return true. Code 3 also reports duration 2, a failing track event and
            // the error, then queues a tracker task, and returns true. Code 4 reports a
            // non-failing track event and falls through to false. Any other code is ignored.
            switch (e.a()) {
                case 1:
                    reportStartEvent();
                    DownloadGlobals.getEventSender().handleDownloadError(context, downloadInfo, trackConfig, adModel, e.c());
                    return true;
                case 2:
                    reportFailEvent();
                    DownloadGlobals.getEventSender().handleDownloadError(context, downloadInfo, trackConfig, adModel, e.c());
                    return true;
                case 3:
                    reportDuration(2L);
                    reportTrackEvent(true, e.b(), downloadInfo.getTotalBytes(), e.c());
                    DownloadGlobals.getEventSender().handleDownloadError(context, downloadInfo, trackConfig, adModel, e.c());
                    DownloadEventTracker.getInstance().addTask(downloadInfo.getDownloadId(), downloadInfo.getTotalBytes(), downloadInfo.getTitle(), downloadInfo.getUrl(), downloadInfo.getDeepLinkUrl());
                    return true;
                case 4:
                    reportTrackEvent(false, e.b(), downloadInfo.getTotalBytes(), e.c());
                    break;
            }
        }
        return opened;
    }

    private boolean tryOpenDeepLink(Context context) {
        // Needs a context, action info and a non-empty label; otherwise it returns false without
        // trying.
        if (context == null || appInfo == null) return false;
        String label = appInfo.getLabel();
        if (TextUtils.isEmpty(label)) return false;

        try {
            CryptoUtils3.installWithFallback(context, label, downloadInfo.getDeepLinkUrl());
        } catch (a e) {
            // Only code 1 counts as handled: it reports a start event and the error, then returns
            // true. Every other code ends in false.
            switch (e.a()) {
                case 1:
                    reportStartEvent();
                    DownloadGlobals.getEventSender().handleDownloadError(context, downloadInfo, trackConfig, adModel, e.c());
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns false whenever the request is installable. Otherwise interval 3 always allows it,
     * and interval 2 allows it only with status 2. For example, interval 2 with status 1 gives
     * false, and interval 3 with any status gives true.
     */
    private boolean canOpenInApp(int status) {
        if (CryptoUtils3.isInstallable(downloadInfo)) return false;
        boolean autoMode = trackConfig.getInterval() == 2 && status == 2;
        if (autoMode) return true;
        return trackConfig.getInterval() == 3;
    }

    boolean isAppInstalled() {
        // True only for an installable request whose eventType is not a pending status.
        return CryptoUtils3.isInstallable(downloadInfo)
                && !EventReporter5.isPendingStatus(eventType);
    }

    public int resolveInstallFlag(boolean opened) {
        // Gives 1 only when isAppInstalled() and opened are both true, else 0.
        return (isAppInstalled() && opened) ? 1 : 0;
    }

    void recordDownloadStart() {
        // Runs only for an active eventType with action info present. It stores a fresh ActionInfo
        // with id, size, label and title under the deep link URL, then emits the end event through
        // recordDownloadEnd.
        if (EventReporter5.isActiveStatus(eventType) && appInfo != null) {
            ActionInfo info = new ActionInfo();
            info.setDownloadId(downloadInfo.getDownloadId());
            info.setTotalBytes(downloadInfo.getTotalBytes());
            info.setLabel(appInfo.getLabel());
            info.setTitle(downloadInfo.getTitle());
            DownloadEventTracker.getInstance().putItem(downloadInfo.getDeepLinkUrl(), info);
            recordDownloadEnd();
        }
    }

    boolean isAutoOpenEnabled(boolean opened) {
        // True only when nothing was opened yet and the config's interval is 1; a missing config
        // gives false.
        return !opened && trackConfig != null && trackConfig.getInterval() == 1;
    }

    private boolean isReady() {
        // Passed to EventReporter5.installApk by startDownloadTask; it needs a URL, a package name
        // and an enabled config.
        return hasDownloadUrls() && isTrackEnabled();
    }

    private boolean hasDownloadUrls() {
        return downloadInfo != null
                && !TextUtils.isEmpty(downloadInfo.getUrl())
                && !TextUtils.isEmpty(downloadInfo.getPackageName());
    }

    private boolean isTrackEnabled() {
        return trackConfig != null && trackConfig.isEnabled();
    }

    // Downloads into the app's data directory need no permission; otherwise it is requested first.
    void checkAndDownload(@NonNull final PermissionCallback callback) {
        // A missing or empty save path skips the data-directory shortcut and always goes through
        // prepareDownload.
        final boolean hasSavePath = downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getSavePath());

        if (hasSavePath && downloadInfo.getSavePath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            callback.onGranted();
            return;
        }

        // On denial the wrapper shows a toast and reports the install event before the caller's
        // onDenied runs; on a grant it only forwards the call.
        prepareDownload(new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied(String reason) {
                DownloadGlobals.getDownloadCallback().showToast(DownloadGlobals.getContext(), StringDecoder.decode(""), null, 1);
                reportInstallEvent();
                callback.onDenied(reason);
            }
        });
    }

    private void prepareDownload(PermissionCallback cb) {
        // If the permission is already held, the callback runs at once and nothing is bound or
        // requested. cb may be null.
        if (PermissionUtils.hasPermission(StringDecoder.decode(""))) {
            if (cb != null) cb.onGranted();
            return;
        }

        // Binds this package name, ad model and config to the shared pending-ad slot before
        // asking, so onPrepareFinished can restore them when the answer comes back.
        DownloadEventManager.getInstance().getPendingAd().bind(downloadInfo.getPackageName(), adModel, trackConfig);

        PermissionUtils.requestPermissions(new String[]{StringDecoder.decode("")}, new PermissionUtils.Callback() {
            @Override
            public void onGranted() {
                // Restoring comes before the callback, so the callback sees the ad model and
                // config from the pending slot.
                onPrepareFinished();
                if (cb != null) cb.onGranted();
            }

            @Override
            public void onDenied(String reason) {
                onPrepareFinished();
                if (cb != null) cb.onDenied(reason);
            }
        });
    }

    private void onPrepareFinished() {
        // The model and config are restored only if the slot's key matches this package name. The
        // slot is cleared in every case, so a second request cannot reuse stale data.
        if (TextUtils.equals(downloadInfo.getPackageName(), DownloadEventManager.getInstance().getPendingAd().key)) {
            setAdModel(DownloadEventManager.getInstance().getPendingAd().adModel);
            setTrackConfig(DownloadEventManager.getInstance().getPendingAd().trackConfig);
        }
        DownloadEventManager.getInstance().getPendingAd().clear();
    }

    void handleDownloadMessage(Context context, Message msg, DownloadSnapshot snapshot, Map<Integer, DownloadOptions> map) {
        // Only what==3 messages are handled, and only when at least one DownloadOptions is
        // registered.
        if (msg == null) return;
        if (map == null || map.isEmpty()) return;
        if (msg.what != 3) return;

        // msg.obj is cast to c, matching what MainHandlerListener.postMessage stores. The snapshot
        // is refreshed before any callback sees it.
        c info = (c) msg.obj;
        snapshot.copyFrom(info);
        // Callbacks branch on this converted status, not on ffh() itself; dispatchProgress uses
        // the raw value instead.
        int status = DownloadUtils2.convertStatus(info.ffh());
        int progress = 0;
        if (info.fki() > 0L) {
            // Progress is a whole percent computed in long arithmetic before the cast: fkc() 250
            // of fki() 1000 gives 25. With fki() at 0 or below it stays 0 and the pending callback
            // is not fired.
            progress = (int) (info.fkc() * 100L / info.fki());
            if (status == 1 && pendingCallback != null) {
                pendingCallback.onResult(info);
                pendingCallback = null;
            }
        }
        Collection<DownloadOptions> values = map.values();
        for (DownloadOptions value : values) {
            // Converted status 1 means active and 2 means paused, both with the percent. For 3,
            // ffh() chooses: -4 gives onIdle, -1 gives onDownloadFailed, -3 gives onInstalled or
            // onDownloadFinished, and other values call nothing.
            switch (status) {
                case 1:
                    value.onDownloadActive(snapshot, progress);
                    break;

                case 2:
                    value.onDownloadPaused(snapshot, progress);
                    break;

                case 3:
                    if (info == null) return;
                    if (info.ffh() == -4) {
                        value.onIdle();
                    } else if (info.ffh() == -1) {
                        value.onDownloadFailed(snapshot);
                    } else if (info.ffh() == -3) {
                        if (CryptoUtils3.isInstallable(downloadInfo)) {
                            value.onInstalled(snapshot);
                        } else {
                            // The resume task is saved only when the config is present and its
                            // debug flag is set.
                            boolean allow = trackConfig != null && trackConfig.isDebug();
                            if (allow) {
                                ResumeManager.getInstance().saveTask(info.ffc(), downloadInfo.getDownloadId(), downloadInfo.getTotalBytes(), downloadInfo.getDeepLinkUrl(), downloadInfo.getUrl(), downloadInfo.getTitle(), info.ffp());
                            }
                            value.onDownloadFinished(snapshot);
                        }
                    }
                    break;
            }
        }
    }

    void sendDownloadEvent(DownloadSnapshot snapshot) {
        // Runs only for a supported request that EventReporter5 treats as an install task.
        if (downloadInfo.isSupported() && EventReporter5.isInstallTask(downloadInfo)) {
            if (!startEventSent) {
                // The value is 1 when the snapshot's file path is available and 2 otherwise,
                // including when the snapshot is null.
                EventReporter5.reportSimpleEvent(DownloadGlobals.getAppChannel(), StringDecoder.decode(""), true, downloadInfo.getDownloadId(), downloadInfo.getTitle(), snapshot != null && CryptoUtils3.isFileAvailable(snapshot.filePath) ? 1L : 2L, 2, adModel.isVerbose());
                this.startEventSent = true;
            }

            // The pending-event record keyed by the download id is updated with the total bytes
            // and a flag of 1 on each call, not only the first.
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), downloadInfo.getTotalBytes());
            values.put(StringDecoder.decode(""), 1);
            PendingEventStore2.getInstance();
            PendingEventStore2.updateRecord(String.valueOf(downloadInfo.getDownloadId()), values);
        }
    }

    void recordInstallEvent() {
        // Maps the deep link URL to the download id, only for install tasks that are not
        // installable.
        if (EventReporter5.isInstallTask(downloadInfo)) {
            if (!CryptoUtils3.isInstallable(downloadInfo)) {
                DownloadEventManager.getInstance().putPendingId(downloadInfo.getDeepLinkUrl(), downloadInfo.getDownloadId());
            }
        }
    }

    void reportDuration(long duration) {
        // Needs an ad model with duration reporting enabled; an empty duration tag falls back to a
        // decoded default.
        if (adModel != null && adModel.isDurationEnabled()) {
            String label = adModel.getDurationTag();
            if (TextUtils.isEmpty(label)) label = StringDecoder.decode("");
            EventReporter5.reportEvent(label, duration, downloadInfo, adModel);
        }
    }

    void reportCompletion(String label, boolean verbose) {
        // The label falls back to the click tag and then to the event tag. The detail falls back
        // to a decoded default. The extras JSON stays empty, unlike the deferred version built in
        // ensureCallback.
        if (adModel == null || !adModel.isEnabled()) return;

        AppEvent event;
        if (TextUtils.isEmpty(label)) {
            label = adModel.getClickTag();
        }
        String eventDetail = adModel.getSourceTag();
        JSONObject jsonObject = new JSONObject();
        if (DownloadGlobals.getDownloadListener() != null) {
            event = new AppEvent.Builder()
                    .setCategory(TextUtils.isEmpty(label) ? adModel.getEventTag() : label)
                    .setLabel(TextUtils.isEmpty(eventDetail) ? StringDecoder.decode("") : eventDetail)
                    .setSync(downloadInfo.isSupported())
                    .setDuration(downloadInfo.getDownloadId())
                    .setSource(downloadInfo.getTitle())
                    .setTimestamp(downloadInfo.getTotalBytes())
                    .setExtra(jsonObject)
                    .setPriority(1)
                    .setPayload(adModel.getPayload())
                    .setVerbose(verbose)
                    .build();
            // Verbose events go through sendV3Event and others through sendEvent. With no global
            // listener nothing is sent.
            if (verbose) {
                DownloadGlobals.getDownloadListener().sendV3Event(event);
            } else {
                DownloadGlobals.getDownloadListener().sendEvent(event);
            }
        }
    }

    public interface ResultCallback {
        void onResult(c info);
    }

    void ensureCallback(final boolean verbose) {
        // An existing callback is kept, so the verbose flag from the first call holds until that
        // callback fires and is cleared.
        if (pendingCallback != null) return;
        pendingCallback = new ResultCallback() {
            @Override
            public void onResult(c info) {
                // The ad model is checked when the callback fires, not when it was created.
                if (adModel == null || !adModel.isEnabled()) return;

                if (DownloadGlobals.getDownloadListener() != null) {
                    JSONObject extras = new JSONObject();
                    fillExtras(info, extras);
                    String label = adModel.getClickTag();
                    String eventDetail = adModel.getSourceTag();
                    AppEvent event = new AppEvent.Builder()
                            .setCategory(TextUtils.isEmpty(label) ? adModel.getEventTag() : label)
                            .setLabel(TextUtils.isEmpty(eventDetail) ? StringDecoder.decode("") : eventDetail)
                            .setSync(downloadInfo.isSupported())
                            .setDuration(downloadInfo.getDownloadId())
                            .setSource(downloadInfo.getTitle())
                            .setTimestamp(downloadInfo.getTotalBytes())
                            .setExtra(extras)
                            .setPriority(1)
                            .setPayload(adModel != null ? adModel.getPayload() : null)
                            .setVerbose(verbose)
                            .build();
                    if (verbose) {
                        DownloadGlobals.getDownloadListener().sendV3Event(event);
                    } else {
                        DownloadGlobals.getDownloadListener().sendEvent(event);
                    }
                }
            }

            private void fillExtras(c info, JSONObject extras) {
                try {
                    // Copies the request's extras first, then adds fields from info and a marker
                    // of 1 for a supported request with info present; otherwise the marker is 2.
                    // An exception is printed and the event is still sent with whatever was filled
                    // in.
                    JSONObject userExtras = downloadInfo.getExtras();
                    if (userExtras != null) CryptoUtils3.copyJsonFields(userExtras, extras);
                    if (info != null && downloadInfo.isSupported()) {
                        extras.put(StringDecoder.decode(""), info.fki());
                        extras.put(StringDecoder.decode(""), info.fgb());
                        extras.put(StringDecoder.decode(""), info.ffn());
                        extras.put(StringDecoder.decode(""), info.ffi());
                        extras.put(StringDecoder.decode(""), info.fks());
                        extras.put(StringDecoder.decode(""), 1);
                    } else {
                        extras.put(StringDecoder.decode(""), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Like the other report*Event methods, it does nothing without an enabled ad model. An empty
     * category falls back to the event tag, and an empty detail to a decoded default.
     */
    void reportOpenEvent() {
        if (adModel == null || !adModel.isEnabled()) return;
        String category = adModel.getOpenLabel();
        String label = adModel.getOpenDetail();
        EventReporter5.reportTaskEvent(TextUtils.isEmpty(category) ? adModel.getEventTag() : category, TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, adModel.getPayload(), adModel.isVerbose(), downloadInfo);
    }

    void reportCancelEvent() {
        if (adModel == null || !adModel.isEnabled()) return;
        String category = adModel.getCancelLabel();
        String label = adModel.getCancelDetail();
        EventReporter5.reportTaskEvent(TextUtils.isEmpty(category) ? adModel.getEventTag() : category, TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, adModel.getPayload(), adModel.isVerbose(), downloadInfo);
    }

    void reportPauseEvent() {
        if (adModel == null || !adModel.isEnabled()) return;
        String category = adModel.getPauseLabel();
        String label = adModel.getPauseDetail();
        EventReporter5.reportTaskEvent(TextUtils.isEmpty(category) ? adModel.getEventTag() : category, TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, adModel.getPayload(), adModel.isVerbose(), downloadInfo);
    }

    void scheduleCheck() {
        // Posts what=1 after 1200 ms; onMessage then may merge and send the pending events.
        if (handler == null) return;
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1200);
    }

    void reportFailEvent() {
        if (adModel == null || !adModel.isEnabled()) return;
        String category = adModel.getFailLabel();
        String label = adModel.getFailDetail();
        EventReporter5.reportTaskEvent(TextUtils.isEmpty(category) ? adModel.getEventTag() : category, TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, adModel.getPayload(), adModel.isVerbose(), downloadInfo);
    }

    void reportSuccessEvent() {
        if (adModel == null || !adModel.isEnabled()) return;
        String category = adModel.getSuccessLabel();
        String label = adModel.getSuccessDetail();
        // Unlike the other report*Event methods, an empty success category falls back to a decoded
        // default, not to the event tag.
        EventReporter5.reportTaskEvent(TextUtils.isEmpty(category) ? StringDecoder.decode("") : category, TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, adModel.getPayload(), adModel.isVerbose(), downloadInfo);
    }

    void reportStartEvent() {
        if (adModel == null || !adModel.isEnabled()) return;
        String category = adModel.getStartLabel();
        String label = adModel.getStartDetail();
        EventReporter5.reportTaskEvent(TextUtils.isEmpty(category) ? adModel.getEventTag() : category, TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, adModel.getPayload(), adModel.isVerbose(), downloadInfo);
    }

    void reportInstallEvent() {
        if (adModel == null || !adModel.isEnabled()) return;
        String category = adModel.getInstallLabel();
        String label = adModel.getInstallDetail();
        EventReporter5.reportTaskEvent(TextUtils.isEmpty(category) ? adModel.getEventTag() : category, TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, adModel.getPayload(), adModel.isVerbose(), downloadInfo);
    }

    void reportEvent() {
        // Called by startDownloadTask after installApk.
        if (adModel == null || !adModel.isEnabled()) return;
        EventReporter5.reportTaskDetail(downloadInfo, adModel);
    }

    void reportTrackEvent(boolean fail, long duration, long total, String message) {
        if (adModel == null || !adModel.isEnabled()) return;

        JSONObject extras = null;
        try {
            // The extras are copied by a toString/parse round trip, so the puts below do not touch
            // the request's own object; a parse failure gives an empty object.
            extras = downloadInfo.getExtras() == null ? new JSONObject() : new JSONObject(downloadInfo.getExtras().toString());
        } catch (JSONException e) {
            extras = new JSONObject();
        }
        // The message and duration are added only when the message is non-empty. The fail flag
        // picks between two decoded event labels.
        if (!TextUtils.isEmpty(message)) {
            try {
                extras.put(StringDecoder.decode(""), message);
                extras.put(StringDecoder.decode(""), duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventReporter5.reportEventWithJson(adModel.getEventTag(), StringDecoder.decode(fail ? "" : ""), true, downloadInfo.getDownloadId(), downloadInfo.getTitle(), total, extras, 1, adModel.isVerbose());
    }

    private boolean isFinishedNotInstalled(c info) {
        return isFinished(info) && downloadInfo != null && !CryptoUtils3.isInstallable(downloadInfo);
    }

    private boolean isFinishedAndPending(c info) {
        return isFinished(info) && EventReporter5.isPendingStatus(eventType);
    }

    private boolean isFinished(c info) {
        // Finished means a non-null info whose ffh() is -3; a null info gives false for every
        // check built on this.
        return info != null && info.ffh() == -3;
    }

    boolean shouldOpenOnFinish(c info) {
        // True for a finished download that is not installable, or that is finished while
        // eventType is a pending status.
        return isFinishedNotInstalled(info) || isFinishedAndPending(info);
    }

    int startDownloadTask(Context context, DownloadListener handler) {
        // Returns 0 without a context; otherwise it returns what EventReporter5.installApk
        // returns.
        if (context == null) return 0;
        Map<String, String> headers = downloadInfo.getHeaders();
        List<e> httpHeaders = new ArrayList<>();
        // Each header entry becomes an e pair; a null map gives an empty list and null entries are
        // skipped.
        if (headers != null) {
            Set<Map.Entry<String, String>> keys = headers.entrySet();
            for (Map.Entry<String, String> key : keys) {
                if (key != null) {
                    httpHeaders.add(new e(key.getKey(), key.getValue()));
                }
            }
        }
        // Record JSON built from the id, total bytes, title, the config's debug flag and the
        // extras.
        String keyData = DownloadJsonHelper.buildRecordJson(String.valueOf(downloadInfo.getDownloadId()), downloadInfo.getTotalBytes(), 0, downloadInfo.getTitle(), trackConfig != null && trackConfig.isDebug(), downloadInfo.getExtras(), null, null);
        TaskConfig config = new TaskConfig(context, downloadInfo.getPackageName())
                .setFileName(downloadInfo.getUrl())
                .setSavePath(keyData)
                .setUserAgent(downloadInfo.getUserAgent())
                .setSegments(httpHeaders)
                .setFileName(downloadInfo.getAppName())
                .setUrl(downloadInfo.getExtraUrl())
                .setUrl(downloadInfo.getSavePath())
                .setStrategy(handler).setUserAgent(StringDecoder.decode("")).setVerbose(downloadInfo.isVerbose())
                .setDownloadPolicy(downloadInfo.getDownloadPolicy())
                .setHideNotification(downloadInfo.isHideNotification())
                .setTitle(downloadInfo.getDeepLinkUrl())
                .setTimeout(1000)
                .setMaxRetries(100)
                .setAllowCellular(true)
                .setSilent(true)
                .setResumable(DownloadGlobals.getSettings().optInt(StringDecoder.decode(""), 0) == 1)
                .setKeepScreenOn(DownloadGlobals.getSettings().optInt(StringDecoder.decode(""), 0) == 1)
                .setEventHandler(new SizeToBlockMapper() {
                    @Override
                    public int mapSize(long totalLength) {
                        // Maps every total length to 1, whatever its size.
                        return 1;
                    }
                });
        int installType = EventReporter5.installApk(downloadInfo.isAutoInstall(), isReady(), downloadInfo.getExtras(), config);
        reportEvent();
        return installType;
    }

    void handleDownloadStatus(c info) {
        // Ignored when the request or info is missing, or when ffc() is 0.
        if (downloadInfo == null || info == null || info.ffc() == 0) {
            return;
        }
        // ffh() -4 or -1 reports completion now or defers it through ensureCallback; -3 reports
        // fail when installable, else pause and a delayed check; -2 reports cancel; 1 to 5, 7 and
        // 8 report open; other values report nothing. adModel must be set for the -4/-1 path,
        // since isVerbose() is read before any null check.
        switch (info.ffh()) {
            case -4:
            case -1:
                if (EventReporter5.shouldReportNow(downloadInfo)) {
                    reportCompletion(null, adModel.isVerbose());
                } else {
                    ensureCallback(adModel.isVerbose());
                }
                if (adModel != null && adModel.isPendingSaveEnabled()) {
                    PendingEventStore2.getInstance().save(new EventRecord4(downloadInfo, adModel.isVerbose(), info.ffc()));
                }
                break;

            case -3:
                if (CryptoUtils3.isInstallable(downloadInfo)) {
                    reportFailEvent();
                } else {
                    reportPauseEvent();
                    scheduleCheck();
                }
                break;

            case -2:
                reportCancelEvent();
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                reportOpenEvent();
                break;
        }

        // Duration 2 is always reported for -1 and -4; any other value reports it only for install
        // tasks.
        switch (info.ffh()) {
            case -1:
            case -4:
                reportDuration(2L);
                break;

            default:
                if (EventReporter5.isInstallTask(downloadInfo)) {
                    reportDuration(2L);
                }
                break;
        }
    }

    void dispatchProgress(Context context, c info, DownloadSnapshot snapshot, Map<Integer, DownloadOptions> map) {
        if (map.isEmpty()) {
            return;
        }
        // If info or the snapshot is null, every option just gets onIdle.
        if (info != null && snapshot != null) {
            int progress = 0;
            try {
                if (info.fki() > 0) {
                    // Same percent as handleDownloadMessage: fkc() 300 of fki() 1200 gives 25. Any
                    // exception leaves 0, and a negative result is clamped to 0.
                    progress = (int) (info.fkc() * 100L / info.fki());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (progress < 0) {
                progress = 0;
            }
            snapshot.copyFrom(info);
            Collection<DownloadOptions> values = map.values();
            for (DownloadOptions value : values) {
                // Switches on the raw ffh(), not the converted status. For -4 on an installable
                // request, the snapshot state is forced to -3 before onInstalled; otherwise the
                // option gets onIdle.
                switch (info.ffh()) {
                    case -4:
                        if (CryptoUtils3.isInstallable(downloadInfo)) {
                            snapshot.state = -3;
                            value.onInstalled(snapshot);
                        } else {
                            value.onIdle();
                        }
                        break;

                    case -3:
                        if (CryptoUtils3.isInstallable(downloadInfo)) {
                            value.onInstalled(snapshot);
                        } else {
                            value.onDownloadFinished(snapshot);
                        }
                        break;

                    case -2:
                        value.onDownloadPaused(snapshot, progress);
                        break;

                    case -1:
                        value.onDownloadFailed(snapshot);
                        break;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        value.onDownloadActive(snapshot, progress);
                        break;
                }
            }
        } else {
            Collection<DownloadOptions> values = map.values();
            for (DownloadOptions value : values) {
                value.onIdle();
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Only what==1, posted by scheduleCheck, is handled. It also needs an enabled ad model and
        // an enabled global event logger before pending events are merged and sent.
        if (msg.what == 1) {
            if (adModel == null || !adModel.isEnabled()) return;
            FeatureSwitch featureSwitch = DownloadGlobals.getEventLogger();
            if (featureSwitch != null && featureSwitch.isEnabled()) {
                PendingEventStore2.getInstance().mergeAndSend(adModel, downloadInfo);
            }
        }
    }

    public void recordDownloadEnd() {
        // Sends the simple event with the total bytes and mode 1 only when both the request and
        // the ad model are set. Any exception is printed and swallowed.
        try {
            if (downloadInfo != null) {
                if (adModel != null) {
                    EventReporter5.reportSimpleEvent(adModel.getEventTag(), StringDecoder.decode(""), downloadInfo.isSupported(), downloadInfo.getDownloadId(), downloadInfo.getTitle(), downloadInfo.getTotalBytes(), 1, adModel.isVerbose());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns every listed downloader callback into a what=3 message that carries the same object,
     * so that handleDownloadMessage can process it on the given handler's thread.
     */
    static class MainHandlerListener extends DownloadProgressLogger {

        private MessageHandler handler;

        MainHandlerListener(MessageHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onPrepare(c info) {
            postMessage(info);
        }

        @Override
        public void onStart(c info) {
            postMessage(info);
        }

        @Override
        public void onProgress(c info) {
            postMessage(info);
        }

        @Override
        public void onPause(c info) {
            postMessage(info);
        }

        @Override
        public void onResume(c info) {
            postMessage(info);
        }

        @Override
        public void onFailed(c info, com.ss.android.socialbase.downloader.exception.a e) {
            // The exception argument is not forwarded; only the object is posted.
            postMessage(info);
        }

        @Override
        public void onRetry(c info) {
            postMessage(info);
        }

        private void postMessage(c info) {
            // Message.obtain takes a message from the platform pool rather than allocating a new
            // one each time.
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = info;
            handler.sendMessage(msg);
        }
    }
}
