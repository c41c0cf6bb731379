/*
 * Keeps persisted lists of download events and, when asked, offers a non-cancelable dialog to
 * install one finished download whose file still exists and whose package is not yet installed.
 * tryResume weighs the newest downloader record from findResumable against the stored list, walked
 * from newest to oldest, and chooses between them by file modification time. The chosen event goes
 * to resume, which empties and persists the stored list, shows the dialog and sets busy so later
 * tryResume calls return false at once. saveTask and enqueue write to two lists loaded from
 * CacheStore when the singleton is built, and each change is saved immediately.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ss.android.socialbase.downloader.info.c;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeManager {
    private static final String TAG = "";
    /**
     * Created lazily with no locking, so getInstance depends on being called from the UI thread as
     * annotated.
     */
    private static ResumeManager instance;
    /**
     * Set by resume; once true, tryResume returns false before looking at any task.
     */
    private boolean busy = false;
    /**
     * Label of the event whose dialog was created; null before any dialog, empty string after
     * clearActive.
     */
    private String activeKey;

    private CacheStore storage = new CacheStore();
    /**
     * Candidate events kept by saveTask and consumed by tryResume; emptied by every resume call.
     */
    @NonNull
    private CopyOnWriteArrayList<DownloadEvent> tasks = storage.loadEvents(StringCipher.decode(""),
            StringCipher.decode(""));
    /**
     * Separate persisted list filled by enqueue, holding at most one event per groupId.
     */
    @NonNull
    private CopyOnWriteArrayList<DownloadEvent> queue = storage.loadEvents(StringCipher.decode(""),
            StringCipher.decode(""));

    /**
     * Invoked only from the dialog's negative button, after the skip event is reported.
     */
    public interface Callback2 {
        void onSkip();
    }

    @UiThread
    public static ResumeManager getInstance() {
        if (instance == null) {
            instance = new ResumeManager();
        }
        return instance;
    }

    private ResumeManager() {
    }

    public boolean tryResume(final Context context, final boolean autoResume, final Callback2 callback2) {
        DownloadLogger.logVerbose(TAG, StringCipher.decode("") + autoResume, null);
        if (busy) {
            return false;
        }
        boolean isTriggered = false;
        // Newest qualifying downloader record, or null when the setting is off or nothing
        // qualifies.
        c info = findResumable(context);
        // downloader has no resumable task, just return
        if (info == null && tasks.isEmpty()) {
            return false;
        }
        // there is a downloader task, but the stored list is empty
        if (info != null && tasks.isEmpty()) {
            resume(context, new DownloadEvent(info.ffc(), 0, 0, info.feo(), info.ffi(),
                    null, info.ffp()), autoResume, callback2);
            return true;
        }
        // start to check resumable tasks
        long minLastModified = 0;
        if (info != null) {
            File apk = new File(info.ffp());
            minLastModified = apk.lastModified();
        }
        DownloadEvent task;
        // Iterates from the end so the most recently added task is tried first; only the first
        // task that is not skipped decides the outcome, then the loop breaks.
        for (ListIterator<DownloadEvent> iter = tasks.listIterator(tasks.size()); iter.hasPrevious(); ) {
            task = iter.previous();
            // Skips tasks whose package is already installed or whose file at eventTag is missing.
            if (task != null && CryptoUtils3.isPackageInstalled(context, task.label)
                    || !CryptoUtils3.fileExists(task.eventTag)) {
                continue;
            }
            File apk2 = new File(task.eventTag);
            long lastModified = apk2.lastModified();
            // Example: downloader file modified at 2000 and stored file at 3000 resumes the stored
            // task; a stored file at 1500 resumes the downloader record instead.
            if (lastModified >= minLastModified) {
                resume(context, task, autoResume, callback2);
            } else {
                resume(context, new DownloadEvent(info.ffc(), 0, 0, info.feo(), info.ffi(),
                        null, info.ffp()), autoResume, callback2);
            }
            isTriggered = true;
            break;
        }
        DownloadLogger.logVerbose(TAG, StringCipher.decode("") + isTriggered, null);
        // False when every stored task was skipped, even if a downloader record was found.
        return isTriggered;
    }

    public void resume(final Context context, final DownloadEvent task, final boolean autoResume, final Callback2 callback2) {
        // Clears before saving, so the chosen event and all other stored events are dropped from
        // storage as well; the task argument stays usable for the dialog.
        tasks.clear();
        showResumeDialog(context, task, callback2, autoResume);
        busy = true;
        // findResumable reads getCreatedTime from this same client as its cutoff for file times.
        DownloadClient.getInstance(context).touchCreatedTime();
        storage.saveEvents(StringCipher.decode(""), StringCipher.decode(""), tasks);
        DownloadLogger.logVerbose(TAG, StringCipher.decode(""), null);
    }

    public c findResumable(Context context) {
        long launchTime = DownloadClient.getInstance(context).getCreatedTime();
        int autoDownload = DownloadGlobals.getSettings().optInt(StringCipher.decode(""), 0);
        // The setting defaults to 0 when absent, which disables downloader-based resuming
        // entirely.
        if (autoDownload == 0) {
            return null;
        }
        c info = null;
        List<c> downloadingQueues = DownloadManager2.getInstance(context).getTasksByUrl(StringCipher.decode(""));
        if (downloadingQueues != null && !downloadingQueues.isEmpty()) {
            long maxLastModified = 0;
            // Keeps the record with the latest file time among those that are not installed, have
            // an existing file, were modified at or after launchTime, and carry extra JSON
            // containing the expected key.
            for (c infoItem : downloadingQueues) {
                if (infoItem != null && CryptoUtils3.isPackageInstalled(context, infoItem.feo())
                        || !CryptoUtils3.fileExists(infoItem.ffp())) {
                    continue;
                }
                File apk = new File(infoItem.ffp());
                long lastModified = apk.lastModified();
                if (lastModified < launchTime) {
                    continue;
                }
                // A null extra string cannot be parsed, so such records are not eligible.
                if (infoItem.fec() == null) {
                    continue;
                }
                String param = infoItem.fec();
                try {
                    JSONObject extra = new JSONObject(param);
                    if (extra.has(StringCipher.decode(""))) {
                        // The zero check lets the first match in; later matches must be strictly
                        // newer, so ties keep the earlier record.
                        if (maxLastModified == 0 || lastModified > maxLastModified) {
                            maxLastModified = lastModified;
                            info = infoItem;
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable extra JSON only drops that record; the scan continues.
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Upserts by groupId: the first event with the same groupId is replaced at its position,
     * otherwise the event is appended; the list is persisted either way.
     */
    public void saveTask(long adId, long groupId, long appId, String cookie, String url, String apkFile, String eventTag) {
        for (int i = 0; i < tasks.size(); i++) {
            DownloadEvent task = tasks.get(i);
            if (task != null && task.groupId == groupId) {
                // replace the existing task
                DownloadEvent task2 = new DownloadEvent(adId, groupId, appId, cookie, url, apkFile, eventTag);
                tasks.set(i, task2);
                storage.saveEvents(StringCipher.decode(""), StringCipher.decode(""), tasks);
                return;
            }
        }
        tasks.add(new DownloadEvent(adId, groupId, appId, cookie, url, apkFile, eventTag));
        storage.saveEvents(StringCipher.decode(""), StringCipher.decode(""), tasks);
    }

    private void showResumeDialog(final Context context, final DownloadEvent task,
                                  final Callback2 callback2, final boolean autoResume) {
        DownloadLogger.logVerbose(TAG, StringCipher.decode("") + task.category
                + StringCipher.decode("") + task.label, null);

        // Stored extras for this group are only passed to the event reports, and are null when no
        // record exists.
        EventRecord4 record = StoredRecordReader.loadRecord(task.groupId);
        JSONObject extras = null;
        if (record != null) {
            extras = record.getExtras();
        }
        // The anonymous listener can capture only effectively final locals, hence this copy.
        final JSONObject extrasFinal = extras;
        AlertDialogConfig.Builder builder = new AlertDialogConfig.Builder(context);
        builder.setTitle(StringCipher.decode(autoResume ? "" : ""));
        builder.setMessage(String.format(StringCipher.decode(""),
                TextUtils.isEmpty(task.category) ? StringCipher.decode("") : task.category));
        builder.setPositiveText(StringCipher.decode(""));
        // In the non-auto case the negative text is formatted with the app's own label from its
        // labelRes.
        builder.setNegativeText(autoResume ? StringCipher.decode("") : String.format(StringCipher.decode(""),
                context.getResources().getString(context.getApplicationContext().getApplicationInfo().labelRes)));
        // Not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setIcon(CryptoUtils3.loadApkIcon(context, task.eventTag));
        builder.setListener(new AlertDialogConfig.DialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                EventReporter5.reportEventWithJson(StringCipher.decode(""),
                        StringCipher.decode(""), true, task.groupId, task.source, task.extra, extrasFinal, 1, false);

                TaskInfo taskInfo = new TaskInfo.Builder().setDownloadedBytes(task.groupId).setTotalBytes(task.extra).setMd5(task.source).build();
                PendingEventStore2.getInstance().sendAppEvent(taskInfo, StringCipher.decode(""),
                        StringCipher.decode(""));

                // adId is narrowed to int for installApk; values beyond the int range wrap.
                DownloadCenter.installApk(context, (int) task.adId);
                dialog.dismiss();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                EventReporter5.reportEventWithJson(StringCipher.decode(""), StringCipher.decode(""), true, task.groupId, task.source, task.extra, extrasFinal, 1, false);
                if (callback2 != null) {
                    callback2.onSkip();
                }
                // An empty label makes clearActive reset activeKey unconditionally.
                clearActive("");
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                clearActive("");
            }
        });
        builder.setTheme(1);
        // activeKey is set, and the show event reported, only when the callback returns a non-null
        // dialog.
        if (DownloadGlobals.getDownloadCallback().createDialog(builder.build()) != null) {
            EventReporter5.reportEventWithJson(StringCipher.decode(""),
                    StringCipher.decode(""), true, task.groupId, task.source, task.extra, extras, 1, false);
            activeKey = task.label;
        }
    }

    public boolean isActive(String label) {
        return TextUtils.equals(activeKey, label);
    }

    /**
     * Null or empty label clears unconditionally; any other label clears only when it matches the
     * active one.
     */
    public void clearActive(String label) {
        if (TextUtils.isEmpty(label)) {
            activeKey = "";
        } else if (TextUtils.equals(activeKey, label)) {
            activeKey = "";
        }
    }

    /**
     * Ignores null and any event whose groupId is already queued; only a new addition is
     * persisted.
     */
    public void enqueue(DownloadEvent task) {
        if (task == null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            DownloadEvent queueItem = queue.get(i);
            if (queueItem != null && queueItem.groupId == task.groupId) {
                return;
            }
        }
        queue.add(task);
        storage.saveEvents(StringCipher.decode(""), StringCipher.decode(""), queue);
    }
}
