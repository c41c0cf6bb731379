package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.eldedor.android.mediation.api.IMaterialSettings;

/** IMaterialSettings kept in the app's shared preferences. */
public class MaterialSettings implements IMaterialSettings {
    private static final String PREFS = "mediation_settings";
    private static final String KEY_VERSION = "version_code";
    private static final String KEY_LAST_VERSION = "last_version_code";

    private final SharedPreferences prefs;
    private final int currentVersion;
    private final int lastVersion;

    public MaterialSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int version = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // no package info: version 0
        }
        currentVersion = version;
        int stored = prefs.getInt(KEY_VERSION, version);
        lastVersion = stored;
        if (stored != version) {
            prefs.edit().putInt(KEY_LAST_VERSION, stored).putInt(KEY_VERSION, version).apply();
        } else if (!prefs.contains(KEY_VERSION)) {
            prefs.edit().putInt(KEY_VERSION, version).apply();
        }
    }

    private static String key(String name, int functionId) {
        return name + "_" + functionId;
    }

    @Override
    public String getFunctionConfig(int functionId) {
        return prefs.getString(key("fc", functionId), null);
    }

    @Override
    public void setFunctionConfig(int functionId, String config) {
        prefs.edit().putString(key("fc", functionId), config).apply();
    }

    @Override
    public String getBackupFunctionConfig(int functionId) {
        return prefs.getString(key("fc_backup", functionId), null);
    }

    @Override
    public void setBackupFunctionConfig(int functionId, String config) {
        prefs.edit().putString(key("fc_backup", functionId), config).apply();
    }

    @Override
    public int getFunctionConfigErrorCode(int functionId) {
        return prefs.getInt(key("fc_error", functionId), 0);
    }

    @Override
    public void setFunctionConfigErrorCode(int functionId, int errorCode) {
        prefs.edit().putInt(key("fc_error", functionId), errorCode).apply();
    }

    @Override
    public long getFunctionConfigLastRequestTime(int functionId) {
        return prefs.getLong(key("fc_request_time", functionId), 0);
    }

    @Override
    public void setFunctionConfigLastRequestTime(int functionId, long time) {
        prefs.edit().putLong(key("fc_request_time", functionId), time).apply();
    }

    @Override
    public int getFunctionConfigRequestTimes(int functionId) {
        return prefs.getInt(key("fc_request_times", functionId), 0);
    }

    @Override
    public void setFunctionConfigRequestTimes(int functionId, int times) {
        prefs.edit().putInt(key("fc_request_times", functionId), times).apply();
    }

    @Override
    public long getFunctionConfigUpdateTime(int functionId) {
        return prefs.getLong(key("fc_update_time", functionId), 0);
    }

    @Override
    public void setFunctionConfigUpdateTime(int functionId, long time) {
        prefs.edit().putLong(key("fc_update_time", functionId), time).apply();
    }

    @Override
    public long getFunctionConfigVersionTimestamp(int functionId) {
        return prefs.getLong(key("fc_version", functionId), 0);
    }

    @Override
    public void setFunctionConfigVersionTimestamp(int functionId, long time) {
        prefs.edit().putLong(key("fc_version", functionId), time).apply();
    }

    @Override
    public long getFunctionConfigUpdateServerTimestamp(int functionId) {
        return prefs.getLong(key("fc_server_time", functionId), 0);
    }

    @Override
    public void setFunctionConfigUpdateServerTimestamp(int functionId, long time) {
        prefs.edit().putLong(key("fc_server_time", functionId), time).apply();
    }

    @Override
    public long getFunctionConfigConfigTimestamp(int functionId) {
        return prefs.getLong(key("fc_modified", functionId), 0);
    }

    @Override
    public void setFunctionConfigConfigTimestamp(int functionId, long time) {
        prefs.edit().putLong(key("fc_modified", functionId), time).apply();
    }

    @Override
    public int getLastVersionCode() {
        return prefs.getInt(KEY_LAST_VERSION, lastVersion);
    }

    @Override
    public int getCurrentVersionCode() {
        return currentVersion;
    }

    @Override
    public String getRiskSwitchConfig() {
        return prefs.getString("risk_switch", null);
    }

    @Override
    public void setRiskSwitchConfig(String config) {
        prefs.edit().putString("risk_switch", config).apply();
    }

    @Override
    public long getRiskSwitchUpdateTime() {
        return prefs.getLong("risk_switch_time", 0);
    }

    @Override
    public void setRiskSwitchUpdateTime(long time) {
        prefs.edit().putLong("risk_switch_time", time).apply();
    }
}
