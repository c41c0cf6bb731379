/*
 * Process-wide singleton that hands out an id for each app, using the IdCache value while it is
 * non-empty and saved within the last day. request answers through a callback and, when the cache
 * is stale and a network is connected, hands off to RemoteFetcher's asynchronous path. getId
 * instead blocks in fetchRemote, which fetches synchronously and writes the result, even an empty
 * one, back to IdCache.
 */
package com.ta.utdid2.store;

import android.content.Context;
import android.util.Log;

import com.ta.utdid2.util.NetworkUtils2;
import com.ta.utdid2.util.StringUtils2;
import com.ta.utdid2.util.TimeUtils;

import com.ut.device.ResultCallback;

import to.jp.df.download.StringDecoder;

public class IdentityProvider {
    private final static String TAG = "";
    private static IdentityProvider instance = null;
    private Context mContext = null;

    /**
     * The first caller's context is kept for the life of the process, and contexts passed later
     * are ignored.
     */
    public static synchronized IdentityProvider getInstance(Context context) {
        if (instance == null) instance = new IdentityProvider(context);
        return instance;
    }

    private IdentityProvider(Context context) {
        mContext = context;
    }

    public void request(String appName, String appVersion, String userData, ResultCallback callback) {
        if (callback == null) {
            Log.e(TAG, StringDecoder.decode(""));
            return;
        }
        if (mContext == null ||
                StringUtils2.isEmpty(appName) || StringUtils2.isEmpty(appVersion)) {
            Log.e(TAG, StringDecoder.decode("") + mContext + StringDecoder.decode("") + callback + StringDecoder.decode("") + !
                    StringUtils2.isEmpty(appName)
                    + StringDecoder.decode("") + !StringUtils2.isEmpty(appVersion));
            // 1002 with an empty id reports a missing context or a blank name or version.
            callback.onResult(1002, "");
            return;
        }
        String cacheID = IdCache.load(mContext, appName, appVersion);
        // The cache is stale when the id is empty or TimeUtils.isWithinDays rejects the saved time
        // for one day; a missing timestamp reads as 0.
        if (StringUtils2.isEmpty(cacheID) || !TimeUtils.isWithinDays(IdCache.loadTimestamp(mContext, appName, appVersion), 1)) {
            // Offline, the callback gets 1003 with the cached id as it is, which may be empty or
            // older than a day.
            if (NetworkUtils2.isNetworkConnected(mContext)) {
                RemoteFetcher.getInstance(mContext).fetchAsync(appName, appVersion, userData, cacheID, callback);
            } else {
                //Network disconnected
                callback.onResult(1003, cacheID);
            }
        } else {
            //Within 1 day, cacheID is valid
            callback.onResult(1001, cacheID);
        }
    }

    public String getId(String appName, String appVersion, String userData) {
        if (mContext == null || StringUtils2.isEmpty(appName) || StringUtils2.isEmpty(appVersion)) {
            Log.e(TAG, StringDecoder.decode("") + mContext + StringDecoder.decode("") + !
                    StringUtils2.isEmpty(appName)
                    + StringDecoder.decode("") + !StringUtils2.isEmpty(appVersion));
            return "";
        }
        String cacheID = IdCache.load(mContext, appName, appVersion);
        if (StringUtils2.isEmpty(cacheID) ||
                !TimeUtils.isWithinDays(IdCache.loadTimestamp(mContext, appName, appVersion), 1)) {
            if (NetworkUtils2.isNetworkConnected(mContext)) {
                // Blocks the caller for up to the fetch timeout; when offline this is skipped and
                // the stale or empty cached id is returned.
                return fetchRemote(appName, appVersion, userData);
            }
        }
        return cacheID;
    }

    /**
     * Synchronized on the provider, so concurrent getId calls fetch one at a time.
     */
    private synchronized String fetchRemote(String appName, String appVersion, String userData) {
        if (mContext == null) {
            Log.e(TAG, StringDecoder.decode(""));
            return "";
        }
        String id = "";
        // If the network drops between the caller's check and this one, id stays empty and that
        // empty value is still stored with a fresh timestamp.
        if (NetworkUtils2.isNetworkConnected(mContext)) {
            id = RemoteFetcher.getInstance(mContext)
                    .fetchSync(appName, appVersion, userData, IdCache.load(mContext, appName, appVersion));
        }

        IdCache.store(mContext, appName, id, appVersion);
        return id;
    }
}
