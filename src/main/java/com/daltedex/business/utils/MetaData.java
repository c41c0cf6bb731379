package com.daltedex.business.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.TreeSet;

/** The app's manifest meta-data. */
public final class MetaData {
    private MetaData() {
    }

    /** All meta-data entries as "name=value" joined by ";", sorted by name; "" when there are none. */
    public static String getAllMetaDataString(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (String key : new TreeSet<>(metaData.keySet())) {
                text.append(text.length() == 0 ? "" : ";").append(key).append('=').append(metaData.get(key));
            }
            return text.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
