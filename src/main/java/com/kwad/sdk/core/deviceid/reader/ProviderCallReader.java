/*
 * Gets an id by calling a named method on a content provider and reading the returned Bundle. A
 * status value of 0 is required before the id is taken, and the message is logged in any case.
 * Exceptions leave the result as "".
 */
package com.kwad.sdk.core.deviceid.reader;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

public class ProviderCallReader {

    private Context context;

    public ProviderCallReader(Context context) {
        this.context = context;
    }

    public String readId() {
        String id = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode(""));
            Bundle callBundle;

            // Above API 17 the call goes through an acquired ContentProviderClient, which is then
            // freed. close() replaced release() from API 24 on. Older releases call
            // ContentResolver.call directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient providerClient = context.getContentResolver().acquireContentProviderClient(uri);
                callBundle = providerClient.call(StringDecoder.decode(""), null, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    providerClient.close();
                } else {
                    providerClient.release();
                }
            } else {
                callBundle = context.getContentResolver().call(uri, StringDecoder.decode(""), null, null);
            }
            if (callBundle != null) {
                // The default of -1 covers a missing status key. For example, a bundle with status
                // 0 and an id yields that id, and one without the key yields "".
                int status = callBundle.getInt(StringDecoder.decode(""), -1);
                if (status == 0) {
                    id = callBundle.getString(StringDecoder.decode(""));
                }
                String message = callBundle.getString(StringDecoder.decode(""));
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + message);
            }
        } catch (Exception e) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logError(e);
        }
        return id;
    }
}
