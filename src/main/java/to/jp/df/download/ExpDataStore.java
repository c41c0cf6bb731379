/*
 * Reads experiment data from a SQLite database through DatabaseHelper into in-memory collections:
 * a set of keys, a key-to-value map, and experiments with their extras. Each loader opens a
 * readable database and walks the cursor. Any exception is logged and swallowed, and the cursor is
 * closed in finally, so callers get the rows read before a failure, or an empty collection. The
 * key and value loaders also start a file backup of the database after every read, whether or not
 * it succeeded.
 */
package to.jp.df.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.daltedex.ezalter.ExpAttribute;
import com.daltedex.ezalter.ExpState;

import java.util.HashMap;
import java.util.HashSet;

class ExpDataStore {
    private static final String TAG = StringDecoder.decode("");

    private final Context context;
    private final DatabaseHelper dbHelper;

    ExpDataStore(Context context, DatabaseHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    /**
     * Collects one column from every row of a single table; duplicate values collapse into one set
     * entry.
     */
    HashSet<String> loadKeys() {
        HashSet<String> quickConfigKeys = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, null, null, null, null, null);
            // moveToFirst returns false on an empty table or result, so the do-while body runs
            // only when at least one row exists.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String expName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    quickConfigKeys.add(expName);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ExpLogger.logException(ex);
        } finally {
            SystemUtils.closeQuietly(cursor);
            // In finally, so the backup runs even when the query threw.
            FileBackup.backupDatabase(context, StringDecoder.decode(""));
        }
        return quickConfigKeys;
    }

    /**
     * Builds a map from two columns of one table; for duplicate keys the later row overwrites the
     * earlier one.
     */
    HashMap<String, String> loadValues() {
        final HashMap<String, String> quickConfigValues = new HashMap<>();

        final String[] projections = new String[] {StringDecoder.decode(""), StringDecoder.decode("")};

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(StringDecoder.decode(""), projections, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String quickConfigValue = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    // Rows with a null or empty key are skipped, while a null value is still
                    // stored under its key.
                    if (!TextUtils.isEmpty(key)) {
                        quickConfigValues.put(key, quickConfigValue);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ExpLogger.logException(ex);
        } finally {
            SystemUtils.closeQuietly(cursor);
            FileBackup.backupDatabase(context, StringDecoder.decode(""));
        }
        return quickConfigValues;
    }

    /**
     * Builds experiments from a joined query in which one experiment can span several rows, one
     * per extra; the rows are merged by name into a single ExpEntry.
     */
    HashMap<String, ExpEntry> loadExperiments() {
        HashMap<String, ExpEntry> experiments = new HashMap<>();
        Cursor cursor = null;
        try {
            String joinExperimentsWithExtras = String.format(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(joinExperimentsWithExtras);
            // The last argument to query is the sort order; selection, arguments, grouping and
            // having are all null, so every joined row is returned.
            cursor = queryBuilder.query(dbHelper.getReadableDatabase(),
                    new String[] {
                            format(StringDecoder.decode(""), StringDecoder.decode("")),
                            format(StringDecoder.decode(""), StringDecoder.decode("")),
                            format(StringDecoder.decode(""), StringDecoder.decode("")),
                            format(StringDecoder.decode(""), StringDecoder.decode("")),
                            format(StringDecoder.decode(""), StringDecoder.decode("")),
                            format(StringDecoder.decode(""), StringDecoder.decode("")),
                            format(StringDecoder.decode(""), StringDecoder.decode(""))
                    },
                    null, null, null, null,
                    format(StringDecoder.decode(""), StringDecoder.decode("")));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String expName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    int attr = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    // Default state used when the stored state column is null or empty.
                    String state = ExpState.JOIN_AND_SYNCED.stateStr;
                    String storedState = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    if (!TextUtils.isEmpty(storedState)) {
                        state = storedState;
                    }
                    long expireTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    String extraName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String extraValue = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String data = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    // Looked up before the attribute check so that later rows of an already-seen
                    // experiment reuse its entry and only add extras.
                    ExpEntry experiment = experiments.get(expName);

                    ExpLogger.debug(TAG, StringDecoder.decode(""), expName, state, extraName);

                    // attr is an ordinal into ExpAttribute; out-of-range values such as -1 or
                    // values().length skip the row with a warning instead of throwing.
                    if (attr >= 0 && attr < ExpAttribute.values().length) {
                        // Only the first row for a name sets state, attribute, data and expiry;
                        // those columns in later rows are ignored.
                        if (!experiments.containsKey(expName)) {
                            ExpState expState = ExpState.findExpState(state);
                            ExpAttribute expAttribute = ExpAttribute.values()[attr];
                            experiment = new ExpEntry(expName, expState, expAttribute, data, expireTime);
                            experiments.put(expName, experiment);
                        }
                        // Rows with a null or empty extra name add nothing to the extras map.
                        if (!TextUtils.isEmpty(extraName)) {
                            experiment.extras.put(extraName, extraValue);
                        }
                    } else {
                        ExpLogger.warn(TAG, StringDecoder.decode(""), attr);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ExpLogger.logException(ex);
        } finally {
            // Unlike the other two loaders, no database backup is made here.
            SystemUtils.closeQuietly(cursor);
        }
        return experiments;
    }

    /**
     * Combines a prefix and a column name through a format pattern to build the column expressions
     * used in the projection and ordering of the joined query.
     */
    private static String format(String prefix, String columns) {
        return String.format(StringDecoder.decode(""), prefix, columns);
    }
}
