// Stand-in for LiteOrm's SQLiteHelper (com.litesuits.orm, not served): only its upgrade callback is used.
package com.litesuits.orm.db.assit;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteHelper {
    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
