package com.kwad.sdk.core.deviceid.reader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.util.IoUtils2;

import to.jp.df.download.StringDecoder;

/**
 * Reads an ID from a content provider at a decoded URI, taking a named column from the first row
 * of the result.
 */
public class ProviderIdReader {

    private Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }


    /**
     * Returns the empty string when the provider gives no cursor, the cursor has no rows, or the
     * query throws.
     */
    public String queryProviderId() {
        String ret = "";
        Cursor query = null;
        try {
            Uri parse = Uri.parse(StringDecoder.decode(""));
            query = context.getContentResolver().query(parse, null, null, null, null);
            // On a fresh cursor, moveToNext moves to the first row, and only that row is read.
            if (query != null && query.moveToNext()) {
                ret = query.getString(query.getColumnIndex(StringDecoder.decode("")));
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + ret);

            }
        } catch (Exception e) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logThrowable(e);
        } finally {
            // Closes the cursor on every path, including after a failed query.
            IoUtils2.closeQuietly(query);
        }

        return ret;
    }
}
