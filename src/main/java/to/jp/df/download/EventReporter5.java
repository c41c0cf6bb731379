package to.jp.df.download;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.info.c;

import org.json.JSONObject;

/**
 * Reports the events of app downloads to the app's statistics (DownloadGlobals' listener) and answers what kind
 * of download and link mode a task has.
 */
public final class EventReporter5 {
    private EventReporter5() {
    }

    public static void reportEventWithJson(String tag, String label, boolean isAd, long id, String logExtra,
                                           long extraValue, JSONObject extra, int source, boolean v3) {
        DownloadListenerConfig listener = DownloadGlobals.getDownloadListener();
        if (listener == null) {
            return;
        }
        AppEvent event = new AppEvent.Builder()
                .setCategory(tag)
                .setLabel(label)
                .setSync(isAd)
                .setDuration(id)
                .setSource(logExtra)
                .setTimestamp(extraValue)
                .setExtra(extra)
                .setPriority(source)
                .setVerbose(v3)
                .build();
        if (v3) {
            listener.sendV3Event(event);
        } else {
            listener.sendEvent(event);
        }
    }

    public static void reportSimpleEvent(String tag, String label, boolean isAd, long id, String logExtra,
                                         long extraValue, int source, boolean v3) {
        reportEventWithJson(tag, label, isAd, id, logExtra, extraValue, null, source, v3);
    }

    /** The event of a download's request, with a value. */
    public static void reportEvent(String label, long value, DownloadRequest request, AdEvent2 event) {
        if (request == null || event == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("value", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportEventWithJson(event.getEventTag(), label, request.isSupported(), request.getId(), request.getLogExtra(),
                request.getExtraValue(), extra, 1, event.isVerbose());
    }

    public static void reportTaskEvent(String tag, String label, Object payload, boolean v3, DownloadRequest request) {
        if (request == null) {
            return;
        }
        reportEventWithJson(tag, label, request.isSupported(), request.getId(), request.getLogExtra(),
                request.getExtraValue(), request.getExtras(), 1, v3);
    }

    /** The click of a download, with its details. */
    public static void reportTaskDetail(DownloadRequest request, AdEvent2 event) {
        if (request == null || event == null) {
            return;
        }
        String label = event.getClickTag();
        reportTaskEvent(event.getEventTag(), TextUtils.isEmpty(label) ? "" : label, event.getPayload(), event.isVerbose(), request);
    }

    /** Starts the app download a click asked for; its task id, 0 when it could not start. */
    public static int installApk(boolean autoInstall, boolean ready, JSONObject extras, TaskConfig config) {
        if (config == null) {
            return 0;
        }
        return DownloadCenter.getInstance().startDownload(config);
    }

    /** Link mode "open the app first". */
    public static boolean isPendingStatus(int mode) {
        return mode == 2;
    }

    /** Link mode "open by deep link after the download". */
    public static boolean isCompletedStatus(int mode) {
        return mode == 1;
    }

    /** Link modes that follow the opened app. */
    public static boolean isActiveStatus(int mode) {
        return mode == 1 || mode == 2;
    }

    /** An ad download whose app is installed from the finished file. */
    public static boolean isInstallTask(DownloadRequest request) {
        return request != null && request.isSupported() && request.isAutoInstall();
    }

    /** The click event of this download is sent at once rather than when it finishes. */
    public static boolean isCompletedTask(DownloadRequest request) {
        return request != null && !request.isSupported();
    }

    public static boolean shouldReportNow(DownloadRequest request) {
        return isCompletedTask(request);
    }

    /** The ad id written in a task's extra JSON, 0 when there is none. */
    public static long parseSizeFromTask(c info) {
        return info == null ? 0L : DownloadJsonHelper.parseDownloadInfo(info).getDownloadedBytes();
    }
}
