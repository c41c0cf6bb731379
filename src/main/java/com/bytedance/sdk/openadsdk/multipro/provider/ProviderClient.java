/*
 * Forwards table-level insert, delete, update, query and type requests to the app's content
 * provider by appending a table name to a fixed base URI. Each method is static synchronized and
 * also locks ProviderClient.class inside, which is the same monitor taken twice, so calls within
 * one process run one after another. Failures are swallowed: insert does nothing, delete and
 * update return 0 and query returns null, so callers cannot tell an error from an empty result.
 */
package com.bytedance.sdk.openadsdk.multipro.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.multipro.ProviderConfig;

import to.jp.df.download.StringDecoder;

public class ProviderClient {
    /**
     * A null context falls back to the application context; any throw yields a null resolver, and
     * each caller then skips its operation.
     */
    private static ContentResolver getResolver(Context context) {
        ContentResolver contentResolver = null;
        try {
            if (context == null) {
                context = AppContext.get();
            }
            contentResolver = context.getContentResolver();
        } catch (Throwable th) {
        }
        return contentResolver;
    }

    private static String getBaseUri() {
        // Built fresh on each call from the configured prefix and five decoded fragments; the
        // table name is appended directly after it.
        return ProviderConfig.uriPrefix + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    }

    public static synchronized void insert(Context context, String str, ContentValues contentValues) {
        synchronized (ProviderClient.class) {
            // A null value set or an empty table name makes insert a no-op.
            if (contentValues != null && !TextUtils.isEmpty(str)) {
                try {
                    ContentResolver resolver = getResolver(context);
                    if (resolver != null) {
                        resolver.insert(Uri.parse(getBaseUri() + str), contentValues);
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    public static synchronized int delete(Context context, String str, String str2, String[] strArr) {
        int i;
        synchronized (ProviderClient.class) {
            i = 0;
            // An empty table name returns 0 without contacting the provider.
            if (!TextUtils.isEmpty(str)) {
                try {
                    ContentResolver resolver = getResolver(context);
                    if (resolver != null) {
                        i = resolver.delete(Uri.parse(getBaseUri() + str), str2, strArr);
                    }
                } catch (Throwable th) {
                }
            }
        }
        return i;
    }

    public static synchronized int update(Context context, String str, ContentValues contentValues, String str2, String[] strArr) {
        int i;
        synchronized (ProviderClient.class) {
            i = 0;
            if (contentValues != null) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        ContentResolver resolver = getResolver(context);
                        if (resolver != null) {
                            i = resolver.update(Uri.parse(getBaseUri() + str), contentValues, str2, strArr);
                        }
                    } catch (Throwable th) {
                    }
                }
            }
        }
        return i;
    }

    public static synchronized Cursor query(Context context, String str, String[] strArr, String str2, String[] strArr2, String str3, String str4, String str5) {
        Cursor cursor;
        synchronized (ProviderClient.class) {
            cursor = null;
            if (!TextUtils.isEmpty(str)) {
                try {
                    ContentResolver resolver = getResolver(context);
                    if (resolver != null) {
                        cursor = resolver.query(Uri.parse(getBaseUri() + str), strArr, str2, strArr2, str5);
                    }
                } catch (Throwable th) {
                }
            }
        }
        return cursor;
    }

    /**
     * Sends a command rather than asking for a type: four fixed fragments go before str in the
     * path, ProviderHost.getType reads those path parts to pick a database action, and the
     * returned type is dropped.
     */
    public static synchronized void getType(Context context, String str) {
        synchronized (ProviderClient.class) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            try {
                ContentResolver resolver = getResolver(context);
                if (resolver != null) {
                    resolver.getType(Uri.parse(getBaseUri() + StringDecoder.decode("") + StringDecoder.decode("")
                            + StringDecoder.decode("") + StringDecoder.decode("") + str));
                }
            } catch (Throwable th) {
            }
        }
    }
}
