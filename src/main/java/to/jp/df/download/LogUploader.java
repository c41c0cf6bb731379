/*
 * Runs a background thread that turns queued tasks, cache files and stored LogCache records into
 * HTTP uploads of JSON log batches. The run loop handles queued tasks first. A SendTask sends a
 * log and remembers its successor. A RequeueTask resends a stored log by id and re-adds itself.
 * With the queue empty, the loop may resend the last incomplete log on a fixed interval, then
 * imports cache and pending files and walks stored records from retryId. postLog posts a body,
 * checks the reply, and updates rateLimit, the two id maps and backoffMillis. The loop waits on
 * the taskQueue monitor and checks stopped under the same lock.
 */
package to.jp.df.download;

import android.content.Context;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.applog.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader extends Thread {
    /**
     * Selects the files that sendPendingLogs imports; cacheFileFilter below does the same for
     * sendCachedLogs.
     */
    private static final FilenameFilter pendingFileFilter = new PendingFileFilter();

    static final FilenameFilter cacheFileFilter = new CacheFileFilter();
    /**
     * Cursor into LogCache records used by sendNextRecord; a negative value means idle until the
     * next cleanup after backoffMillis, and 0 restarts the walk.
     */
    private long retryId = 0L;

    /**
     * Time of the last clearCacheState call, compared against backoffMillis before a negative
     * retryId is reset.
     */
    private long lastCleanupTime = 0L;

    /**
     * Start of the resend interval; set after each SendTask and each interval resend.
     */
    private long lastSendTime = 0L;

    private final LinkedList<PrefsBase> taskQueue;
    private final JSONObject commonParams;
    /**
     * Resend interval read on every loop pass; run treats values under 20000 ms as zero, which
     * disables the resend.
     */
    private AtomicLong intervalMillis = new AtomicLong();
    /**
     * Must be above zero before sendLogRecord posts a lone lastLog directly.
     */
    private int sendLevel = 0;
    /**
     * Passed to LogCache with each batch; replaced by postLog when a successful reply carries a
     * positive limit.
     */
    private volatile JSONObject rateLimit = null;
    /**
     * Two minutes normally; fifteen minutes after an HTTP 509 while AppLog.ffd() is true, which
     * also makes sendLogRecord skip posting.
     */
    private volatile long backoffMillis = 2L * 60L * 1000L;
    /**
     * Name of the newest file seen on the previous scan; files from that name down are deleted
     * without being imported again.
     */
    private String lastCacheFileName = null;
    private String lastPendingFileName = null;
    static Context appContext;
    private final Context context;
    static final Thread.UncaughtExceptionHandler defaultCrashHandler =
        new DefaultCrashHandler();
    static Thread.UncaughtExceptionHandler uncaughtHandler;

    private final AtomicBoolean stopped;
    private final AppLog.ffm appLogConfig;
    private final ConcurrentHashMap<String, String> firstIdSet;
    private final ConcurrentHashMap<String, String> secondIdSet;

    /**
     * The log the interval resend targets; replaced by each SendTask's nextLog.
     */
    private PendingLog lastTask;

    /**
     * The queue, stop flag and id maps come from the caller and are shared with it;
     * lastRealtimeTask seeds the interval resend target.
     */
    public LogUploader(
        Context context, JSONObject commonParams,
        LinkedList<PrefsBase> taskQueue, AtomicBoolean stopped,
        AppLog.ffm appLogConfig,
        PendingLog lastRealtimeTask, ConcurrentHashMap firstIdSet, ConcurrentHashMap secondIdSet) {
        super(StringDecoder.decode(""));

        this.context = context;
        this.commonParams = commonParams;
        this.taskQueue = taskQueue;
        this.stopped = stopped;
        this.appLogConfig = appLogConfig;
        this.lastTask = lastRealtimeTask;
        this.firstIdSet = firstIdSet;
        this.secondIdSet = secondIdSet;
    }

    public void setIntervalMillis(long v) {
        intervalMillis.set(v);
    }

    public void setSendLevel(int v) {
        sendLevel = v;
    }

    public void setRateLimit(JSONObject limit) {
        rateLimit = limit;
    }

    /**
     * Copies each key listed in AppLog.fff from params; a key absent there yields null, and
     * org.json's put with null removes that key from commonParams.
     */
    public synchronized void mergeCommonParams(JSONObject params) {
        try {
            for (String key : AppLog.fff) {
                commonParams.put(key, params.opt(key));
            }
        } catch (Exception e) {
            LogUtil.w(StringDecoder.decode(""),
                     StringDecoder.decode("") + e);
        }
    }

    /**
     * Null or empty logs are ignored. Otherwise the caller's object gains two fields, one holding
     * commonParams. It is then stored as a string through LogCache.insertLog, whose result is only
     * logged. Failures are logged and swallowed.
     */
    public synchronized void persistLog(JSONObject jsonLog) {
        if (jsonLog == null || jsonLog.length() == 0) {
            return;
        }
        try {
            LogCache logCache = LogCache.getInstance(context);
            jsonLog.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
            jsonLog.put(StringDecoder.decode(""),
                commonParams);
            String logStr = jsonLog.toString();
            if (LogUtil.isDebug()) {
                LogUtil.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + logStr);
            }
            long ret = logCache.insertLog(logStr);
            if (LogUtil.isDebug()) {
                LogUtil.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + ret);
            }
        } catch (Exception e) {
            LogUtil.w(StringDecoder.decode(""),
                StringDecoder.decode("") + e);
        }
    }

    /**
     * Synchronized on this, so a task never overlaps persistLog or mergeCommonParams. Task types
     * other than these two are ignored.
     */
    private synchronized void handleTask(PrefsBase task) {
        if (task == null) {
            return;
        } else if (task instanceof SendTask) {
            SendTask st = (SendTask) task;
            sendLog(st.log, st.nextLog, st.resend, st.delayMillis);
            // Moving lastTask to nextLog retargets the interval resend, and resetting lastSendTime
            // restarts its timer.
            lastTask = st.nextLog;
            lastSendTime = System.currentTimeMillis();
        } else if (task instanceof RequeueTask) {
            long id = ((RequeueTask) task).id;
            requeueById(id);
        }
    }

    /**
     * Ids of zero or below are ignored. The chain ends once getPendingLogById stops returning the
     * log. Until then each pass sends it and queues another RequeueTask with the same id.
     */
    private void requeueById(long logId) {
        if (logId <= 0) {
            return;
        }
        LogUtil.d(StringDecoder.decode(""),
                 StringDecoder.decode("") + logId);
        LogCache logCache = LogCache.getInstance(context);
        PendingLog currLog = logCache.getPendingLogById(logId);
        if (currLog != null) {
            sendLog(currLog, null, false, 0);

            // Requeue the log id at the end of the queue.
            RequeueTask rt = new RequeueTask();
            rt.id = currLog.logId;
            synchronized (taskQueue) {
                taskQueue.add(rt);
            }
        }
    }

    private void sendLog(PendingLog currLog, PendingLog lastLog, boolean resend, long timeout) {
        // Regular sends may queue a delayed resend; only the interval path in run passes false.
        sendLogRecord(currLog, lastLog, resend, timeout, true);
    }

    private void sendLogRecord(PendingLog currLog, PendingLog lastLog, boolean resend, long timeout, boolean canSaveRequeue) {
        LogCache logCache = LogCache.getInstance(context);
        try {
            // Parameter failures are ignored so that sending still proceeds.
            logCache.applyParams(commonParams, rateLimit);
        } catch (Throwable e) {}
        if (currLog == null && lastLog == null) {
            return;
        }
        if (currLog != null) {
            // One-element out-parameters: prepareBatch may raise the timeout and fills _log[0]
            // with the body to post; recordId above zero means a batch was produced.
            long[] _newTimeout = new long[1];
            if (resend) {
                _newTimeout[0] = timeout;
            } else {
                _newTimeout[0] = 0;
            }
            boolean sendSucc = false;
            AppLog.ffm logConfig = appLogConfig;
            String[] _log = new String[1];
            long recordId = logCache.prepareBatch(currLog, lastLog, commonParams, resend, _newTimeout, _log, logConfig, canSaveRequeue, rateLimit);
            if (recordId > 0) {
                String logToSend = _log[0];
                // A raised timeout queues a resend; e.g. timeout 0 raised to 30000 queues a
                // SendTask with resend true and delayMillis 30000.
                if (_newTimeout[0] > timeout && canSaveRequeue) {
                    SendTask newTask = new SendTask();
                    newTask.log = currLog;
                    newTask.resend = true;
                    newTask.delayMillis = _newTimeout[0];
                    synchronized (taskQueue) {
                        taskQueue.add(newTask);
                    }
                }
                if (NetworkUtils.ffe(context)) {
                    try {
                        LogUtil.d(StringDecoder.decode(""),StringDecoder.decode(""));

                        if (AppLog.ffd()) {
                            // During a 509 backoff this returns before posting and without
                            // updating the record.
                            if (backoffMillis == 15L * 60L * 1000L) {
                                return;
                            }
                        }
                        sendSucc = postLog(AppLog.ffm(), logToSend, true);
                        // The successor is marked uploaded only after a confirmed post and only
                        // when the required common parameter is present.
                        if (sendSucc && lastLog != null && isSendAllowed()) {
                            lastLog.isUploaded = true;
                            logCache.markUploaded(lastLog.logId);
                        }
                    } catch (Throwable e) {
                        LogUtil.d(StringDecoder.decode(""),StringDecoder.decode("") + e);
                    }
                    // Records the outcome for this batch; the first failure while retryId is
                    // negative points sendNextRecord at this record.
                    logCache.updateRecord(recordId, sendSucc);
                    if (!sendSucc && retryId < 0) {
                        retryId = recordId;
                    }
                }
            }
        } else if (lastLog != null && NetworkUtils.ffe(context) && sendLevel > 0 && !lastLog.isCompleted) {
            try {
                if (!isSendAllowed()) {
                    return;
                }
                // 尝试直接发送
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                jsonObject.put(StringDecoder.decode(""), commonParams);
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonItem = new JSONObject();
                jsonItem.put(StringDecoder.decode(""), AppLog.fff(lastLog.eventTime));
                jsonItem.put(StringDecoder.decode(""), lastLog.content);
                jsonItem.put(StringDecoder.decode(""), lastLog.eventTime);
                jsonItem.put(StringDecoder.decode(""), lastLog.expireTime);
                if (lastLog.isCompleted) {
                    jsonItem.put(StringDecoder.decode(""), true);
                }
                jsonArray.put(jsonItem);
                jsonObject.put(StringDecoder.decode(""), jsonArray);
                postLog(AppLog.ffm(), jsonObject.toString(), true);
            } catch (Throwable e) {
                LogUtil.d(StringDecoder.decode(""),StringDecoder.decode("") + e);
            }
        }
    }

    /**
     * Returns true only when the required common parameter is present.
     */
    private boolean isSendAllowed() {
        try {
            // A missing or blank value blocks sending; any exception also returns false.
            return !StringUtils2.isBlank(commonParams.optString(StringDecoder.decode(""), ""));
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Input that parses and holds the header object is returned re-serialized; unparseable input
     * or input without the header is returned unchanged.
     */
    private String normalizeJson(String logToSend) {
        try {
            JSONObject jsonObject = new JSONObject(logToSend);
            JSONObject jsonHeader = jsonObject.optJSONObject(StringDecoder.decode(""));
            if(jsonHeader != null){
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logToSend;
    }

    private boolean postLog(String url, String logToSend, boolean checkRemote) throws Throwable {
        try {
            boolean result = false;

            logToSend = normalizeJson(logToSend);
            if (LogUtil.isDebug()) {
                LogUtil.d(StringDecoder.decode(""),
                         StringDecoder.decode("") + logToSend);
            }
            byte[] logToSendUtf8 = logToSend.getBytes();
            // gzipAndSend gets a separate copy, and the fallback posts the original bytes.
            byte[] gzipData = logToSendUtf8.clone();

            String response = null;
            // The Reporter2 route needs a non-blank url, checkRemote, a context and AppLog.ffj().
            // A RuntimeException there falls back to HttpClient3. Other throwables reach the outer
            // catch.
            if (!StringUtils2.isBlank(url) && checkRemote
                && context != null && AppLog.ffj()) {
                try {
                    response = Reporter2.gzipAndSend(url, gzipData, context, false);
                } catch (RuntimeException e) {
                    response = HttpClient3.getInstance()
                        .post(url, logToSendUtf8, true, StringDecoder.decode(""), false);
                }
            } else {
                response = HttpClient3.getInstance()
                    .post(url, logToSendUtf8, true, StringDecoder.decode(""), false);
            }
            // An empty reply fails without resetting backoffMillis.
            if (response == null || response.length() == 0) {
                return false;
            }
            if (LogUtil.isDebug()) {
                LogUtil.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + response);
            }
            JSONObject responseObj = new JSONObject(response);
            // Success needs two reply fields to match expected values; a failed match still
            // updates the id maps and resets backoff below.
            result = StringDecoder.decode("")
                .equals(responseObj.optString(StringDecoder.decode(""))) && StringDecoder.decode("")
                .equals(responseObj.optString(StringDecoder.decode("")));
            if (result) {
                try {
                    // Set rateLimit
                    final long limitValue = responseObj.optLong(StringDecoder.decode(""));
                    if (limitValue > 0) {
                        JSONObject newLimit = new JSONObject();
                        newLimit.put(StringDecoder.decode(""), limitValue);
                        long currentS = System.currentTimeMillis() / 1000;
                        newLimit.put(StringDecoder.decode(""), currentS);
                        rateLimit = newLimit;
                    }
                } catch (Exception e) {
                    // Ignore.
                }
            }
            try {
                if (AppLog.ffd()) {
                    // Ids from both arrays accumulate across replies, blank ids skipped; a reply
                    // without the object clears both maps.
                    if (responseObj.optJSONObject(StringDecoder.decode("")) != null) {
                        LogUtil.d(StringDecoder.decode(""),
                            responseObj.optJSONObject(StringDecoder.decode("")).toString());
                        JSONArray jsonArray = responseObj
                            .optJSONObject(StringDecoder.decode(""))
                            .optJSONArray(StringDecoder.decode(""));
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int jsonArrayLength = jsonArray.length();
                            for (int i = 0; i < jsonArrayLength; i++) {
                                String id = jsonArray.getString(i);
                                if (!StringUtils2.isBlank(id)) {
                                    firstIdSet.put(id, StringDecoder.decode(""));
                                }
                            }
                        }
                        JSONArray secondIds = responseObj
                            .optJSONObject(StringDecoder.decode(""))
                            .optJSONArray(StringDecoder.decode(""));
                        if (secondIds != null && secondIds.length() > 0) {
                            int jsonArrayLength = secondIds.length();
                            for (int i = 0; i < jsonArrayLength; i++) {
                                String id = secondIds.getString(i);
                                if (!StringUtils2.isBlank(id)) {
                                    secondIdSet.put(id, StringDecoder.decode(""));
                                }
                            }
                        }
                    } else {
                        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        if (!firstIdSet.isEmpty()) {
                            firstIdSet.clear();
                        }
                        if (!secondIdSet.isEmpty()) {
                            secondIdSet.clear();
                        }
                    }
                }
            } catch (Throwable e) {
                // Ignore
            }
            // Any reply that parses as JSON resets backoff to two minutes, whatever result is.
            backoffMillis = 2L * 60L * 1000L;
            return result;
        } catch (Throwable throwable) {
            if (AppLog.ffd()) {
                if (throwable instanceof CommonHttpException) {
                    // Only status 509 with AppLog.ffd() lengthens backoff; every throwable is
                    // rethrown so callers log it.
                    if (((CommonHttpException) throwable).getResponseCode() == 509) {
                        LogUtil.d(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                        backoffMillis = 15L * 60L * 1000L;
                    }
                }
            }
            throw throwable;
        }
    }

    private void clearCacheState() {
        // Called at thread start and when sendNextRecord leaves an idle retryId state.
        LogCache _cache = LogCache.getInstance(context);
        _cache.clearAll();
    }

    /**
     * Persists logs cached in files (only the newest ones not seen before, each under 16 KB)
     * and deletes all the files.
     */
    private void sendCachedLogs() {
        BufferedReader reader = null;
        try {
            File cacheFolder = new File(SystemUtils2.getCachePath(context), StringDecoder.decode(""));
            File[] cacheFiles = cacheFolder.listFiles(cacheFileFilter);
            if (cacheFiles != null && cacheFiles.length > 0) {
                // File ordering compares path names, so reverse order puts the highest name first.
                Arrays.sort(cacheFiles, Collections.<File>reverseOrder());
                String previousName = lastCacheFileName;
                // The top name is saved before processing so the next scan stops at it.
                lastCacheFileName = cacheFiles[0].getName();
                boolean skip = false;
                for (int i = 0, size = cacheFiles.length; i < size; i++) {
                    File f = cacheFiles[i];
                    // Once skipping starts, every older file is only deleted.
                    if (i >= 5 || previousName != null && previousName.equals(f.getName())) {
                        skip = true;
                    }
                    // Files of 16384 bytes or more are deleted without being read.
                    if (!skip && f.length() < 16 * 1024) {
                        try {
                            reader = new BufferedReader(new FileReader(f));
                            // Only the first line is parsed as the JSON log.
                            final String line = reader.readLine();
                            reader.close();
                            reader = null;
                            JSONObject jsonObject = new JSONObject(line);
                            persistLog(jsonObject);
                        } catch (Exception e) {
                        }
                    }
                    // Deleted whether or not import succeeded.
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            IoUtils3.closeQuietly(reader);
        }

    }

    /**
     * Persists pending logs cached in files (only the newest ones not seen before, each under 16 KB)
     * and deletes all the files.
     */
    private void sendPendingLogs() {
        BufferedReader reader = null;
        try {
            File cacheFolder = new File(SystemUtils2.getCachePath(context), StringDecoder.decode(""));
            File[] cacheFiles = cacheFolder.listFiles(pendingFileFilter);
            if (cacheFiles != null && cacheFiles.length > 0) {
                Arrays.sort(cacheFiles, Collections.<File>reverseOrder());
                String previousName = lastPendingFileName;
                lastPendingFileName = cacheFiles[0].getName();
                boolean skip = false;
                for (int i = 0, size = cacheFiles.length; i < size; i++) {
                    File f = cacheFiles[i];
                    // Once skipping starts, every older file is only deleted.
                    if (i >= 5 || previousName != null && previousName.equals(f.getName())) {
                        skip = true;
                    }
                    StringBuffer sbLog = new StringBuffer();
                    if (!skip && f.length() < 16 * 1024) {
                        try {
                            reader = new BufferedReader(new FileReader(f));

                            String line;
                            int index = 0;
                            long createTime = 0;
                            String tm = null;
                            // First line: creation time, second line: header, rest: log body
                            while ((line = reader.readLine()) != null) {
                                if (index == 0) {
                                    // A first line that is not a number throws, so the file is
                                    // deleted without being stored.
                                    createTime = Long.parseLong(line);
                                } else if (index == 1) {
                                    tm = line;
                                } else {
                                    sbLog.append(line + "\n");
                                }
                                index++;
                            }
                            reader.close();
                            reader = null;
                            JSONObject jsonObject = new JSONObject();
                            String log = StringDecoder.decode("");
                            // The body lines are joined with newlines and trimmed.
                            jsonObject.put(log, sbLog.toString().trim());
                            log = StringDecoder.decode("");
                            jsonObject.put(log, 1);
                            log = StringDecoder.decode("");
                            if (!tm.startsWith(log)) {
                                log = StringDecoder.decode("");
                                jsonObject.put(log, tm);
                            }
                            // The creation time is added only when positive.
                            if (createTime > 0) {
                                log = StringDecoder.decode("");
                                jsonObject.put(log, createTime);
                            }
                            // The second line decides whether the flag is 1 or 0.
                            if (tm != null && tm.contains(StringDecoder.decode(""))) {
                                jsonObject.put(StringDecoder.decode(""), 1);
                            } else {
                                jsonObject.put(StringDecoder.decode(""), 0);
                            }
                            persistLog(jsonObject);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.w(StringDecoder.decode(""),
                StringDecoder.decode("") + e);
        } finally {
            IoUtils3.closeQuietly(reader);
        }

    }

    /**
     * Returns true when a record was taken, so run loops again at once. Returns false when
     * offline, idle or out of records. Both file imports run first on every call.
     */
    private boolean sendNextRecord() {
        sendCachedLogs();
        sendPendingLogs();
        if (!NetworkUtils.ffe(context)) {
            return false;
        }
        // An idle cursor restarts at 0 only after backoffMillis since the last cleanup, which also
        // clears cache state.
        if (retryId < 0
            && System.currentTimeMillis() - lastCleanupTime > backoffMillis) {
            retryId = 0;
            clearCacheState();
            lastCleanupTime = System.currentTimeMillis();
        }
        if (retryId < 0) {
            return false;
        }
        LogCache logCache = LogCache.getInstance(context);
        RecordInfo lastRecord = logCache.getRecord(retryId);
        // No record ends the walk; retryId becomes -1 until the next cleanup.
        if (lastRecord == null) {
            retryId = -1;
            return false;
        } else if (retryId < lastRecord.startTime) {
            retryId = lastRecord.startTime;
        } else {
            retryId += 1;
        }
        // A record with an empty name counts as taken, without posting or updating it.
        if (lastRecord.name == null || lastRecord.name.length() == 0) {
            return true;
        }
        boolean sendSucc = false;
        try {
            // Flag 0 posts to AppLog.ffm() with checkRemote, flag 1 posts to AppLog.ffi() without
            // it, and any other flag counts as success without posting.
            if (lastRecord.flags == 0) {
                sendSucc = postLog(AppLog.ffm(), lastRecord.name, true);
            } else if (lastRecord.flags == 1) {
                sendSucc = postLog(AppLog.ffi(), lastRecord.name, false);
            } else if (lastRecord.flags == 2) {
                sendSucc = true;
            } else {
                sendSucc = true;
            }
        } catch (Throwable e) {
            LogUtil.d(StringDecoder.decode(""),
                StringDecoder.decode("") + e);
        }
        // The update is keyed by startTime, and a thrown post counts as failure.
        logCache.updateRecord(lastRecord.startTime, sendSucc);
        return true;
    }

    @Override
    public void run() {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Startup clears cache state and starts both the cleanup and resend timers.
        clearCacheState();
        lastCleanupTime = System.currentTimeMillis();
        lastSendTime = System.currentTimeMillis();
        PrefsBase thisTask = null;
        int cnt = 0;
        while (true) {
            if (thisTask == null) {
                synchronized (taskQueue) {
                    // Stop is checked before polling, so tasks still queued after stop are not
                    // handled.
                    if (stopped.get()) {
                        break;
                    }
                    if (!taskQueue.isEmpty()) {
                        thisTask = taskQueue.poll();
                    }
                }
            }
            // Queued tasks are handled back to back, ahead of resends and record walking.
            if (thisTask != null) {
                handleTask(thisTask);
                thisTask = null;
                continue;
            }
            long _toSend = intervalMillis.get();
            if (_toSend < 5L * 4L * 1000L) { // intervalMillis < 20sec, disable repeat
                _toSend = 0;
            }
            PendingLog _last = lastTask;
            // A null or completed last log gives id 0, which disables the resend.
            long _lastId = _last == null || _last.isCompleted ? 0 : _last.logId;
            long _current = System.currentTimeMillis();
            if (_toSend > 0 && _lastId > 0) {
                // E.g. interval 60000 and last send 70000 ms ago resends via sendLogRecord without
                // queueing; offline sets _toSend to 0, so the wait below has no timeout.
                if (_current - lastSendTime > _toSend) {
                    if (NetworkUtils.ffe(context)) {
                        lastSendTime = _current;
                        LogUtil.i(StringDecoder.decode(""),
                                 StringDecoder.decode("") + _toSend);
                        sendLogRecord(_last, null, true, 0, false);
                    } else {
                        _toSend = 0;
                    }
                }
            } else {
                _toSend = 0;
            }
            // With AppLog.ffd(), four taken records loop immediately; the fifth sets retryId to
            // -1, so the walk pauses until the next cleanup.
            if (sendNextRecord()) {
                if (!AppLog.ffd()) {
                    continue;
                }
                if (++cnt <= 4) {
                    continue;
                }
                retryId = -1;
            }
            // Waits only on an empty queue, for the interval when _toSend is positive, otherwise
            // until notified. Interruptions are ignored, and stop is rechecked after waking. A
            // non-empty queue yields the next task directly. Either way the record counter resets.
            synchronized (taskQueue) {
                if (taskQueue.isEmpty()) {
                    try {
                        if (_toSend > 0) {
                            LogUtil.i(StringDecoder.decode(""), StringDecoder.decode("") + _toSend);
                            taskQueue.wait(_toSend);
                        } else {
                            taskQueue.wait();
                        }
                    } catch (InterruptedException e) {
                        /*
                         * Ignore.
                         */
                    }
                    if (stopped.get()) {
                        break;
                    }
                } else {
                    thisTask = taskQueue.poll();
                }
                cnt = 0;
            }
        }
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
