/*
 * Persists CachedAd records in one SQLite table through the shared INSTANCE and a DatabaseHelper
 * created on first use. insert flattens an ad and its tracking info into columns and replaces any
 * conflicting row. query reads every row back, in a fixed sort order, into CachedAd objects.
 * deleteByIds removes the rows whose ids are in the given list. Every call opens the database with
 * NagaAds.appContext, so that context must be set first.
 */
package com.daltedex.ads.naga.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.ads.naga.NagaAds;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class AdStore {

    public static final AdStore INSTANCE = new AdStore();

    /**
     * The helper is built from the first context passed in; later calls reuse it and ignore their
     * context argument.
     */
    public final SQLiteDatabase getDatabase(@NonNull Context context) {
        if (database == null) {
            database = new DatabaseHelper(context);
        }
        return database.getWritableDatabase();
    }

    public DatabaseHelper database = null;

    public long insert(@NonNull CachedAd ad) {
        SQLiteDatabase db = getDatabase(NagaAds.appContext);
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode(""), ad.placementId);
        cv.put(StringDecoder.decode(""), ad.adId);
        cv.put(StringDecoder.decode(""), ad.token);
        cv.put(StringDecoder.decode(""), ad.createdAt);
        cv.put(StringDecoder.decode(""), ad.retryCount);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.placementId);
        // The URL lists are joined into one string here and split back into lists in query.
        cv.put(StringDecoder.decode(""), JsonUtils.joinList(ad.clickUrls, StringDecoder.decode("")));
        cv.put(StringDecoder.decode(""), JsonUtils.joinList(ad.impressionUrls, StringDecoder.decode("")));
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.adId);
        // The origin is stored as its enum ordinal and rebuilt with values()[env], so reordering
        // the Origin constants would change how existing rows are read.
        cv.put(StringDecoder.decode(""), ad.trackingInfo.origin.ordinal());
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.slot);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.creativeId);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.type);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.source);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.title);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.description);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.adInfo.code);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.targetType);
        cv.put(StringDecoder.decode(""), ad.trackingInfo.refreshHours);
        String message = StringDecoder.decode("") + ad;
        // CONFLICT_REPLACE removes a row that clashes on a unique constraint before inserting; the
        // returned value is the new row id, or -1 on failure.
        return db.insertWithOnConflict(StringDecoder.decode(""), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @NonNull
    public List<CachedAd> query() {
        List<CachedAd> result = new ArrayList<>();
        String sortOrder = StringDecoder.decode("");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(NagaAds.appContext);
            cursor = db.query(StringDecoder.decode(""), null, null, null, null, null, sortOrder);
            // A missing column gives index -1, and the read that follows throws, which ends the
            // loop through the catch below.
            while (cursor.moveToNext()) {
                String placementId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String adId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String token = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                long createdAt = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                int retryCount = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                String pkgName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String jsonClickUrls = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String jsonImpressionUrls = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String adSource = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                int env = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                String deeplink = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String universalLink = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String htmlContent = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String summary = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String iconUrl = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                String imageUrl = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

                int gpStatus = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                int targetType = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                int refreshHours = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));

                List<String> clickUrls = JsonUtils.splitString(jsonClickUrls, StringDecoder.decode(""));
                List<String> impressionUrls = JsonUtils.splitString(jsonImpressionUrls, StringDecoder.decode(""));

                DownloadController.Origin env1 = DownloadController.Origin.values()[env];
                // Values are passed by position, so the constructor's parameter order must match
                // the order of the reads above.
                AdInfo adInfo = new AdInfo(pkgName, adSource, deeplink, universalLink, htmlContent, summary, iconUrl, imageUrl, gpStatus, null);
                AdConfig5 trackingInfo = new AdConfig5(env1, targetType, refreshHours, adInfo);
                CachedAd obj = new CachedAd(placementId, adId, token, createdAt, retryCount, clickUrls, impressionUrls, trackingInfo);
                result.add(obj);
            }
        } catch (Exception ignored) {
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public void deleteByIds(@Nullable List<String> ids) {
        // A null or empty list returns before the database is opened.
        if (ids == null || ids.size() == 0) return;

        SQLiteDatabase db = getDatabase(NagaAds.appContext);

        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        // One placeholder is appended per id; for 3 ids this gives "?,?,?," and the trailing comma
        // is removed next, leaving "?,?,?".
        for (int i = 0; i < ids.size(); i++) {
            builder.append("?,");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(StringDecoder.decode(""));
        String where = StringDecoder.decode("") + builder.toString();
        // The ids are bound as arguments in list order, one for each placeholder.
        db.execSQL(StringDecoder.decode("") + builder.toString(), ids.toArray());
    }

}
