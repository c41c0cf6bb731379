package com.daltedex.ads.naga.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import to.jp.df.download.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(@Nullable Context context) {
        super(context, StringDecoder.decode(""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // currently this is the first version, there's no need to execute this method
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The second statement only runs when the first one succeeded
        try {
            db.execSQL(StringDecoder.decode(""));
        } catch (Throwable ignored) {
            return;
        }
        try {
            db.execSQL(StringDecoder.decode(""));
        } catch (Throwable ignored) {
        }
    }
}
