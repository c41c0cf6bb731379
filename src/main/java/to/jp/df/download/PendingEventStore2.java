/*
 * Keeps download event records as JSON strings in SharedPreferences, so that reports missed
 * earlier can be sent later through EventReporter5. Writers save a new record or merge
 * ContentValues into an existing one, and readers load one record by key, report it, and sometimes
 * remove it. A record starts at version 1 (valid for three days) and becomes version 2 (valid for
 * seven days) when ResendTask first sends it. processRecord then polls that record until
 * CryptoUtils3.isInstallable accepts it, and a FlushTask started from onResult sweeps all stored
 * records through processEntry. Work runs on DownloadExecutor threads that share two pieces of
 * state: the volatile resending flag, which keeps onResult from starting a FlushTask, and
 * inFlightIds, the URLs being polled, which sendStoredRecord skips.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ss.android.socialbase.downloader.info.c;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载事件 SharedPreferences 存储器, 用于之后补发上报
 *
 * v1: 刚写入的记录, 3天内有效
 * v2: 已发送过一次, 7天内有效
 */
public class PendingEventStore2 implements ResultCallback3 {

    private static String TAG = "";

    /**
     * Single instance, created lazily by getInstance and never cleared.
     */
    private static PendingEventStore2 instance;

    // ResendTask 执行期间为 true, 此时不启动 FlushTask
    private volatile boolean resending = false;

    // 正在处理中的链接, 避免重复发送
    private Set<String> inFlightIds = new CopyOnWriteArraySet<>();

    private PendingEventStore2() {
    }

    /**
     * Synchronized, so callers racing on first use still get the same instance.
     */
    public static synchronized PendingEventStore2 getInstance() {
        if (instance == null) {
            instance = new PendingEventStore2();
        }
        return instance;
    }

