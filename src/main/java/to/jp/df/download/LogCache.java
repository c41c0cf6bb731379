package to.jp.df.download;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LogUploader's store (one a process): pending logs, and the batches (records) built from them that wait to be
 * sent. A record leaves once it was sent; a pending log leaves once it went into a batch or was uploaded.
 */
final class LogCache {
    private static LogCache instance;

    private final Map<Long, PendingLog> pendingLogs = new TreeMap<>();
    private final TreeMap<Long, RecordInfo> records = new TreeMap<>();
    private long nextLogId = 1;
    private long nextRecordId = 1;
    private JSONObject header;
    private JSONObject rateLimit;

    private LogCache() {
    }

    static synchronized LogCache getInstance(Context context) {
        if (instance == null) {
            instance = new LogCache();
        }
        return instance;
    }

    /** Keeps a log read back from a cache file; returns its id. */
    synchronized long insertLog(String log) {
        PendingLog pending = new PendingLog();
        pending.logId = nextLogId++;
        pending.content = log;
        pending.eventTime = System.currentTimeMillis();
        pendingLogs.put(pending.logId, pending);
        return pending.logId;
    }

    synchronized PendingLog getPendingLogById(long logId) {
        return pendingLogs.get(logId);
    }

    /** The common parameters and rate limit that batches built from now on carry. */
    synchronized void applyParams(JSONObject commonParams, JSONObject limit) {
        header = commonParams;
        rateLimit = limit;
    }

    /**
     * Builds a batch of the current and the last log, keeps it as a record and hands its text back in log[0];
     * returns the record's id, 0 when there is nothing to send.
     */
    synchronized long prepareBatch(PendingLog currLog, PendingLog lastLog, JSONObject commonParams, boolean resend,
                                   long[] newTimeout, String[] log, AppLog.ffm config, boolean canSaveRequeue,
                                   JSONObject limit) {
        try {
            JSONArray events = new JSONArray();
            for (PendingLog pending : new PendingLog[]{currLog, lastLog == currLog ? null : lastLog}) {
                if (pending == null || pending.isUploaded) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put(StringDecoder.decode(""), AppLog.fff(pending.eventTime));
                item.put(StringDecoder.decode(""), pending.content);
                events.put(item);
            }
            if (events.length() == 0) {
                return 0;
            }
            JSONObject batch = new JSONObject();
            batch.put(StringDecoder.decode(""), commonParams != null ? commonParams : header);
            if (limit != null || rateLimit != null) {
                batch.put(StringDecoder.decode(""), limit != null ? limit : rateLimit);
            }
            batch.put(StringDecoder.decode(""), events);
            RecordInfo record = new RecordInfo();
            record.startTime = nextRecordId++;
            record.name = batch.toString();
            record.count = events.length();
            record.size = record.name.length();
            record.endTime = System.currentTimeMillis();
            records.put(record.startTime, record);
            if (currLog != null) {
                pendingLogs.remove(currLog.logId);
            }
            log[0] = record.name;
            return record.startTime;
        } catch (JSONException e) {
            return 0;
        }
    }

    synchronized void markUploaded(long logId) {
        pendingLogs.remove(logId);
    }

    /** A sent record leaves; one that failed stays to be sent again. */
    synchronized void updateRecord(long recordId, boolean sent) {
        if (sent) {
            records.remove(recordId);
        }
    }

    /** The first record waiting to be sent from this id on, null when none. */
    synchronized RecordInfo getRecord(long fromId) {
        Map.Entry<Long, RecordInfo> entry = records.ceilingEntry(fromId);
        return entry == null ? null : entry.getValue();
    }

    synchronized void clearAll() {
        pendingLogs.clear();
        records.clear();
    }
}
