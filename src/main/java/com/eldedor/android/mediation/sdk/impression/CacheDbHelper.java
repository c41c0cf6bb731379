package com.eldedor.android.mediation.sdk.impression;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Database of request counts per placement, served to other processes by ImpressionProvider. */
public class CacheDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "mediation_request.db";
    private static final int VERSION = 1;

    public CacheDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS request (_id INTEGER PRIMARY KEY AUTOINCREMENT, space INTEGER, loader TEXT, placement TEXT, filled INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
