package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

/** Identifiers of this install: values the app ships in its manifest meta-data, and an id made once and kept. */
public final class IdentifierStore {
    private static final String PREFS_NAME = "identifiers";
    private static final String KEY_ID = "install_id";

    private IdentifierStore() {
    }

    /** The manifest meta-data value under the key (e.g. the distribution channel), "" when there is none. */
    public static String storeId(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null || key == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** This install's identifier, made on first use and kept. */
    public static synchronized String getIdentifier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
