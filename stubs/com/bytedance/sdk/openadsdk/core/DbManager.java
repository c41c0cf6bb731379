// Stand-in for the Pangle ad SDK's DbManager (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class DbManager {
    public DbManager() {
    }
    private static DbManager instance;
    public static synchronized com.bytedance.sdk.openadsdk.core.DbManager get(android.content.Context context) {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }
    public com.bytedance.sdk.openadsdk.core.DbManager.Database getDatabase() {
        return null;
    }

    public static class Database {
        public Database() {
        }
        public void beginTransaction() {
        }
        public int delete(String string, String string2, String[] strings) {
            return 0;
        }
        public void endTransaction() {
        }
        public void execSql(String string) {
        }
        public void insert(String string, Object object, android.content.ContentValues contentValues) {
        }
        public android.database.Cursor query(String string, String[] strings, String string2, String[] strings2, Object object, Object object2, String string3) {
            return null;
        }
        public void setTransactionSuccessful() {
        }
        public int update(String string, android.content.ContentValues contentValues, String string2, String[] strings) {
            return 0;
        }
    }
}
