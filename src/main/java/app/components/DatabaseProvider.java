/*
 * Exposes one table of CacheDbHelper's database through the ContentProvider interface. Query,
 * insert, update and delete ignore the uri's path and always work on the fixed table. Each runs
 * under a lock on the provider, so calls from different threads run one at a time. A failure to
 * open the database becomes a neutral result: zero rows changed, a null cursor, or an insert uri
 * ending in -1. getContentUri builds the uri callers use to reach it.
 */
package app.components;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import to.jp.df.download.CacheDbHelper;
import to.jp.df.download.StringDecoder;

public class DatabaseProvider extends ContentProvider {

    /**
     * Decoded once at class load and shared by getContentUri.
     */
    private static final String authority = StringDecoder.decode("");
    private static final String tableName = StringDecoder.decode("");
    private static final String TAG = DatabaseProvider.class.getSimpleName();

    private CacheDbHelper dbHelper;

    @Override
    public int delete(@NonNull Uri uri, String selection,
                      String[] selectionArgs) {
        // The provider's monitor serialises this with the other three operations.
        synchronized (this) {
            SQLiteDatabase db = getWritableDb();
            if (db == null) {
                return 0;
            }

            // As with SQLiteDatabase.delete, a null selection deletes every row of the table.
            return db.delete(tableName, selection, selectionArgs);
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDb();
            if (db == null) {
                return 0;
            }

            return db.update(tableName, values, selection,
                    selectionArgs);
        }
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; the database is opened per call through getReadableDb
        // or getWritableDb, where open failures are caught.
        dbHelper = new CacheDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        synchronized (this) {
            SQLiteDatabase db = getReadableDb();
            if (db == null) {
                return null;
            }

            // Grouping and having are passed as null, so the query is plain projection, selection
            // and sort.
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(tableName);
            return qb.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDb();
            // SQLiteDatabase.insert also returns -1 on failure, so an insert error and a missing
            // database give the same uri; row 7 gives the decoded prefix followed by 7.
            long rowId = db == null ? -1 : db.insert(tableName, null, values);
            return Uri.parse(StringDecoder.decode("") + rowId);
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    // Content uri of the table, built from the calling app's package name
    public static Uri getContentUri(Context context) {
        // The package name sits between decoded segments, followed by the authority and the table
        // name, so each app gets its own uri.
        return Uri.parse(StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("") + authority +
                StringDecoder.decode("") + tableName);
    }

    /**
     * Only SQLiteCantOpenDatabaseException is caught; other SQLite errors reach the caller.
     */
    private SQLiteDatabase getReadableDb() {
        try {
            return dbHelper.getReadableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private SQLiteDatabase getWritableDb() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
