/*
 * Serves one SQLite table through the ContentProvider API. Every operation ignores the Uri and
 * works on tableName. If the database cannot be opened or hits a disk I/O error, the helpers
 * return null and each operation returns a neutral value instead: 0 rows, id -1 in the result Uri,
 * or a null cursor. DatabaseHelper builds the table from SQL pieces joined together and rebuilds
 * it when the version is raised.
 */
package app.components;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import to.jp.df.download.StringDecoder;

public class CacheProvider extends ContentProvider {

    /**
     * The names are decoded once, when the class loads, and shared by all provider instances.
     */
    static final String columnName = StringDecoder.decode("");
    static final String columnId = StringDecoder.decode("");
    static final String tableName = StringDecoder.decode("");
    static final String columnValue = StringDecoder.decode("");
    static final String columnType = StringDecoder.decode("");
    static final String columnKey = StringDecoder.decode("");
    static final String columnTime = StringDecoder.decode("");
    static final String columnExtra = StringDecoder.decode("");

    private DatabaseHelper dbHelper;

    /**
     * Only the two open failures are caught and turned into null. Any other exception from
     * getReadableDatabase reaches the caller.
     */
    private SQLiteDatabase getReadableDb() {
        try {
            return dbHelper.getReadableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private SQLiteDatabase getWritableDb() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = getWritableDb();
        // Callers cannot tell a missing database from a selection that matched no rows; both
        // return 0.
        if (db == null) return 0;
        return db.delete(tableName, selection, selectionArgs);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = getWritableDb();
        // Stays -1 when there is no database. SQLiteDatabase.insert also returns -1 on failure, so
        // the Uri then ends in -1. A row with id 7 gives the decoded prefix followed by 7.
        long id = -1;
        if (db != null) {
            id = db.insert(tableName, null, values);
        }

        return Uri.parse(StringDecoder.decode("")+ id);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper. SQLiteOpenHelper opens the file on the first get*Database call,
        // so open errors surface in the operations, not here.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteDatabase db = getReadableDb();
        // Callers must handle a null cursor.
        if (db == null) return null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);

        // No grouping or having is applied. The projection, selection and sort order come straight
        // from the caller.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs,
                null, null, sortOrder);

        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = getWritableDb();
        if (db == null) return 0;
        return db.update(tableName, values, selection, selectionArgs);
    }

    public class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * onUpgrade runs only when this number is raised above the version stored in the existing
         * database file.
         */
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
        }

        /**
         * Keeps the create statement in one place, so first creation and upgrade build the same
         * schema.
         */
        private String sqlGen() {
            return StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file does not exist yet.
            db.execSQL(sqlGen());
        }

        // Drops the table and creates it again.
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(StringDecoder.decode(""));
            // Any rows stored before the upgrade are gone after this.
            db.execSQL(sqlGen());
        }
    }
}
