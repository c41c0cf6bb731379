/*
 * Persists experiment and default-parameter changes into a SQLite database obtained from
 * DatabaseHelper. Each entry point opens a writable database and runs all its writes inside one
 * transaction. It marks the transaction successful only after every write has returned. Any
 * exception is sent to Telemetry and logged instead of thrown. The finally block then ends the
 * transaction and calls FileBackup.backupDatabase, so a backup runs whether or not the writes
 * succeeded. applyExpMetaChanges, applyParamChanges and insertExpKeys hold the per-row logic
 * shared by the entry points.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daltedex.ezalter.ChangedDefaultParam;
import com.daltedex.ezalter.ChangedExpMeta;
import com.daltedex.ezalter.ExpState;

import java.util.ArrayList;
import java.util.HashMap;

class ExpDbWriter {
    private static final String TAG = StringDecoder.decode("");
    private final Context context;
    private final DatabaseHelper dbHelper;

    ExpDbWriter(Context context2, DatabaseHelper dbHelper2) {
        this.context = context2;
        this.dbHelper = dbHelper2;
    }

    /**
     * Inserts a row for each id in exps, then applies the metadata changes, both inside one
     * transaction, so the pair is marked successful together or not at all.
     */
    void applyChanges(ArrayList<String> exps, HashMap<String, ChangedExpMeta> changedExpMeta) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            insertExpKeys(db, exps);
            applyExpMetaChanges(db, changedExpMeta);
            // Reached only if every step above finished without throwing. Any exception jumps past
            // it, so the transaction is never marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Telemetry.reportText(StringDecoder.decode(""), e.getMessage());
            ExpLogger.logException(e);
        } finally {
            // db is still null here if getWritableDatabase itself threw. The backup call follows
            // in every case, even after a failed write.
            SystemUtils.endTransactionQuietly(db);
            FileBackup.backupDatabase(this.context, StringDecoder.decode(""));
        }
    }

    void saveExpMeta2(HashMap<String, ChangedExpMeta> changedExpMeta) {
        writeExpMeta(changedExpMeta);
    }

    /**
     * Writes metadata changes first and default-parameter changes second, in the same transaction.
     * A failure in either leaves the transaction unmarked.
     */
    void saveExpAndParams(HashMap<String, ChangedExpMeta> changedExpMeta, HashMap<String, ChangedDefaultParam> changedDefaultParams) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            applyExpMetaChanges(db, changedExpMeta);
            applyParamChanges(db, changedDefaultParams);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Telemetry.reportText(StringDecoder.decode(""), e.getMessage());
            ExpLogger.logException(e);
        } finally {
            SystemUtils.endTransactionQuietly(db);
            FileBackup.backupDatabase(this.context, StringDecoder.decode(""));
        }
    }

    /**
     * Deletes the rows matching each id, one statement per id, inside a single transaction. An
     * empty list still opens and ends a transaction and triggers a backup.
     */
    void deleteExps(ArrayList<String> exps) {
        ExpLogger.debug(TAG, StringDecoder.decode(""), exps.toString());
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (String expId : exps) {
                db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{expId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Telemetry.reportText(StringDecoder.decode(""), e.getMessage());
            ExpLogger.logException(e);
        } finally {
            SystemUtils.endTransactionQuietly(db);
            FileBackup.backupDatabase(this.context, StringDecoder.decode(""));
        }
    }

    /**
     * Behaves exactly like saveExpMeta2: both delegate straight to writeExpMeta.
     */
    void saveExpMeta(HashMap<String, ChangedExpMeta> changedExpMeta) {
        writeExpMeta(changedExpMeta);
    }

    private void writeExpMeta(HashMap<String, ChangedExpMeta> changedExpMeta) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            applyExpMetaChanges(db, changedExpMeta);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Telemetry.reportText(StringDecoder.decode(""), e.getMessage());
            ExpLogger.logException(e);
        } finally {
            SystemUtils.endTransactionQuietly(db);
            FileBackup.backupDatabase(this.context, StringDecoder.decode(""));
        }
    }

    /**
     * Makes two passes over the same map. First, every DELETE entry with a non-null exp removes
     * its row, so deletions land before any insert or update in the batch. Then every entry with a
     * non-null exp is applied by its change type. Entries with a null exp are skipped in both
     * passes. DELETE entries match no case in the second pass, so there they are only logged.
     */
    private void applyExpMetaChanges(SQLiteDatabase db, HashMap<String, ChangedExpMeta> changedExpMeta) {
        for (String expId : changedExpMeta.keySet()) {
            ChangedExpMeta meta = changedExpMeta.get(expId);
            if (meta.exp != null && meta.changeType == ChangedExpMeta.ChangeType.DELETE) {
                db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{expId});
            }
        }
        for (String expId2 : changedExpMeta.keySet()) {
            ChangedExpMeta meta2 = changedExpMeta.get(expId2);
            ExpEntry exp = meta2.exp;
            if (exp != null) {
                ExpLogger.info(TAG, StringDecoder.decode(""), expId2, meta2.changeType);
                // One timestamp is taken per entry before the switch. It is the value written into
                // the timestamp column for joined states below.
                long nowMs = System.currentTimeMillis();
                switch (meta2.changeType) {
                    case NEW:
                        ContentValues values2 = new ContentValues();
                        values2.put(StringDecoder.decode(""), expId2);
                        values2.put(StringDecoder.decode(""), Integer.valueOf(exp.attribute.ordinal()));
                        values2.put(StringDecoder.decode(""), exp.state.stateStr);
                        values2.put(StringDecoder.decode(""), exp.expName);
                        // Only the two JOIN states put the timestamp column into the new row. Any
                        // other state inserts the row without it.
                        if (exp.state == ExpState.JOIN_NOT_SYNCED || exp.state == ExpState.JOIN_AND_SYNCED) {
                            values2.put(StringDecoder.decode(""), Long.valueOf(nowMs));
                        }
                        // Conflict code 5 is SQLiteDatabase.CONFLICT_REPLACE, so a NEW entry whose
                        // id already has a row replaces that row instead of failing.
                        db.insertWithOnConflict(StringDecoder.decode(""), null, values2, 5);
                        HashMap<String, String> extras = exp.extras;
                        for (String paramKey : extras.keySet()) {
                            ContentValues values3 = new ContentValues();
                            values3.put(StringDecoder.decode(""), expId2);
                            values3.put(StringDecoder.decode(""), paramKey);
                            values3.put(StringDecoder.decode(""), extras.get(paramKey));
                            ExpLogger.debug(TAG, StringDecoder.decode(""), expId2, paramKey);
                            // insertOrThrow throws on a constraint violation. That exception
                            // reaches the caller's catch, so the whole transaction is left
                            // unmarked.
                            db.insertOrThrow(StringDecoder.decode(""), null, values3);
                        }
                        break;
                    case STATE_CHANGE:
                        ContentValues values4 = new ContentValues();
                        values4.put(StringDecoder.decode(""), exp.state.stateStr);
                        // On a state change, only JOIN_NOT_SYNCED refreshes the timestamp.
                        // JOIN_AND_SYNCED keeps the stored value, whereas NEW stamps both JOIN
                        // states.
                        if (exp.state == ExpState.JOIN_NOT_SYNCED) {
                            values4.put(StringDecoder.decode(""), Long.valueOf(nowMs));
                        }
                        // The row is matched by exp.expId, not by the map key expId2 that the
                        // other cases use.
                        db.update(StringDecoder.decode(""), values4, StringDecoder.decode(""), new String[]{exp.expId});
                        break;
                    case PARAM_CHANGE:
                        // Replaces the parameter set wholesale: every row for the id is deleted,
                        // then each current extra is inserted. Keys dropped from extras disappear,
                        // and an empty extras map leaves no rows.
                        db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{expId2});
                        HashMap<String, String> extras2 = exp.extras;
                        for (String paramKey2 : extras2.keySet()) {
                            ContentValues values5 = new ContentValues();
                            values5.put(StringDecoder.decode(""), expId2);
                            values5.put(StringDecoder.decode(""), paramKey2);
                            values5.put(StringDecoder.decode(""), extras2.get(paramKey2));
                            db.insertOrThrow(StringDecoder.decode(""), null, values5);
                        }
                        break;
                }
            }
        }
    }

    /**
     * ADD and MODIFY both upsert the key with CONFLICT_REPLACE, so an ADD for a key that already
     * exists overwrites its value. DELETE removes the key. Any other change type is only logged.
     */
    private void applyParamChanges(SQLiteDatabase db, HashMap<String, ChangedDefaultParam> changedDefaultParams) {
        for (String paramKey : changedDefaultParams.keySet()) {
            ChangedDefaultParam changedParam = changedDefaultParams.get(paramKey);
            ExpLogger.debug(TAG, StringDecoder.decode(""), paramKey, changedParam.changeType);
            switch (changedParam.changeType) {
                case ADD:
                case MODIFY:
                    ContentValues values2 = new ContentValues();
                    values2.put(StringDecoder.decode(""), paramKey);
                    values2.put(StringDecoder.decode(""), changedParam.value);
                    db.insertWithOnConflict(StringDecoder.decode(""), null, values2, 5);
                    break;
                case DELETE:
                    db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{paramKey});
                    break;
            }
        }
    }

    /**
     * Insert-or-replace per id, so an id repeated in exps, or one already stored, raises no error.
     */
    private void insertExpKeys(SQLiteDatabase db, ArrayList<String> exps) {
        for (String expId : exps) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), expId);
            db.insertWithOnConflict(StringDecoder.decode(""), null, values, 5);
        }
    }
}
