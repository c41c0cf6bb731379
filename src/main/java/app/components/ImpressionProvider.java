/*
 * Exposes two SQLite databases through the content-provider interface, choosing the database and
 * table from the URI path alone. Impression and click paths share one helper's database, and the
 * cache path uses a second helper. Any other path is ignored. The static builders produce matching
 * URIs for callers. Failures to open a database or run a statement come back as neutral results
 * (0, null or a row id of -1) instead of exceptions.
 */
package app.components;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldedor.android.mediation.sdk.impression.CacheDbHelper;
import com.eldedor.android.mediation.sdk.impression.ImpressionDbHelper;

import to.jp.df.download.StringDecoder;

public class ImpressionProvider extends ContentProvider {
    /**
     * Decoded once when the class loads. The routing methods compare uri.getPath() to the three
     * path constants by exact equality, so a URI with extra segments or an appended row id matches
     * none of them.
     */
    private static final String authority = StringDecoder.decode("");
    private static final String impressionPath = StringDecoder.decode("");
    private static final String clickPath = StringDecoder.decode("");
    private static final String cachePath = StringDecoder.decode("");
    /**
     * Both helpers are assigned in onCreate, so every CRUD method relies on onCreate having run
     * first.
     */
    private ImpressionDbHelper impressionHelper;
    private CacheDbHelper cacheHelper;

    /**
     * Splices the caller's package name between decoded pieces, then appends authority and the
     * click path. The impression and cache builders below differ only in the final path.
     */
    public static Uri clickUri(Context context) {
        return Uri.parse(StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("") + authority + clickPath);
    }

    public static Uri impressionUri(Context context) {
        return Uri.parse(StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("") + authority + impressionPath);
    }

    public static Uri cacheUri(Context context) {
        return Uri.parse(StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("") + authority + cachePath);
    }

    /**
     * Returns null instead of throwing when the database cannot be opened or hits a disk I/O
     * error, and callers treat null as nothing done. The three sibling open methods follow the
     * same pattern.
     */
    private SQLiteDatabase openWritableCache() {
        try {
            return cacheHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        String path = uri.getPath();
        SQLiteDatabase db;
        try {
            // Click rows live in the impression helper's database, so both branches open it and
            // differ only in table name.
            if (impressionPath.equals(path)) {
                db = openWritableImpressions();
                if (db == null) {
                    return 0;
                }
                return db.delete(StringDecoder.decode(""), selection, selectionArgs);
            } else if (clickPath.equals(path)) {
                db = openWritableImpressions();
                if (db == null) {
                    return 0;
                }
                return db.delete(StringDecoder.decode(""), selection, selectionArgs);
            } else if (!cachePath.equals(path)) {
                return 0;
            } else {
                db = openWritableCache();
                if (db == null) {
                    return 0;
                }
                return db.delete(StringDecoder.decode(""), selection, selectionArgs);
            }
        } catch (SQLException e) {
            return 0;
        }
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        String path = uri.getPath();
        // Starts at -1 so an unknown path, a null database or a caught exception all give the same
        // id. SQLiteDatabase.insert also returns -1 on its own errors.
        long id = -1;
        try {
            SQLiteDatabase db;
            if (impressionPath.equals(path)) {
                db = openWritableImpressions();
                if (db != null) {
                    id = db.insert(StringDecoder.decode(""), null, values);
                }
            } else if (clickPath.equals(path)) {
                db = openWritableImpressions();
                if (db != null) {
                    id = db.insert(StringDecoder.decode(""), null, values);
                }
            } else if (cachePath.equals(path)) {
                db = openWritableCache();
                if (db != null) {
                    id = db.insert(StringDecoder.decode(""), null, values);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The row id stays -1 when nothing was inserted
        return Uri.parse(path + StringDecoder.decode("") + id);
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helpers, because SQLiteOpenHelper defers opening the file until the
        // first get*Database call. A broken database therefore surfaces later in the CRUD methods,
        // while true still reports the provider as loaded.
        impressionHelper = new ImpressionDbHelper(getContext());
        cacheHelper = new CacheDbHelper(getContext());
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        // The table is set per branch, then one shared query call runs with no grouping or having
        // clause.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase db;
        if (impressionPath.equals(path)) {
            db = openReadableImpressions();
            builder.setTables(StringDecoder.decode(""));
        } else if (clickPath.equals(path)) {
            db = openReadableImpressions();
            builder.setTables(StringDecoder.decode(""));
        } else if (!cachePath.equals(path)) {
            return null;
        } else {
            db = openReadableCache();
            builder.setTables(StringDecoder.decode(""));
        }
        // A database that failed to open yields a null cursor, the same as an unknown path.
        if (db == null) {
            return null;
        }
        // Only the query call is guarded here. Opening happened before this try, so open errors
        // other than the two the helpers catch reach the caller.
        try {
            return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            return null;
        }
    }

    /**
     * Mirrors delete: same routing and null handling, returning the number of changed rows or 0.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String path = uri.getPath();
        SQLiteDatabase db;
        try {
            if (impressionPath.equals(path)) {
                db = openWritableImpressions();
                if (db == null) {
                    return 0;
                }
                return db.update(StringDecoder.decode(""), values, selection, selectionArgs);
            } else if (clickPath.equals(path)) {
                db = openWritableImpressions();
                if (db == null) {
                    return 0;
                }
                return db.update(StringDecoder.decode(""), values, selection, selectionArgs);
            } else if (!cachePath.equals(path)) {
                return 0;
            } else {
                db = openWritableCache();
                if (db == null) {
                    return 0;
                }
                return db.update(StringDecoder.decode(""), values, selection, selectionArgs);
            }
        } catch (SQLException e) {
            return 0;
        }
    }

    private SQLiteDatabase openReadableImpressions() {
        try {
            return impressionHelper.getReadableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    private SQLiteDatabase openReadableCache() {
        try {
            return cacheHelper.getReadableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    private SQLiteDatabase openWritableImpressions() {
        try {
            return impressionHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Reports no MIME type for any URI.
     */
    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
