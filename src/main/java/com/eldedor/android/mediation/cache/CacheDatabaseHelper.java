package com.eldedor.android.mediation.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Database of cached ad resources, served to other processes by DatabaseProvider2. */
public class CacheDatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "mediation_cache.db";
    private static final int VERSION = 1;

    public CacheDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS resource (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, path TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