    /**
     * 异步保存事件记录
     */
    public void save(final EventRecord4 record) {
        if (record == null) {
            return;
        }
        // The start time becomes the preference key, so a record without a positive one cannot be
        // stored.
        if (record.getStartTime() <= 0) {
            return;
        }
        // For example, a start time of 42 is stored under the key "42", which is the key
        // processRecord later rebuilds from getStartTime().
        final String key = String.valueOf(record.getStartTime());

        // The write runs on the executor and record.toJson() is evaluated there, so changes made
        // to record after save returns but before the task runs are still stored.
        DownloadExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = DownloadGlobals.getContext()
                        .getSharedPreferences(StringDecoder.decode(""),
                                Context.MODE_PRIVATE);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after save may still see the old value until the
                // task itself has run.
                sp.edit().putString(key, record.toJson().toString())
                        .apply();
            }
        });
    }

    /**
     * Packs fields of the download info into one JSON object and merges it into the record stored
     * under id through updateRecord. Any failure, including a null downloadInfo, is swallowed, so
     * nothing is stored.
     */
    public static void recordEvent(c downloadInfo, long id) {

        try {
            ContentValues contentValues = new ContentValues();
            JSONObject dataJson = new JSONObject();
            dataJson.put(StringDecoder.decode(""), downloadInfo.ffn());
            dataJson.put(StringDecoder.decode(""),
                    downloadInfo.ffi());
            dataJson.put(StringDecoder.decode(""),
                    downloadInfo.fkc());
            dataJson.put(StringDecoder.decode(""), downloadInfo.fki());
            dataJson.put(StringDecoder.decode(""), downloadInfo.fgb());
            dataJson.put(StringDecoder.decode(""), downloadInfo.fks());
            dataJson.put(StringDecoder.decode(""), downloadInfo.fan());
            dataJson.put(StringDecoder.decode(""), 1);

            // The whole JSON object is passed as one string value, because ContentValues holds
            // only flat values.
            contentValues.put(StringDecoder.decode(""), dataJson.toString());
            updateRecord(String.valueOf(id), contentValues);
        } catch (Exception ignore) {
        }
    }

    /**
     * Read-modify-write of an existing record: loads it, lets applyValues overwrite fields, and
     * stores it again. The steps are not atomic, so two callers updating the same key at once can
     * lose one update.
     */
    public static void updateRecord(String key, ContentValues values) {
        if (TextUtils.isEmpty(key) || values == null) {
            return;
        }
        try {
            SharedPreferences sp = DownloadGlobals.getContext()
                    .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            String oldContent = sp.getString(key, "");
            // Never creates a record; a key with no stored value is ignored.
            if (TextUtils.isEmpty(oldContent)) {
                return;
            }
            JSONObject oldObject = new JSONObject(oldContent);
            EventRecord4 oldRecord = EventRecord4.fromJson(oldObject); // 将拿到的 oldObject 转换为 EventRecord4 实例
            // Disabled records are left exactly as stored.
            if (!oldRecord.isEnabled()) {
                return;
            }
            applyValues(oldRecord, values);
            sp.edit().putString(key, oldRecord.toJson().toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the values that are present and non-empty onto record, so a missing key leaves
     * the old field in place.
     */
    private static void applyValues(EventRecord4 record, ContentValues values) throws JSONException {
        if (record == null || values == null) {
            return;
        }
        Long eventActualEndTime = values.getAsLong(StringDecoder.decode(""));
        // Zero is treated like a missing value, so this path cannot set the end or start time back
        // to 0.
        if (eventActualEndTime != null && eventActualEndTime != 0) {
            record.setEndTime(eventActualEndTime);
        }
        Long lStartTime = values.getAsLong(StringDecoder.decode(""));
        if (lStartTime != null && lStartTime != 0) {
            // Changing the start time here does not move the record, because updateRecord keeps
            // storing it under the old key.
            record.setStartTime(lStartTime);
        }
        String title = values.getAsString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(title)) {
            record.setTitle(title);
        }
        String url = values.getAsString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(url)) {
            record.setUrl(url);
        }
        Integer sentFlag = values.getAsInteger(StringDecoder.decode(""));
        // Only an integer equal to 1 counts as sent; null or any other number takes the merge
        // branch below.
        boolean sent = sentFlag != null && sentFlag == 1;
        String extras = values.getAsString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(extras)) {
            // When sent, the new extras fully replace the old ones.
            if (sent) {
                record.setExtras(new JSONObject(extras));
            } else {
                // Otherwise the old extras and the new object go through
                // CryptoUtils3.copyJsonFields, and the new object is kept as the record's extras.
                JSONObject newExtras = new JSONObject(extras);
                CryptoUtils3.copyJsonFields(record.getExtras(), newExtras);
                record.setExtras(newExtras);
            }
        }
    }

    /**
     * 存在已保存的记录时, 异步执行 ResendTask
     */
    public void resend(long downloadId, String reserveUrl) {
        // Only positive download ids are used as keys.
        if (downloadId <= 0) {
            return;
        }
        String key = String.valueOf(downloadId);
        SharedPreferences sp = DownloadGlobals.getContext()
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String recordStr = sp.getString(key, "");
        if (TextUtils.isEmpty(recordStr)) {
            return;
        }
        // Existence is checked on the caller's thread only to avoid queuing useless work;
        // ResendTask reads the record again because it may change or disappear before the task
        // runs.
        DownloadExecutor.getInstance().submit(new ResendTask(key, reserveUrl, sp));
    }

    /**
     * Sends a stored version-1 record once, promotes it to version 2, and then polls it through
     * processRecord. The whole run holds resending at true.
     */
    class ResendTask implements Runnable {

        private final String eventId;
        private final String extra;
        private final SharedPreferences prefs;

        public ResendTask(String eventId, String extra, SharedPreferences prefs) {
            this.eventId = eventId;
            this.extra = extra;
            this.prefs = prefs;
        }

        @Override
        public void run() {
            try {
                DownloadLogger.logError(TAG, StringDecoder.decode("") + eventId, null);
                // Set before the record is read, so any onResult arriving during this task,
                // including the long poll in processRecord, starts no FlushTask.
                resending = true;
                EventRecord4 record;
                try {
                    String recordStr = prefs.getString(eventId, "");
                    DownloadLogger.logError(TAG, StringDecoder.decode("") + recordStr + StringDecoder.decode("") + eventId, null);
                    if (TextUtils.isEmpty(recordStr)) {
                        DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                        return;
                    }

                    // A parse failure is turned into a null record below instead of escaping the
                    // task.
                    record = EventRecord4.fromJson(new JSONObject(recordStr));

                } catch (JSONException e) {
                    e.printStackTrace();
                    DownloadLogger.logError(TAG, StringDecoder.decode("") + e.getMessage(), null);
                    record = null;
                }
                DownloadLogger.logError(TAG, StringDecoder.decode(""), null);

                if (record == null) {
                    DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                    return;
                }

                String url = record.getUrl();
                DownloadLogger.logError(TAG, StringDecoder.decode("") + url + StringDecoder.decode("") + extra, null);
                // A stored URL wins; the extra URL passed to resend fills it only when the record
                // has none.
                if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(extra)) {
                    record.setUrl(extra);
                }

                // Only version 1 is handled here; version 2 and other versions are left unchanged
                // for FlushTask.
                if (record.getVersion() == 1) {
                    long currentTime = System.currentTimeMillis();
                    // 259200000 ms = 3 × 24 × 3600 × 1000, three days. Example: a record created
                    // two days ago gives 172800000, which is below the limit, so it is sent.
                    if (currentTime - record.getCreatedAt() < 259200000L) {
                        PendingEventStore2.this.sendRecord(record);
                        // Version and creation time are updated and saved before polling, so the
                        // seven-day version-2 window starts now and a sweep during the poll treats
                        // the record as already sent once.
                        record.setVersion(2);
                        record.setCreatedAt(currentTime);
                        prefs.edit().putString(String.valueOf(eventId), record.toJson().toString()).apply(); // 修改完以后要保存
                        // Blocks this executor thread for up to about five minutes while
                        // processRecord polls.
                        PendingEventStore2.this.processRecord(record, prefs);
                    } else {
                        // Version-1 records older than three days are dropped without being sent.
                        prefs.edit().remove(String.valueOf(eventId)).apply();
                    }
                }
                DownloadLogger.logError(TAG, StringDecoder.decode("") + record.getUrl() + StringDecoder.decode("") + extra, null);
            } finally {
                // Reset in finally, so an early return or an exception still lets later onResult
                // calls start a FlushTask.
                resending = false;
            }
            DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
        }
    }

    /**
     * 读取已保存的记录, 链接一致时上报并删除
     */
    public void sendStoredRecord(String key, String url) {
        // A URL that processRecord is currently polling is skipped, so the same record is not
        // reported from both places.
        if (TextUtils.isEmpty(key) || inFlightIds.contains(url)) {
            return;
        }
        SharedPreferences sp = DownloadGlobals.getContext()
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String recordStr = sp.getString(key, "");
        if (TextUtils.isEmpty(recordStr)) {
            return;
        }
        try {
            JSONObject recordJson = new JSONObject(recordStr);
            EventRecord4 record = EventRecord4.fromJson(recordJson);
            if (record == null) {
                return;
            }
            // The report goes out only when the stored URL matches the caller's; TextUtils.equals
            // also treats two nulls as equal.
            if (!TextUtils.equals(record.getUrl(), url)) {
                return;
            }
            // The value 3 is written into the record's end time and also passed to buildExtra as
            // the count field.
            int status = 3;
            record.setEndTime(status);
            int changed = checkHashChanged(key, url);
            JSONObject extra = buildExtra(record, changed, status);
            EventReporter5.reportEventWithJson(
                    DownloadGlobals.getAppChannel(),
                    StringDecoder.decode(""),
                    record.isEnabled(),
                    record.getStartTime(),
                    record.getTitle(),
                    record.getEndTime(),
                    extra,
                    2,
                    record.isSent());
            // The record is removed only after the report call returns without throwing; any
            // exception keeps it stored.
            sp.edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为已保存的记录补充字段后上报
     */
    public void updateAndSend(long downloadId, int status,
            String message, long etime, c downloadInfo) {
        // Reports the stored record with etime, status and a non-empty message added to its
        // extras. The download id, not the record's start time, is the fourth argument. The stored
        // record is neither changed nor removed.
        try {
            String key = String.valueOf(downloadId);
            SharedPreferences sp = DownloadGlobals.getContext()
                    .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            String recordStr = sp.getString(key, "");
            if (TextUtils.isEmpty(recordStr)) {
                return;
            }
            JSONObject recordJson = new JSONObject(recordStr);
            EventRecord4 record = EventRecord4.fromJson(recordJson);
            if (record == null) {
                return;
            }
            JSONObject extra = EventRecord4.extrasOf(record);
            extra.putOpt(StringDecoder.decode(""), etime);
            extra.putOpt(StringDecoder.decode(""), status);
            if (!TextUtils.isEmpty(message)) {
                extra.putOpt(StringDecoder.decode(""), message);
            }
            onTaskChanged(extra, downloadInfo, true);
            EventReporter5.reportEventWithJson(
                    DownloadGlobals.getAppChannel(),
                    StringDecoder.decode(""),
                    record.isEnabled(),
                    downloadId,
                    record.getTitle(),
                    record.getEndTime(),
                    extra,
                    2,
                    record.isSent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新发送事件
     */
    public void resendRecord(long id) {
        // Sends the stored record as it is, without changing its version or removing it, so
        // repeated calls report it again.
        try {
            String key = String.valueOf(id);
            SharedPreferences sp = DownloadGlobals.getContext()
                    .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            String recordStr = sp.getString(key, "");
            if (TextUtils.isEmpty(recordStr)) {
                return;
            }
            JSONObject recordJson = new JSONObject(recordStr);
            EventRecord4 record = EventRecord4.fromJson(recordJson);
            if (record == null) {
                return;
            }
            sendRecord(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTaskChanged(JSONObject extra, c downloadInfo, boolean success) {
    }

    /**
     * 开关打开时, 读取 path 对应内容并按 downloadId 保存
     */
    public void cacheContent(final String path, final long downloadId) {
        // A setting of 0, or no setting at all, turns content caching off.
        if (DownloadGlobals.getSettings().optInt(StringDecoder.decode(""), 0) == 0) {
            return;
        }
        if (TextUtils.isEmpty(path) || downloadId <= 0) {
            return;
        }
        DownloadExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The file digest is computed on the executor, not the caller's thread; an empty
                // result, including when the file cannot be read, stores nothing.
                String content = CryptoUtils3.fileDigest(new java.io.File(path));
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Context context = DownloadGlobals.getContext();
                SharedPreferences sp = context
                        .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                // Stored under the download id. checkHashChanged later reads a value by key and
                // compares it with the MD5 of the URL.
                sp.edit().putString(String.valueOf(downloadId), content)
                        .apply();
            }
        });
    }

    // 遍历已保存的记录并逐条处理
    class FlushTask implements Runnable {

        /**
         * Passed unchanged to processEntry, where it becomes the count field of the report extras.
         */
        private final int retryLimit;

        public FlushTask(int retryLimit) {
            this.retryLimit = retryLimit;
        }

        @Override
        public void run() {
            try {
                DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                SharedPreferences sp = DownloadGlobals.getContext()
                        .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                // getAll returns a snapshot, so removals queued on the editor below do not affect
                // this iteration.
                Map<String, ?> map = sp.getAll(); // 获取所有的key-value对
                if (map != null && !map.isEmpty()) {
                    DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                    // A single editor collects every removal of the sweep and is applied once
                    // after the loop.
                    SharedPreferences.Editor editor = sp.edit();
                    for (Map.Entry<String, ?> entry : map.entrySet()) {
                        String recordStr = (String) entry.getValue();
                        DownloadLogger.logError(TAG, StringDecoder.decode("") + recordStr, null);
                        if (TextUtils.isEmpty(recordStr)) {
                            DownloadLogger.logError(TAG, StringDecoder.decode("") + recordStr, null);
                            return;
                        }
                        DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                        // A JSON parse error goes to the outer catch and ends the sweep there.
                        EventRecord4 record = EventRecord4.fromJson(new JSONObject(recordStr));
                        if (record == null) {
                            // Entries that cannot be turned into a record are removed.
                            editor.remove(entry.getKey());
                            DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                            continue;
                        }
                        DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                        PendingEventStore2.this.processEntry(record, editor, entry.getKey(), retryLimit);
                    }
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                DownloadLogger.logError(TAG, StringDecoder.decode("") + e.getMessage(), null);
            }

            DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
        }
    }

    // 轮询记录直到满足上报条件, 最多 15 次, 每次间隔 20 秒
    @WorkerThread
    private void processRecord(EventRecord4 record, SharedPreferences sp) {
        // Runs on the caller's worker thread and may sleep there for a long time, so it must not
        // be called from the main thread.
        DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
        // A record with no positive start time has no key to poll, so nothing is done.
        if (record == null || record.getStartTime() <= 0 || sp == null) {
            String key = record == null ? StringDecoder.decode("") : StringDecoder.decode("") + record.getStartTime();
            DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""), null);
            return;
        }
        String key = String.valueOf(record.getStartTime());
        if (TextUtils.isEmpty(record.getUrl())) {
            // A record with no URL can never be matched or reported, so it is deleted instead of
            // polled.
            sp.edit().remove(key).apply();
            DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""), null);
            return;
        }

        // 标记处理中
        inFlightIds.add(record.getUrl());
        // The URL is added to inFlightIds before this try, and the finally below removes it again
        // even when polling fails.
        try {
            int count = 15;
            DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
            // The first check happens only after an initial 20-second wait.
            SystemClock.sleep(20000);
            // Trace: count starts at 15; each failed check lowers it and sleeps 20 s, and the
            // check that brings it to 0 breaks without sleeping. That gives at most 15 checks and
            // 15 sleeps, counting the first one, or about 300 s.
            while (count > 0) {
                // The record is read again on each pass, so updates made meanwhile by updateRecord
                // are seen; if the key has been removed, parsing "" throws and the catch below
                // ends the poll.
                JSONObject json = new JSONObject(sp.getString(key, ""));
                record = EventRecord4.fromJson(json);
                if (CryptoUtils3.isInstallable(record)) {
                    DownloadLogger.logError(TAG, StringDecoder.decode("") + key + StringDecoder.decode("") + record.getUrl(), null);
                    int changed = checkHashChanged(key, record.getUrl());
                    // Count 0 marks a report sent from this poll.
                    JSONObject extra = buildExtra(record, changed, 0);
                    EventReporter5.reportEventWithJson(
                            DownloadGlobals.getAppChannel(),
                            StringDecoder.decode(""),
                            record.isEnabled(),
                            record.getStartTime(),
                            record.getTitle(),
                            record.getEndTime(),
                            extra,
                            2,
                            record.isSent());
                    // The record is removed and its file deleted only after an accepted check has
                    // been reported.
                    sp.edit().remove(key).apply();
                    DownloadCacheCleaner.deleteAdFile(record, DownloadGlobals.getContext());
                    DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                    break;
                } else {
                    count--;
                    if (count == 0) {
                        DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                        break;
                    }
                    SystemClock.sleep(20000);
                }
            }

            DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
        } catch (Throwable throwable) {
            DownloadLogger.logError(TAG, StringDecoder.decode("") + throwable.getMessage(), null);
        } finally {
            // Removes the URL of the record read last, which can differ from the one added if the
            // stored URL changed during polling.
            inFlightIds.remove(record.getUrl());
        }

        DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
    }

    // 开关打开且保存值与当前值都不为空且不同时返回 1
    private int checkHashChanged(String key, String url) {
        if (DownloadGlobals.getSettings().optInt(StringDecoder.decode(""), 0) == 0) {
            return 0;
        }
        String s1 = DownloadGlobals.getContext()
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getString(key, null);
        String s2 = DownloadUtils.md5(url);
        // Example: a stored value "a1" and an MD5 "b2" give 1; a missing stored value or equal
        // strings give 0.
        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !s1.equals(s2)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onResult(int retryLimit) {
        // Called through ResultCallback3; resending is volatile, so a flag set by a running
        // ResendTask on another thread is seen here.
        String stackString = StringDecoder.decode("") + resending;
        DownloadLogger.logError(TAG, stackString, null);
        // While a ResendTask runs, the request is dropped rather than queued; a later call has to
        // start the sweep.
        if (!resending) {
            DownloadExecutor.getInstance().submit(new PendingEventStore2.FlushTask(retryLimit));
        }
    }

    // 按版本与创建时间清理或上报单条记录
    @WorkerThread
    private void processEntry(EventRecord4 record,
                              SharedPreferences.Editor editor, String key, int count) {
        // Decides one swept entry. Removals go onto the shared editor and take effect only when
        // FlushTask applies it.
        DownloadLogger.logError(TAG, StringDecoder.decode("") + key, null);
        if (record == null || editor == null || TextUtils.isEmpty(key)) {
            String stackString = record == null ? StringDecoder.decode("") : key;
            DownloadLogger.logError(TAG, StringDecoder.decode("") + stackString + StringDecoder.decode(""), null);
            return;
        }

        long currentTime = System.currentTimeMillis();
        DownloadLogger.logError(TAG, StringDecoder.decode("") + currentTime + StringDecoder.decode("") + record.getVersion() + StringDecoder.decode("") + record.getCreatedAt() + StringDecoder.decode("") + record.getStartTime(), null);
        // Versions other than 1 and 2 are kept untouched.
        switch (record.getVersion()) {
            case 1:
                DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                // Version-1 records are never sent here, only removed once they are three days old
                // (259200000 ms); ResendTask is the path that sends them.
                if (currentTime - record.getCreatedAt() >= 259200000L) {
                    editor.remove(key);
                    DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                }
                DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                break;

            case 2:
                DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                // 604800000 ms = 7 × 86400000, seven days. Example: a version-2 record created
                // eight days ago gives 691200000, which is at or above the limit, so it is removed
                // unsent.
                if (currentTime - record.getCreatedAt() >= 604800000L) {
                    editor.remove(key);
                    DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                } else {
                    String url = record.getUrl();
                    DownloadLogger.logError(TAG, StringDecoder.decode("") + url, null);
                    if (TextUtils.isEmpty(url)) {
                        editor.remove(key);
                        DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                    } else {
                        // If the check fails the entry is kept, so a later sweep can try again
                        // until the seven days run out.
                        if (CryptoUtils3.isInstallable(record)) {
                            long downloadId = record.getStartTime();
                            // The hash key is the record's start time, the same value save uses as
                            // the record's own key.
                            int changed = checkHashChanged(String.valueOf(downloadId), record.getUrl());
                            JSONObject extra = buildExtra(record, changed, count);
                            EventReporter5.reportEventWithJson(
                                    DownloadGlobals.getAppChannel(),
                                    StringDecoder.decode(""),
                                    record.isEnabled(),
                                    record.getStartTime(),
                                    record.getTitle(),
                                    record.getEndTime(),
                                    extra,
                                    2,
                                    record.isSent());
                            // The record is removed and its file deleted only after the report
                            // call has been made.
                            editor.remove(key);
                            DownloadCacheCleaner.deleteAdFile(record, DownloadGlobals.getContext());
                            DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                        }
                    }
                    DownloadLogger.logError(TAG, StringDecoder.decode(""), null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds report extras from a copy of the record's extras, made through toString, so the
     * stored record's own object is not modified. A count of -1 or below is left out, while 0 and
     * above are added. The changed flag is written in both cases.
     */
    private JSONObject buildExtra(@NonNull EventRecord4 record, int changed, int count) {
        JSONObject extra = null;
        try {
            if (record.getExtras() == null) {
                extra = new JSONObject();
                if (count > -1) {
                    extra.putOpt(StringDecoder.decode(""), count);
                }
            } else {
                extra = new JSONObject(record.getExtras().toString());
                if (count > -1) {
                    extra.putOpt(StringDecoder.decode(""), count);
                }
            }
            extra.put(StringDecoder.decode(""), changed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Maps task data onto the builders: channel and source go into the SDK config, and downloaded
     * bytes, MD5 and total bytes go into the start time, title and end time of the message.
     */
    public void sendAppEvent(TaskInfo taskInfo, String channel, String source) {
        SdkConfig3 sdkConfig = new SdkConfig3.SdkConfigBuilder()
                .setAppVersion(channel)
                .setStorageDir(source)
                .build();
        MessageInfo messageInfo = new MessageInfo.Builder()
                .setEnabled(true)
                .setStartTime(taskInfo.getDownloadedBytes())
                .setTitle(taskInfo.getMd5())
                .setEndTime(taskInfo.getTotalBytes())
                .build();
        mergeAndSend(sdkConfig, messageInfo);
    }

    /**
     * Reports an ad event with type 1 and the event key as first argument, where the other report
     * paths use the app channel and type 2. A stored record for the request id supplies the fields
     * when present, otherwise the request does.
     */
    public void mergeAndSend(AdEvent2 adEvent, DownloadRequest downloadRequest) {
        Context context = DownloadGlobals.getContext();
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String recordJsonStr = sp.getString(String.valueOf(downloadRequest.getId()), "");
        try {
            String eventKey = adEvent.getEventKey();
            String tag = StringDecoder.decode("");
            EventRecord4 record = null;
            if (!TextUtils.isEmpty(recordJsonStr)) {
                JSONObject recordJson = new JSONObject(recordJsonStr);
                record = EventRecord4.fromJson(recordJson);
            }

            String label = adEvent.getLabel();
            // An empty event key falls back to the event name.
            if (TextUtils.isEmpty(eventKey)) {
                eventKey = adEvent.getEventName();
            }

            if (TextUtils.isEmpty(label)) {
                label = StringDecoder.decode("");
            }

            long delay;
            String title;
            boolean enable;
            long startTime;
            JSONObject extra;
            // Without a stored record, the request id takes the place of the record's start time
            // as the fourth argument.
            if (record == null) {
                extra = downloadRequest.getExtras();
                extra = extra != null ? extra : new JSONObject();
                delay = downloadRequest.getId();
                enable = downloadRequest.isEnabled();
                title = downloadRequest.getTitle();
                startTime = downloadRequest.getEndTime();
            } else {
                extra = record.getExtras();
                extra = extra != null ? extra : new JSONObject();
                delay = record.getStartTime();
                enable = record.isEnabled();
                title = record.getTitle();
                startTime = record.getEndTime();
            }

            // Event key and label are written into the chosen extras object itself, not a copy.
            extra.put(StringDecoder.decode(""), eventKey);
            extra.put(StringDecoder.decode(""), label);
            int type = 1;
            boolean sent = adEvent.isSent();

            EventReporter5.reportEventWithJson(
                    eventKey,
                    tag,
                    enable,
                    delay,
                    title,
                    startTime,
                    extra,
                    type,
                    sent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新下载任务状态
    public void updateStatus(long id, int status) {
        // Reports the stored record with status added to its extras and the id as fourth argument.
        // The record stays stored and unchanged.
        try {
            String key = String.valueOf(id);
            SharedPreferences sp = DownloadGlobals.getContext()
                    .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            String recordStr = sp.getString(key, "");
            if (TextUtils.isEmpty(recordStr)) {
                return;
            }
            JSONObject recordJson = new JSONObject(recordStr);
            EventRecord4 record = EventRecord4.fromJson(recordJson);
            if (record == null) {
                return;
            }
            JSONObject extra = EventRecord4.extrasOf(record);
            extra.putOpt(StringDecoder.decode(""), status);
            EventReporter5.reportEventWithJson(
                    DownloadGlobals.getAppChannel(),
                    StringDecoder.decode(""),
                    record.isEnabled(),
                    id,
                    record.getTitle(),
                    record.getEndTime(),
                    extra,
                    2,
                    record.isSent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发送事件
    private void sendRecord(EventRecord4 record) {
        // Reports a record with its own extras unchanged, unlike the buildExtra paths.
        if (record == null) {
            return;
        }
        DownloadManager2 rawDm = DownloadManager2.getInstance(DownloadGlobals.getContext());
        // The cast keeps only the low 32 bits of the long, so getTaskInfo receives a different id
        // for values outside the int range.
        int id = (int) record.getDelay();
        c downloadInfo = rawDm.getTaskInfo(id);
        onTaskChanged(record.getExtras(), downloadInfo, false);

        EventReporter5.reportEventWithJson(
                DownloadGlobals.getAppChannel(),
                StringDecoder.decode(""),
                record.isEnabled(),
                record.getStartTime(),
                record.getTitle(),
                record.getEndTime(),
                record.getExtras(),
                2,
                record.isSent());
    }
}
