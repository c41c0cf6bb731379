package to.jp.df.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class StorageManager {

    private CrashRecordTable eventTable;

    private SQLiteDatabase database;

    private StorageManager() {
    }

    private static volatile StorageManager instance = null;

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    public void open(Context context) {
        try {
            this.database = new DbHelper(context).getWritableDatabase();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        this.eventTable = new CrashRecordTable();
    }

    public synchronized void save(LogEvent event) {
        if (eventTable != null) {
            eventTable.insert(database, event);
        }
    }

    public synchronized boolean removeEvent(String data) {
        if (eventTable != null) {
            return eventTable.hasRecord(database, data);
        }
        return false;
    }
}
