/*
 * Serves the preference store to other processes. Each operation splits the URI path on a decoded
 * separator, uses the third piece as an action or type tag and the fourth as the key, and reads
 * the file name from a query parameter. Work is handed to LocalPrefsCache: single values come back
 * as text through getType, a dump of one file through query as a cursor, and writes arrive through
 * insert or update.
 */
package com.bytedance.sdk.openadsdk.multipro.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.multipro.CrossProcessProvider;

import java.util.Iterator;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class PrefsProvider implements CrossProcessProvider {
    /**
     * Set by attach; getContext falls back to AppContext while it is null.
     */
    private Context context;

    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {

    }

    @NonNull
    @Override
    public String getAuthority() {
        return StringDecoder.decode("");
    }

    private Context getContext() {
        return context == null ? AppContext.getContext() : context;
    }

    /**
     * Answers only one decoded tag, returning a cursor with one row per stored entry holding key,
     * type tag and value; any other path gives null.
     */
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        String[] segments = uri.getPath().split(StringDecoder.decode(""));
        String key = segments[2];
        if (key.equals(StringDecoder.decode(""))) {
            Map<String, ?> all = LocalPrefsCache.getAll2(getContext(), uri.getQueryParameter(StringDecoder.decode("")));
            if (all != null) {
                MatrixCursor cursor = new MatrixCursor(new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")});
                Iterator<String> iterator = all.keySet().iterator();
                while (iterator.hasNext()) {
                    Object[] objects = new Object[3];
                    objects[0] = iterator.next();
                    // The type tag is chosen by instanceof; a value of none of the five types,
                    // such as a Set<String>, leaves the tag column null.
                    objects[2] = all.get(objects[0]);

                    if (objects[2] instanceof Boolean) {
                        objects[1] = StringDecoder.decode("");
                    }
                    if (objects[2] instanceof String) {
                        objects[1] = StringDecoder.decode("");
                    }
                    if (objects[2] instanceof Integer) {
                        objects[1] = StringDecoder.decode("");
                    }
                    if (objects[2] instanceof Long) {
                        objects[1] = StringDecoder.decode("");
                    }
                    if (objects[2] instanceof Float) {
                        objects[1] = StringDecoder.decode("");
                    }

                    cursor.addRow(objects);
                }

                return cursor;
            }
        }

        return null;
    }

    /**
     * Returns stored data as text instead of a MIME type. One decoded tag asks whether the key
     * exists and gives "true" or "false"; any other tag is passed to getCachedString as the type
     * tag. A path with fewer than four pieces throws.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        String[] segments = uri.getPath().split(StringDecoder.decode(""));
        String key = segments[2];
        String name = segments[3];
        if (key.equals(StringDecoder.decode(""))) {
            // The existence check uses AppContext's context rather than the attached one.
            return LocalPrefsCache.contains(AppContext.getContext(), uri.getQueryParameter(StringDecoder.decode("")), name) + "";
        } else {
            return LocalPrefsCache.getCachedString(getContext(), uri.getQueryParameter(StringDecoder.decode("")), name, key) + "";
        }
    }

    /**
     * Takes the value from a decoded ContentValues key; its boxed type decides how LocalPrefsCache
     * stores it. A null value is ignored, and the method always returns null.
     */
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        if (contentValues == null) {
            return null;
        }

        String[] segments = uri.getPath().split(StringDecoder.decode(""));
        String key = segments[2];
        String name = segments[3];
        Object value = contentValues.get(StringDecoder.decode(""));
        if (value != null) {
            LocalPrefsCache.putValue(getContext(), uri.getQueryParameter(StringDecoder.decode("")), name, value);
        }
        return null;
    }

    /**
     * One decoded tag clears the whole file; otherwise the single key is removed only if present.
     * Always reports 0 rows.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        String[] segments = uri.getPath().split(StringDecoder.decode(""));
        String key = segments[2];
        if (key.equals(StringDecoder.decode(""))) {
            LocalPrefsCache.clear(getContext(), uri.getQueryParameter(StringDecoder.decode("")));
        } else {
            String name = segments[3];
            if (LocalPrefsCache.contains(getContext(), uri.getQueryParameter(StringDecoder.decode("")), name)) {
                LocalPrefsCache.remove(getContext(), uri.getQueryParameter(StringDecoder.decode("")), name);
            }
        }

        return 0;
    }

    /**
     * Delegates to insert and always reports 0 rows.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        if (contentValues == null) {
            return 0;
        }

        insert(uri, contentValues);
        return 0;
    }
}
