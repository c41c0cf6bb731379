/*
 * Reads an id from a content provider at a fixed URI, passing one selection argument. The id comes
 * from a named column of the first row. The cursor is closed in every case, and any error gives
 * "".
 */
package com.kwad.sdk.core.deviceid.reader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.util.IoUtils2;

import to.jp.df.download.StringDecoder;

public class CursorIdReader {

    private Context context;

    public CursorIdReader(Context context) {
        this.context = context;
    }

    public String readId() {
        String id = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(StringDecoder.decode(""));
            // ContentResolver.query returns null when no provider answers the URI.
            // readIdFromCursor then returns "".
            cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoder.decode("")}, null);
            id = readIdFromCursor(cursor);
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // Sits in finally so the cursor is released even when the query or the column
                // reads throw.
                IoUtils2.close(cursor);
            } catch (Exception e) {
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logError(e);
            }
        }
        return id;
    }

    private String readIdFromCursor(Cursor cursor) {
        String id = "";
        if (cursor == null || cursor.isClosed()) {
            return id;
        }
        // 必须调用这个方法，否则取不到值
        cursor.moveToFirst();
        int idColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int intColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int longColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        // The id is taken only when this index test passes. Otherwise "" is returned.
        if (idColumn > 0) {
            id = cursor.getString(idColumn);
        }
        if (intColumn > 0) {
            cursor.getInt(intColumn);
        }
        if (longColumn > 0) {
            cursor.getLong(longColumn);
        }
        return id;
    }

}
