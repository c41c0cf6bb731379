package app.components;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.eldedor.android.mediation.cache.CacheDatabaseHelper;

import to.jp.df.download.StringDecoder;

public class DatabaseProvider2 extends ContentProvider {
    private static final String contentPath = StringDecoder.decode("");
    private static final String contentSuffix = StringDecoder.decode("");
    private CacheDatabaseHelper dbHelper;

    public DatabaseProvider2() {
    }

    public static Uri buildUri(Context context) {
        return Uri.parse(StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("") + contentPath + StringDecoder.decode("") + contentSuffix);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (this) {
        	SQLiteDatabase db = getWritableDb();
        	if (db != null) {
                try {
                    return db.delete(StringDecoder.decode(""), selection, selectionArgs);
                } catch (SQLiteException e) {
                }
        	}
		}

        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (this) {
        	SQLiteDatabase db = getWritableDb();
        	long rowId = -1;
        	if (db != null) {
                try {
                    rowId = db.insert(StringDecoder.decode(""), null, values);
                } catch (SQLiteException e) {
                }
        	}
        	return Uri.parse(StringDecoder.decode("") + rowId);
		}
    }

    @Override
    public boolean onCreate() {
        dbHelper = new CacheDatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        synchronized (this) {
	    	SQLiteDatabase db = getReadableDb();
	    	if (db != null) {
	    		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	            qb.setTables(StringDecoder.decode(""));
                try {
                    return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                } catch (SQLiteException e) {
                }
	    	}
	    	return null;
		}
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        synchronized (this) {
        	SQLiteDatabase db = getWritableDb();
        	if (db != null) {
                try {
                    return db.update(StringDecoder.decode(""), values, selection,
                            selectionArgs);
                } catch (SQLiteException e) {
                }
        	}

        return 0;
	}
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
}
