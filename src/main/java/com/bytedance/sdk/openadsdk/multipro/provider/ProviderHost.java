/*
 * Serves the provider side of ProviderClient. Each call splits the URI path, checks that its third
 * part equals a fixed marker, and applies the operation to the table named by the fourth part in
 * the database from DbManager. A static lock serializes all five operations across every instance.
 * getType returns null in every case and reads a fifth path part as a database command instead,
 * which is how callers drive transactions from outside. A null or path-less URI is logged and
 * answered with null or 0.
 */
package com.bytedance.sdk.openadsdk.multipro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DbManager;
import com.bytedance.sdk.openadsdk.multipro.CrossProcessProvider;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import to.jp.df.download.StringDecoder;

public class ProviderHost implements CrossProcessProvider {
    /**
     * Static so that every instance shares one monitor around database access.
     */
    private static final Object lock = new Object();
    private Context context;

    public ProviderHost() {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public String getBaseUri() {
        return StringDecoder.decode("");
    }

    private boolean isInvalidUri(Uri uri) {
        // A null URI or one with an empty path is rejected before any split, so getPath() below is
        // never null.
        boolean z = uri == null || TextUtils.isEmpty(uri.getPath());
        if (z) {
            LogUtils2.print(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return z;
    }

    private Context getContext() {
        // Uses the context given to setContext if there is one, otherwise the application context.
        return this.context == null ? AppContext.get() : this.context;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strArr, @Nullable String str, @Nullable String[] strArr2, @Nullable String str2) {
        LogUtils2.print(StringDecoder.decode(""), StringDecoder.decode("") + uri);
        synchronized (lock) {
            if (isInvalidUri(uri)) {
                return null;
            }
            // Parts are read from the split result: index 2 is the marker and index 3 the table; a
            // path with fewer than four parts returns null.
            String[] split = uri.getPath().split(StringDecoder.decode(""));
            if (split != null) {
                if (split.length >= 4) {
                    String str3 = split[2];
                    String str4 = split[3];
                    if (!StringDecoder.decode("").equals(str3)) {
                        return null;
                    }
                    // Group-by and having are always null, and the last argument becomes the sort
                    // order.
                    return DbManager.get(getContext()).getDatabase().query(str4, strArr, str, strArr2, null, null, str2);
                }
            }
            return null;
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        LogUtils2.print(StringDecoder.decode(""), StringDecoder.decode("") + uri);
        synchronized (lock) {
            if (isInvalidUri(uri)) {
                return null;
            }
            String[] split = uri.getPath().split(StringDecoder.decode(""));
            if (split != null) {
                if (split.length >= 5) {
                    String str = split[2];
                    String str2 = split[3];
                    String str3 = split[4];
                    // When the marker matches, the fifth part picks the command, and an unknown
                    // command does nothing. Begin, mark-successful and end arrive as separate
                    // getType calls, so a caller must send them in that order; the lock covers
                    // each call, not the span between them.
                    if (StringDecoder.decode("").equals(str)) {
                        if (StringDecoder.decode("").equals(str3)) {
                            DbManager.get(getContext()).getDatabase().execSql(uri.getQueryParameter(StringDecoder.decode("")));
                        } else if (StringDecoder.decode("").equals(str3)) {
                            DbManager.get(getContext()).getDatabase().beginTransaction();
                        } else if (StringDecoder.decode("").equals(str3)) {
                            DbManager.get(getContext()).getDatabase().setTransactionSuccessful();
                        } else if (StringDecoder.decode("").equals(str3)) {
                            DbManager.get(getContext()).getDatabase().endTransaction();
                        }
                    }
                    return null;
                }
            }
            return null;
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        LogUtils2.print(StringDecoder.decode(""), StringDecoder.decode("") + uri);
        synchronized (lock) {
            if (isInvalidUri(uri)) {
                return null;
            }
            String[] split = uri.getPath().split(StringDecoder.decode(""));
            if (split != null) {
                if (split.length >= 4) {
                    String str = split[2];
                    String str2 = split[3];
                    if (StringDecoder.decode("").equals(str)) {
                        // The new row id is discarded, and null is returned whether or not a row
                        // was inserted.
                        DbManager.get(getContext()).getDatabase().insert(str2, null, contentValues);
                    }
                    return null;
                }
            }
            return null;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String str, @Nullable String[] strArr) {
        LogUtils2.print(StringDecoder.decode(""), StringDecoder.decode("") + uri);
        synchronized (lock) {
            if (isInvalidUri(uri)) {
                return 0;
            }
            String[] split = uri.getPath().split(StringDecoder.decode(""));
            if (split != null) {
                if (split.length >= 4) {
                    String str2 = split[2];
                    String str3 = split[3];
                    if (StringDecoder.decode("").equals(str2)) {
                        // Returns the number of rows removed; a non-matching marker returns 0
                        // without touching the database.
                        return DbManager.get(getContext()).getDatabase().delete(str3, str, strArr);
                    }
                    return 0;
                }
            }
            return 0;
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String str, @Nullable String[] strArr) {
        LogUtils2.print(StringDecoder.decode(""), StringDecoder.decode("") + uri);
        synchronized (lock) {
            if (isInvalidUri(uri)) {
                return 0;
            }
            String[] split = uri.getPath().split(StringDecoder.decode(""));
            if (split != null) {
                if (split.length >= 4) {
                    String str2 = split[2];
                    String str3 = split[3];
                    if (StringDecoder.decode("").equals(str2)) {
                        // Returns the number of rows changed, which ProviderClient.update passes
                        // back to its caller.
                        return DbManager.get(getContext()).getDatabase().update(str3, contentValues, str, strArr);
                    }
                    return 0;
                }
            }
            return 0;
        }
    }

    @Override
    public void release() {
    }
}
