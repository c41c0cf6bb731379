package to.jp.df.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Small helpers of the experiment SDK: quiet cursor and transaction ends, the app version and network type. */
final class SystemUtils {
    private SystemUtils() {
    }

    static void closeQuietly(Cursor cursor) {
        IoUtils3.closeQuietly(cursor);
    }

    static void endTransactionQuietly(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            ExpLogger.logException(e);
        }
    }

    static int getVersionCode(Context context) {
        return DeviceInfo2.getVersionCode(context);
    }

    static int getNetworkType(Context context) {
        return NetworkChecker2.getNetworkType(context);
    }
}
