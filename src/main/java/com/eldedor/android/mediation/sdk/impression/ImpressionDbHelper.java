package com.eldedor.android.mediation.sdk.impression;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Database of shown and clicked ads, served to other processes by ImpressionProvider. */
public class ImpressionDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "mediation_impression.db";
    private static final int VERSION = 1;

    public ImpressionDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS impression (_id INTEGER PRIMARY KEY AUTOINCREMENT, space INTEGER, platform TEXT, placement TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS click (_id INTEGER PRIMARY KEY AUTOINCREMENT, space INTEGER, platform TEXT, placement TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
