package to.jp.df.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The experiment SDK's database, shared by the experiment service (ExpManager, which writes) and the app
 * (ExperimentManager, which reads). Its tables are the ones ExpDataStore and ExpDbWriter name.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "ezalter.db";
    private static volatile DatabaseHelper instance;

    DatabaseHelper(Context context) {
        super(context.getApplicationContext(), NAME, null, 1);
    }

    static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the table definitions are the callers' (their names are hidden strings): nothing of its own to create
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
