// Stand-in for LiteOrm's DataBaseConfig (com.litesuits.orm, not served): database name, version, upgrade callback.
package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

public class DataBaseConfig {
    public static final String DEFAULT_DB_NAME = "liteorm.db";
    public Context context;
    public boolean debugged;
    public String dbName;
    public int dbVersion = 1;
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext();
        this.dbName = dbName == null || dbName.isEmpty() ? DEFAULT_DB_NAME : dbName;
    }
}
