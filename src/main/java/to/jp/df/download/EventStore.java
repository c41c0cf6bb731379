/*
 * Stores analytics records in SQLite and regroups them into EventBatch rows for upload, keeping
 * per-key delivery tallies as ActionRecord rows. A static registry holds one shared prototype per
 * record type, keyed by type name. DatabaseHelper builds the tables from this registry, and every
 * read fills one of these prototypes in place through readCursor. insertRecords writes incoming
 * records. saveEvent and processEvents move stored custom-event rows into batches of at most 200
 * entries. loadRecords and updateRecords let callers fetch batches, then delete or retry them,
 * while reportEvent and reportDroppedCount upload the tallies and the count of records lost on
 * insert.
 */
package to.jp.df.download;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.embedapplog.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {

    /**
     * Counts the records whose insert transaction failed in insertRecords. reportDroppedCount
     * uploads this number and subtracts only the amount it sent. The field is static, so every
     * EventStore instance shares it.
     */
    private static int droppedCount;
    /**
     * Statement on the ActionRecord table, bound with a key and a version in upsertCounts. Column
     * 8 of its result is read there as the stored count.
     */
    private static String selectCountSql = StringDecoder.decode("") + ActionRecord.typeName + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    /**
     * Bound with the new total, the key and the version, in that order, when upsertCounts finds an
     * existing tally row.
     */
    private static String updateCountSql = StringDecoder.decode("") + ActionRecord.typeName + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    /**
     * Bound with the current day from DayCounter and the number 200 in sendStoredRecords.
     */
    private static String selectEventsSql = StringDecoder.decode("") + ActionRecord.typeName + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    /**
     * Bound in deleteUpTo with the largest ActionRecord timestamp that sendStoredRecords read.
     */
    private static String deleteSql = StringDecoder.decode("") + ActionRecord.typeName + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    /**
     * Each instance here is reused for every row of its type, so a value read through it is only
     * valid until the next readCursor on the same prototype. DatabaseHelper also iterates this map
     * to create and rebuild the tables.
     */
    static final HashMap<String, DataRecord> registry = new HashMap<String, DataRecord>();
    private final DatabaseHelper dbHelper;
    private final AppInfoProvider5 appInfo;
    private final ConfigManager2 settings;

    static {
        // The static block runs before any constructor, so every type is registered before
        // DatabaseHelper can first open the database and iterate the registry. A second record
        // with the same type name would replace the first in the map.
        registerRecord(new PageRecord());
        registerRecord(new CustomEvent2());
        registerRecord(new CustomEvent3(null, false, null));
        registerRecord(new EventRecord3());
        registerRecord(new PageEvent());
        registerRecord(new EventBatch());
        registerRecord(new CustomEvent("", new JSONObject()));
        registerRecord(new ActionRecord());
    }

    /**
     * Puts the type name, app key and row limit straight into the statement text, with no bind
     * arguments. fillBatches passes what is left of its 200-entry budget as the limit.
     */
    private String buildSelectSql(DataRecord record, String appKey, int limit) {
        return StringDecoder.decode("") + record.getTypeName() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + appKey + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + limit;
    }

    /**
     * Same layout as the select builder, but it takes the largest timestamp that queryBatch read,
     * in place of a limit.
     */
    private String buildDeleteSql(DataRecord record, String appKey, long timestamp) {
        return StringDecoder.decode("") + record.getTypeName() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + appKey + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + timestamp;
    }

    /**
     * The batch timestamp identifies the row, and newCount is the retry count that updateRecords
     * has already incremented.
     */
    private String buildIncrementSql(long timestamp, int newCount) {
        return StringDecoder.decode("") + newCount + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + timestamp;
    }

    /**
     * Schema version 29 is passed to SQLiteOpenHelper. When the stored version differs, onUpgrade
     * runs, or onDowngrade if the stored version is higher. The file is opened lazily, on the
     * first getWritableDatabase call.
     */
    public EventStore(Application context, AppInfoProvider5 appInfo, ConfigManager2 settings) {
        this.dbHelper = new DatabaseHelper(context, StringDecoder.decode(""), null, 29);
        this.appInfo = appInfo;
        this.settings = settings;
    }

    private static void registerRecord(DataRecord record) {
        registry.put(record.getTypeName(), record);
    }

    public boolean saveEvent(JSONObject headers, EventRecord3 event, boolean hasSession) {
        // Fetches the shared prototypes. The custom types are always passed to fillBatches in the
        // order custom2, custom3, custom, and batch.init receives the three result slots in that
        // same order.
        CustomEvent3 custom3 = (CustomEvent3) registry.get(StringDecoder.decode(""));
        CustomEvent2 custom2 = (CustomEvent2) registry.get(StringDecoder.decode(""));
        CustomEvent custom = (CustomEvent) registry.get(StringDecoder.decode(""));
        EventBatch batch = (EventBatch) registry.get(StringDecoder.decode(""));
        ContentValues values = new ContentValues();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Slot i holds the rows drained from the i-th prototype in the array passed to
            // fillBatches. A slot is null when that type was not queried in this pass.
            JSONArray[] eventsOfType = new JSONArray[3];
            // Returns the index of the first type that may still hold rows. A return of 3 means
            // every type fit within the 200-entry budget.
            int remaining = fillBatches(new DataRecord[]{custom2, custom3, custom}, 0, db, event.appKey, eventsOfType);
            // A batch row is written if any type produced rows, or if the event has not yet been
            // attached and a session exists. In the second case the event itself goes into the
            // batch.
            if ((eventsOfType[0] != null && eventsOfType[0].length() > 0) || (eventsOfType[1] != null && eventsOfType[1].length() > 0) || (eventsOfType[2] != null && eventsOfType[2].length() > 0) || needsFlush(event, hasSession)) {
                long now = System.currentTimeMillis();
                batch.init(now, headers, needsFlush(event, hasSession) ? event : null, null, null, eventsOfType[0], eventsOfType[1], eventsOfType[2]);
                values = batch.toContentValues(values);
                db.insert(StringDecoder.decode(""), null, values);
                if (Logger6.debugEnabled && needsFlush(event, hasSession)) {
                    Logger6.debug(StringDecoder.decode("") + event.appKey + StringDecoder.decode("") + hasSession, null);
                }
                // Setting dirty makes needsFlush false from now on, so later passes of this loop
                // and later calls do not attach the same event object again.
                event.dirty = true;
            }
            // 将剩余的事件按照一次最多发送 200 条的规则上传
            while (remaining < 3) {
                remaining = fillBatches(new DataRecord[]{custom2, custom3, custom}, remaining, db, event.appKey, eventsOfType);
                // An all-empty pass leaves the budget above zero for every type, which pushes the
                // index to 3. The continue therefore ends the loop instead of spinning.
                if ((eventsOfType[0] == null || eventsOfType[0].length() <= 0) && (eventsOfType[1] == null || eventsOfType[1].length() <= 0) && (eventsOfType[2] == null || eventsOfType[2].length() <= 0)) {
                    continue;
                }
                long now = System.currentTimeMillis();
                batch.init(now, headers, null, null, null, eventsOfType[0], eventsOfType[1], eventsOfType[2]);
                values = batch.toContentValues(values);
                db.insert(StringDecoder.decode(""), null, values);
            }
            // The batch inserts and the statements run inside queryBatch commit together. If any
            // step throws, endTransaction rolls all of them back and the method returns false.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger6.logException(e);
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger6.logException(e);
                }
            }
        }
    }

    /**
     * True only for an event that has not yet been put into a batch, and only while a session
     * exists.
     */
    private boolean needsFlush(EventRecord3 event, boolean hasSession) {
        return !event.dirty && hasSession;
    }

    /**
     * For each stored EventRecord3 row except those with the dispatcher's current app key, writes
     * one batch. The batch holds either the unfinished page records or the event itself, followed
     * by that app key's custom events in chunks of 200. Everything runs in one transaction, and
     * any exception rolls it all back and returns false.
     */
    public boolean processEvents(JSONObject headers) {
        EventRecord3 eventRecord = (EventRecord3) registry.get(StringDecoder.decode(""));
        PageEvent pageEvent = (PageEvent) registry.get(StringDecoder.decode(""));
        PageRecord pageRecord = (PageRecord) registry.get(StringDecoder.decode(""));
        CustomEvent3 custom3 = (CustomEvent3) registry.get(StringDecoder.decode(""));
        CustomEvent2 custom2 = (CustomEvent2) registry.get(StringDecoder.decode(""));
        CustomEvent custom = (CustomEvent) registry.get(StringDecoder.decode(""));
        EventBatch eventBatch = (EventBatch) registry.get(StringDecoder.decode(""));
        ContentValues values = new ContentValues();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Sentinels mark "no row processed yet". If they are still unchanged after the loop, the
        // closing range statement is skipped.
        long oldestTimestamp = Long.MAX_VALUE;
        long newestTimestamp = Long.MIN_VALUE;
        JSONObject decoratedHeaders = headers;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(StringDecoder.decode(""), null);
            while (cursor.moveToNext()) {
                eventRecord.readCursor(cursor);
                // Rows for the current app key are left alone and do not widen the timestamp range
                // passed to the closing statement.
                if (TextUtils.equals(eventRecord.appKey, EventDispatcher.getAppKey())) {
                    continue;
                }
                // 更新事件的 header
                boolean sameEvent = TextUtils.equals(eventRecord.eventName, appInfo.getAppName());
                if (!sameEvent || eventRecord.state != appInfo.getAppState()) {
                    JSONObject mergedHeaders = new JSONObject();
                    AppUtils.mergeJson(mergedHeaders, decoratedHeaders);
                    mergedHeaders.put(StringDecoder.decode(""), eventRecord.eventName);
                    mergedHeaders.put(StringDecoder.decode(""), eventRecord.state);
                    decoratedHeaders = mergedHeaders;
                }
                if (eventRecord.timestamp < oldestTimestamp) {
                    oldestTimestamp = eventRecord.timestamp;
                }
                if (eventRecord.timestamp > newestTimestamp) {
                    newestTimestamp = eventRecord.timestamp;
                }
                JSONArray[] eventsOfType = new JSONArray[3];
                JSONArray eventBatchArray = queryEventBatch(eventRecord, pageEvent, pageRecord, db);
                int remaining;
                // Rows with unfinished page records produce a batch carrying pageEvent and those
                // records. Otherwise the event record itself is marked sent and goes into the
                // batch.
                if (eventBatchArray.length() > 0) {
                    remaining = fillBatches(new DataRecord[]{custom2, custom3, custom}, 0, db, eventRecord.appKey, eventsOfType);
                    eventBatch.init(eventRecord.timestamp, decoratedHeaders, null, pageEvent, eventBatchArray, eventsOfType[0], eventsOfType[1], eventsOfType[2]);
                } else {
                    eventRecord.sent = true;
                    remaining = fillBatches(new DataRecord[]{custom2, custom3, custom}, 0, db, eventRecord.appKey, eventsOfType);
                    eventBatch.init(eventRecord.timestamp, decoratedHeaders, eventRecord, null, null, eventsOfType[0], eventsOfType[1], eventsOfType[2]);
                }
                if (Logger6.debugEnabled) {
                    Logger6.debug(StringDecoder.decode("") + (eventBatchArray.length() <= 0) + StringDecoder.decode("") + eventRecord.appKey, null);
                }
                values = eventBatch.toContentValues(values);
                db.insert(StringDecoder.decode(""), null, values);
                // 将剩余的事件按照一次最多发送 200 条的规则上传
                while (remaining < 3) {
                    remaining = fillBatches(new DataRecord[]{custom2, custom3, custom}, remaining, db, eventRecord.appKey, eventsOfType);
                    if (eventsOfType[0] == null && eventsOfType[1] == null && eventsOfType[2] == null) {
                        continue;
                    }
                    eventBatch.init(eventRecord.timestamp, decoratedHeaders, null, null, null, eventsOfType[0], eventsOfType[1], eventsOfType[2]);
                    values = eventBatch.toContentValues(values);
                    db.insert(StringDecoder.decode(""), null, values);
                }
            }
            if (oldestTimestamp != Long.MAX_VALUE && newestTimestamp != Long.MIN_VALUE) {
                // Bound with the smallest and largest timestamps among the rows processed above.
                db.execSQL(StringDecoder.decode(""), new String[]{String.valueOf(oldestTimestamp), String.valueOf(newestTimestamp)});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger6.logException(e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger6.logException(e);
                }
            }
        }
    }

    public void reportEvent(Context context, JSONObject headers) {
        // Does nothing unless DayCounter allows a report.
        if (DayCounter.shouldPrompt()) {
            EventBatch batch = (EventBatch) registry.get(StringDecoder.decode(""));
            // Fills batch with today's tallies and returns the largest tally timestamp read, or 0
            // when none were read.
            long lastRecordId = sendStoredRecords(headers, batch);
            // When there are tallies, they are removed only after a 200 response, so a failed
            // upload keeps them for a later call.
            if (lastRecordId > 0) {
                if (uploadRecords(context, batch)) {
                    deleteUpTo(lastRecordId);
                } else {
                    if (Logger6.debugEnabled) {
                        Logger6.debug(StringDecoder.decode(""), null);
                    }
                    // On a failed upload, DayCounter records the attempt.
                    DayCounter.recordLaunch();
                }
            } else {
                // With nothing to report, today is marked in DayCounter.
                DayCounter.markToday();
            }
        }
    }

    /**
     * Uploads the dropped count as a single custom event in its own batch, with no database
     * access, using appInfo's headers.
     */
    public void reportDroppedCount(Context context) {
        // 上报无法缓存到数据库中而被遗弃的事件
        if (droppedCount > 0) {
            EventBatch eventBatch = new EventBatch();
            // A snapshot is taken so that only the reported amount is subtracted after a
            // successful upload. Example: 7 are reported, and 3 more are dropped during the
            // upload, so 3 remain for the next call.
            int count = droppedCount;
            ActionRecord action = new ActionRecord(StringDecoder.decode(""), StringDecoder.decode(""), count);
            CustomEvent3 event = new CustomEvent3(StringDecoder.decode(""), true, action.toStoredJson().toString());
            if (EventDispatcher.getSessionManager() != null) {
                EventDispatcher.getSessionManager().attachHeaders(event);
            }
            JSONArray customDataArray = new JSONArray();
            customDataArray.put(event.toStoredJson());
            eventBatch.init(System.currentTimeMillis(), appInfo.getAppInfo(), null, null, null, null, customDataArray, null);
            if (uploadRecords(context, eventBatch)) {
                droppedCount -= count;
            }
        }
    }

    /**
     * The positive guard skips the statement when sendStoredRecords found nothing.
     */
    private void deleteUpTo(long lastRecordId) {
        if (lastRecordId > 0) {
            Logger6.debug(StringDecoder.decode("") + lastRecordId, null);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(deleteSql, new String[]{String.valueOf(lastRecordId)});
        }
    }

    /**
     * Encrypts the batch JSON through AppLog.toEncryptByte and sends it. Success means a status of
     * exactly 200.
     */
    private boolean uploadRecords(Context context, EventBatch eventBatch) {
        String[] report = new String[]{UrlBuilder.buildSuccRateUrl(context, appInfo.getAppInfo())};
        byte[] record = AppLog.toEncryptByte(eventBatch.toStoredJson().toString());
        return RequestSender.sendToUrls(report, record, settings) == 200;
    }

    /**
     * Reads up to 200 of today's ActionRecord rows. Each row's JSON becomes the params of one
     * reused CustomEvent3, whose stored JSON is collected. The collected array goes into the
     * batch's second custom slot, the one that holds CustomEvent3 data in saveEvent. Returns the
     * largest timestamp read. After an exception it returns the value reached so far.
     */
    private long sendStoredRecords(JSONObject headers, EventBatch eventBatch) {
        ActionRecord action = (ActionRecord) registry.get(ActionRecord.typeName);
        JSONArray customDataArray = new JSONArray();
        CustomEvent3 event = new CustomEvent3(StringDecoder.decode(""), true, null);
        SQLiteDatabase db = null;
        StringBuilder sb = new StringBuilder();
        long lastRecordId = 0;
        sb.append(StringDecoder.decode(""));
        // 上报数据库中没有成功发送的action数据
        Cursor cursor;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            long today = DayCounter.currentDay();
            cursor = db.rawQuery(selectEventsSql, new String[]{String.valueOf(today), String.valueOf(200)});
            while (cursor.moveToNext()) {
                action.readCursor(cursor);
                JSONObject jsonObject = action.toStoredJson();
                event.paramsJson = jsonObject.toString();
                if (EventDispatcher.getSessionManager() != null) {
                    EventDispatcher.getSessionManager().attachHeaders(event);
                }
                if (action.timestamp > lastRecordId) {
                    lastRecordId = action.timestamp;
                }
                sb.append(jsonObject.toString());
                sb.append(StringDecoder.decode(""));
                customDataArray.put(event.toStoredJson());
            }
            sb.append(StringDecoder.decode(""));
            cursor.close();
            if (Logger6.debugEnabled) {
                Logger6.debug(StringDecoder.decode("") + sb.toString(), null);
            }
            // The batch is initialised even when no rows matched. reportEvent then tells this case
            // apart by the returned 0.
            eventBatch.init(System.currentTimeMillis(), headers, null, null, null, null, customDataArray, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger6.logException(e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger6.logException(e);
                }
            }
        }
        return lastRecordId;
    }

    /**
     * Shares one budget of 200 entries across the types, in array order, starting at fromIndex.
     * Slots below fromIndex are nulled because those types were drained in earlier passes. The
     * index advances only while budget remains, so the return value is either the type where the
     * budget ran out, which may still hold rows, or records.length when every type fit.
     */
    private int fillBatches(DataRecord[] records, int fromIndex, SQLiteDatabase db, String appKey, JSONArray[] out) {
        for (int i = 0; i < fromIndex; i++) {
            out[i] = null;
        }
        int remaining = 200;
        int index = fromIndex;
        while (remaining > 0 && index < records.length) {
            out[index] = queryBatch(db, records[index], appKey, remaining);
            remaining -= out[index].length();
            if (remaining > 0) {
                index++;
            }
        }
        return index;
    }

    /**
     * Reads at most limit rows of one type for the app key and converts each to its stored JSON.
     * It then runs the follow-up statement with the largest timestamp seen. When no row is read,
     * or every timestamp is 0 or less, that statement is skipped. Errors are logged, and the rows
     * read so far are returned. The result is never null.
     */
    private JSONArray queryBatch(SQLiteDatabase db, DataRecord dataRecord, String appKey, int limit) {
        long maxTimestamp = 0;
        Cursor cursor = null;
        JSONArray events = new JSONArray();
        try {
            cursor = db.rawQuery(buildSelectSql(dataRecord, appKey, limit), null);
            while (cursor.moveToNext()) {
                dataRecord.readCursor(cursor);
                if (Logger6.debugEnabled) {
                    Logger6.debug(StringDecoder.decode("") + appKey + StringDecoder.decode("") + dataRecord, null);
                }
                events.put(dataRecord.toStoredJson());
                if (dataRecord.timestamp > maxTimestamp) {
                    maxTimestamp = dataRecord.timestamp;
                }
            }
            if (maxTimestamp > 0) {
                db.execSQL(buildDeleteSql(dataRecord, appKey, maxTimestamp));
            }
        } catch (Throwable e) {
            Logger6.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger6.debug(StringDecoder.decode("") + dataRecord + StringDecoder.decode("") + events.length() + StringDecoder.decode("") + maxTimestamp, null);
        return events;
    }

    /**
     * Reads the page records for the event's app key. Unfinished ones are returned as JSON, and
     * the durations of the finished ones are summed. If any row was read, a statement bound with
     * the same app key is run. The shared pageEvent is filled only when unfinished records exist.
     */
    private JSONArray queryEventBatch(EventRecord3 eventRecord, PageEvent pageEvent, PageRecord pageRecord, SQLiteDatabase db) {
        JSONArray records = new JSONArray();
        boolean hasRecord = false;
        Cursor cursor = null;
        long duration = 0;
        String[] args = new String[]{eventRecord.appKey};
        try {
            cursor = db.rawQuery(StringDecoder.decode(""), args);
            while (cursor.moveToNext()) {
                pageRecord.readCursor(cursor);
                hasRecord = true;
                if (Logger6.debugEnabled) {
                    Logger6.debug(StringDecoder.decode("") + args + StringDecoder.decode("") + pageRecord, null);
                }
                if (pageRecord.isUnfinished()) {
                    records.put(pageRecord.toStoredJson());
                } else {
                    duration += pageRecord.duration;
                }
            }
            if (hasRecord) {
                db.execSQL(StringDecoder.decode(""), args);
            }
        } catch (Throwable e) {
            Logger6.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (records.length() > 0) {
            // Durations of 1000 or less become 1000. Example: event timestamp 5000 and finished
            // durations totalling 300 give duration 1000 and startTime (5000 + 1000) / 1000 = 6,
            // using integer division.
            if (duration <= 1000) {
                duration = 1000;
            }
            pageEvent.duration = duration;
            pageEvent.appKey = eventRecord.appKey;
            pageEvent.timestamp = eventRecord.timestamp;
            pageEvent.startTime = (eventRecord.timestamp + duration) / 1000;
            pageEvent.sequence = SessionTracker.nextSequence(settings);
            pageEvent.sessionId = eventRecord.sessionId;
            pageEvent.pageId = eventRecord.pageId;

        }
        if (Logger6.debugEnabled) {
            Logger6.debug(StringDecoder.decode("") + pageEvent + StringDecoder.decode("") + records.length(), null);
        }
        return records;
    }

    @NonNull
    public ArrayList<EventBatch> loadRecords() {
        EventBatch eventBatch = (EventBatch) registry.get(StringDecoder.decode(""));
        ArrayList<EventBatch> batches = new ArrayList<EventBatch>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(StringDecoder.decode(""), null);
            while (cursor.moveToNext()) {
                // 先复制出新对象再读取，避免每次都覆盖同一个对象的内容
                eventBatch = (EventBatch) eventBatch.copy();
                eventBatch.readCursor(cursor);
                batches.add(eventBatch);
            }
        } catch (Throwable e) {
            Logger6.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger6.debug(StringDecoder.decode("") + batches.size() + StringDecoder.decode("") + batches, null);
        return batches;
    }

    /**
     * @param deletes 待删除的 eventBatch 列表
     * @param updates 待更新的 eventBatch 列表
     */
    public void updateRecords(ArrayList<EventBatch> deletes, ArrayList<EventBatch> updates) {
        Logger6.debug(StringDecoder.decode("") + deletes + StringDecoder.decode("") + updates, null);
        SQLiteDatabase db = null;
        HashMap<String, Integer> successEvents = new HashMap<String, Integer>();
        HashMap<Integer, HashMap<String, Integer>> succRates = new HashMap<Integer, HashMap<String, Integer>>();
        HashMap<String, Integer> expiredEvents = new HashMap<String, Integer>();
        HashMap<String, Integer> failedEvents = new HashMap<String, Integer>();
        HashMap<String, Integer> limitEvents = new HashMap<String, Integer>();
        if (deletes != null && deletes.size() > 0) {
            for (int i = 0; i < deletes.size(); i++) {
                // A deleted batch with count 0 is tallied as a success, which is subject to
                // sampling in countKeys. Any other count is tallied as a failure.
                if (deletes.get(i).count == 0) {
                    countKeys(deletes.get(i), successEvents, true);
                } else {
                    countKeys(deletes.get(i), failedEvents, false);
                }
            }
        }
        for (Iterator<EventBatch> it = updates.iterator(); it.hasNext(); ) {
            EventBatch update = it.next();
            // Batches with count 0 are grouped by their version, and that version's string becomes
            // the tally version.
            if (update.count == 0) {
                HashMap<String, Integer> hashMap = succRates.get(update.version);
                if (hashMap == null) {
                    hashMap = new HashMap<String, Integer>();
                    succRates.put(update.version, hashMap);
                }
                countKeys(update, hashMap, false);
                continue;
            }
            // Example: count 4 becomes 5, which is not above 5, so the batch stays and is tallied
            // as limited. Count 5 becomes 6, so the batch moves to deletes and is tallied as
            // expired.
            if (update.count + 1 > 5) {
                countKeys(update, expiredEvents, false);
                deletes.add(update);
                it.remove();
            } else {
                countKeys(update, limitEvents, false);
            }
        }
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (EventBatch record : deletes) {
                db.execSQL(StringDecoder.decode(""), new String[]{String.valueOf(record.timestamp)});
            }
            for (EventBatch update : updates) {
                update.count++;
                db.execSQL(buildIncrementSql(update.timestamp, update.count));
            }
            for (Integer key : succRates.keySet()) {
                upsertCounts(succRates.get(key), db, String.valueOf(key));
            }
            upsertCounts(successEvents, db, StringDecoder.decode(""));
            upsertCounts(failedEvents, db, StringDecoder.decode(""));
            upsertCounts(expiredEvents, db, StringDecoder.decode(""));
            upsertCounts(limitEvents, db, StringDecoder.decode(""));
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger6.logException(e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger6.logException(e);
                }
            }
        }

    }

    /**
     * Parses the batch's decompressed JSON. For three arrays it stores the array length under a
     * fixed key, and put replaces any earlier value rather than adding to it. Custom entries are
     * counted one per element, keyed by one field, or by two fields concatenated. After a
     * JSONException, the counts made before the failure remain.
     */
    private void countKeys(EventBatch record, HashMap<String, Integer> hashMap, boolean success) {
        String json = record.decompressData();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray eventJson = object.optJSONArray(StringDecoder.decode(""));
            JSONArray runtimeJson = object.optJSONArray(StringDecoder.decode(""));
            // Sampling applies only to successes with neither of the first two arrays. The draw is
            // 1..100 and the batch is skipped when the draw exceeds AppLog.getSuccRate(). With a
            // rate of 30, draws of 31 to 100 are skipped.
            if (eventJson == null && runtimeJson == null && success) {
                int currentRate = ((int) (Math.random() * 100D)) + 1;
                if (currentRate > AppLog.getSuccRate()) {
                    if (Logger6.debugEnabled) {
                        Logger6.debug(StringDecoder.decode("") + AppLog.getSuccRate() + StringDecoder.decode("") + currentRate, null);
                    }
                    return;
                }
            }
            if (eventJson != null && eventJson.length() > 0) {
                hashMap.put(StringDecoder.decode(""), eventJson.length());
            }
            if (runtimeJson != null && runtimeJson.length() > 0) {
                hashMap.put(StringDecoder.decode(""), runtimeJson.length());
            }
            JSONArray eventV3Json = object.optJSONArray(StringDecoder.decode(""));
            if (eventV3Json != null && eventV3Json.length() > 0) {
                hashMap.put(StringDecoder.decode(""), eventV3Json.length());
            }

            JSONArray customJson = object.optJSONArray(StringDecoder.decode(""));
            if (customJson != null && customJson.length() > 0) {
                for (int i = 0; i < customJson.length(); i++) {
                    JSONObject json_event = customJson.getJSONObject(i);
                    String event = json_event.optString(StringDecoder.decode("")) + json_event.optString(StringDecoder.decode(""));
                    Integer count = hashMap.get(event);
                    hashMap.put(event, count == null ? 1 : count + 1);
                }
            }
            JSONArray customV2Json = object.optJSONArray(StringDecoder.decode(""));
            if (customV2Json != null && customV2Json.length() > 0) {
                for (int i = 0; i < customV2Json.length(); i++) {
                    JSONObject json_event = customV2Json.getJSONObject(i);
                    String event = json_event.optString(StringDecoder.decode(""));
                    Integer count = hashMap.get(event);
                    hashMap.put(event, count == null ? 1 : count + 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when there is nothing to count or DayCounter is disabled. Each key either adds to
     * its existing row for this version, so 3 stored plus 2 new gives 5, or gets a new
     * ActionRecord row. The cursor is closed on every pass.
     */
    private void upsertCounts(HashMap<String, Integer> eventsMap, SQLiteDatabase db, String version) {
        if (eventsMap == null || eventsMap.size() == 0 || !DayCounter.isEnabled()) {
            return;
        }
        ActionRecord actionRecord;
        ContentValues values = null;
        for (String key : eventsMap.keySet()) {
            Cursor cursor = db.rawQuery(selectCountSql, new String[]{key, version});
            Integer count = eventsMap.get(key);
            if (Logger6.debugEnabled) {
                Logger6.debug(StringDecoder.decode("") + key + StringDecoder.decode("") + version + StringDecoder.decode("") + count + StringDecoder.decode("") + DayCounter.currentDay(), null);
            }
            if (cursor.moveToNext()) {
                int lastCount = cursor.getInt(8);
                db.execSQL(updateCountSql, new String[]{String.valueOf(lastCount + count), key, version});
            } else {
                actionRecord = new ActionRecord(key, version, count);
                values = actionRecord.toContentValues(values);
                db.insert(actionRecord.getTypeName(), null, values);
            }
            cursor.close();
        }
    }

    /**
     * All records share one transaction. If anything throws, every insert is rolled back, so the
     * whole list, not just the failing record, is added to droppedCount. An insert that
     * SQLiteDatabase.insert reports as -1, without throwing, is not counted.
     */
    public void insertRecords(@NonNull ArrayList<DataRecord> records) {
        Logger6.debug(StringDecoder.decode("") + records.toString(), null);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = null;
            for (DataRecord event : records) {
                String typeName = event.getTypeName();
                values = event.toContentValues(values);
                db.insert(typeName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            droppedCount += records.size();
            Logger6.logException(e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Throwable e) {
                    Logger6.logException(e);
                }
            }
        }
    }

    /**
     * Builds the schema from the registry, and treats any version change as a full rebuild.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                for (DataRecord dataRecord : registry.values()) {
                    String sql = dataRecord.buildSummary();
                    if (sql != null) {
                        db.execSQL(sql);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                Logger6.logException(e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger6.logException(e);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger6.info(StringDecoder.decode("") + oldVersion + StringDecoder.decode("") + newVersion, null);
            try {
                db.beginTransaction();
                for (DataRecord dataRecord : registry.values()) {
                    db.execSQL(StringDecoder.decode("") + dataRecord.getTypeName());
                }
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                Logger6.error("", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger6.logException(e);
                }
            }
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Routes downgrades through the upgrade path, because SQLiteOpenHelper's default
            // onDowngrade throws.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

}
