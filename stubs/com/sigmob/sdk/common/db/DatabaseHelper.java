// Stand-in for the Sigmob ad SDK's DatabaseHelper (not in the first commit): called members only.
package com.sigmob.sdk.common.db;

public class DatabaseHelper {
    public DatabaseHelper() {
    }
    public void execute(android.database.sqlite.SQLiteDatabase sQLiteDatabase, android.content.ContentValues contentValues, com.sigmob.sdk.common.db.DatabaseHelper.ExecuteCallback executeCallback) {
    }
    private static DatabaseHelper instance;
    public static synchronized com.sigmob.sdk.common.db.DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }
    public android.database.sqlite.SQLiteDatabase getWritableDatabase() {
        return null;
    }

    public interface ExecuteCallback {
        void onFailed(Throwable throwable);
        void onSuccess();
    }
}
