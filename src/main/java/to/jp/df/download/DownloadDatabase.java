package to.jp.df.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DownloadDatabase extends SQLiteOpenHelper {
    private static volatile DownloadDatabase instance = null;
    private boolean setupDone = false;

    public static DownloadDatabase getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase();
                }
            }
        }
        return instance;
    }

    private DownloadDatabase() {
        super(DownloadRuntime.getAppContext(), StringDecoder.decode(""), null, 9);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        Context context = DownloadRuntime.getAppContext();
        if (!setupDone && context != null) {
            try {
                String dbDir = StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("");
                File file = new File(dbDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                SQLiteDatabase db = super.getReadableDatabase();
                db.execSQL(StringDecoder.decode(""));
                setupDone = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.getReadableDatabase();
        } else {
            return super.getReadableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(StringDecoder.decode(""));
        sqLiteDatabase.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so every step from oldVersion onward is applied.
        switch (oldVersion) {
            case 1:
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
            case 2:
                db.execSQL(StringDecoder.decode(""));
            case 3:
                db.execSQL(StringDecoder.decode(""));
            case 4:
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
            case 5:
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
            case 6:
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
            case 7:
                db.execSQL(StringDecoder.decode(""));
                db.execSQL(StringDecoder.decode(""));
            case 8:
                db.execSQL(StringDecoder.decode(""));
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debugMessage(StringDecoder.decode(""));
        }
    }
}
