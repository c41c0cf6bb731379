/*
 * Delays a follow-up check for each scheduled download request. scheduleMessage stores the request
 * and its event info under the request id and posts a message on the main looper after a
 * configurable timeout. When the message arrives, onMessage removes the stored pair and reports a
 * result event for codes 4, 5 and 7. The flag and value of that event depend on the code and on
 * whether the global event logger is enabled. All callers share the singleton, both maps and the
 * handler.
 */
package to.jp.df.download;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.socialbase.downloader.info.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskManager3 implements MessageHandler.MessageCallback {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DownloadTaskManager3 instance = null;
    private static String logTag = "";

    /**
     * Bound to the main looper, so onMessage runs on the main thread.
     */
    private MessageHandler handler;
    /**
     * Keyed by request id. Scheduling the same id twice replaces the stored pair, and a message
     * for an id with no pair returns without reporting.
     */
    private Map<Long, Pair<DownloadRequest, AdEvent2>> pendingTasks = null;
    private ConcurrentHashMap<Long, Runnable> pendingRunnables = null;

    public DownloadTaskManager3() {
        pendingTasks = new ConcurrentHashMap<>();
        pendingRunnables = new ConcurrentHashMap<>();
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    public static DownloadTaskManager3 getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager3.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager3();
                }
            }
        }

        return instance;
    }

    @Override
    public void onMessage(Message msg) {
        // Read once per message; with no event logger set, logging counts as disabled.
        boolean isEnabled = false;

        if (DownloadGlobals.getEventLogger() != null) {
            isEnabled = DownloadGlobals.getEventLogger().isEnabled();
        }

        DownloadLogger.logVerbose(logTag, StringDecoder.decode("") + isEnabled, null);

        if (msg != null && pendingTasks != null && !pendingTasks.isEmpty()) {
            DownloadLogger.logVerbose(logTag, StringDecoder.decode("") + msg.what, null);

            // An obj that is not a Long falls back to id 0.
            long downloadId = 0;
            if (msg.obj != null && msg.obj instanceof Long) {
                downloadId = (Long) msg.obj;
            }

            Pair<DownloadRequest, AdEvent2> pair = pendingTasks.get(downloadId);

            if (pair == null) {
                return;
            }

            DownloadRequest task = pair.first;
            AdEvent2 info = pair.second;
            String eventName = info == null ? "" : info.getEventTag();

            if (task == null) {
                return;
            }

            // The pair is removed before the switch, even for unhandled codes and for the
            // disabled-logging returns, so each stored pair yields at most one report.
            pendingTasks.remove(downloadId);

            switch (msg.what) {
                case 4:
                    // Codes 4 and 5 report only when logging is enabled, with values 2 and 1
                    // respectively.
                    if (! isEnabled) {
                        return;
                    }

                    reportResult(true, task, eventName, 2);
                    break;
                case 5:
                    if (! isEnabled) {
                        return;
                    }

                    reportResult(true, task, eventName, 1);
                    break;
                case 7:
                    Runnable runnable = pendingRunnables.get(downloadId);
                    pendingRunnables.remove(downloadId);

                    // Code 7 always reports. With logging enabled it passes reportNow true and
                    // also sends a stat; with logging disabled it passes false and posts the
                    // stored runnable if one exists. The runnable's entry is removed in both
                    // cases.
                    if (isEnabled) {
                        reportResult(true, task, eventName, 1);
                        reportStat(task, info, 1);
                    } else {
                        if (runnable != null) {
                            DownloadLogger.logVerbose(logTag, StringDecoder.decode(""), null);

                            handler.post(runnable);
                        }

                        reportResult(false, task, eventName, 1);
                    }

                    break;
            }
        }
    }

    public void scheduleMessage(int what, DownloadRequest task, AdEvent2 info) {
        DownloadLogger.logVerbose(logTag, StringDecoder.decode("") + what, null);

        if (handler == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = what;
        // task must be non-null here. Its Long id becomes msg.obj, which onMessage uses for the
        // lookup.
        msg.obj = task.getId();

        pendingTasks.put(task.getId(), new Pair<>(task, info));

        // sendMessageDelayed takes milliseconds, so with no setting under DownloadConstants.TAG
        // the delay is 1200 ms.
        handler.sendMessageDelayed(msg, getTimeout());
    }

    public long getTimeout() {
        return DownloadGlobals.getSettings().optLong(DownloadConstants.TAG, 1200);
    }

    /**
     * Copies the task's extra JSON through its string form, which leaves the original object
     * unchanged, then adds extraValue under a decoded key and sends the event with a decoded tag.
     * A blank label falls back to a decoded default.
     */
    public void reportResult(boolean reportNow, DownloadRequest task, String label, long extraValue) {
        if (task == null || task.getLinkInfo() == null) {
            return;
        }

        JSONObject jsonObj = null;

        try {
            if (task.getExtraJson() == null) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(task.getExtraJson().toString());
            }
            jsonObj.putOpt(StringDecoder.decode(""), extraValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tag = StringDecoder.decode(reportNow ? "" : "");
        EventReporter5.reportEventWithJson(TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, tag,
                task.getAdFlag(), task.getId(), task.getLogExtra(), task.getExtraValue(), jsonObj, 2, false);
    }

    /**
     * Sends only when info exists and its stat flag is on; a blank stat label falls back to a
     * decoded default.
     */
    private void reportStat(DownloadRequest task, AdEvent2 info, long value) {
        if (info == null || !info.isStatEnabled()) {
            return;
        }

        String label = info.getStatLabel();
        EventReporter5.reportEvent(TextUtils.isEmpty(label) ? StringDecoder.decode("") : label, value, task, info);
    }

    public static boolean isValidTask(DownloadRequest task) {
        return task != null && task.getLinkInfo() != null && ! TextUtils.isEmpty(task.getLinkInfo().getUrl());
    }

    public static boolean isNotDownloading(c info) {
        return info == null || info.ffh() == 0 || info.ffh() == -4;
    }
}
