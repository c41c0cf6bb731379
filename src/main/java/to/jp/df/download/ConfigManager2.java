package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.embedapplog.InitConfig;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager2 {

    private final InitConfig initConfig;
    private final Context context;
    private final SharedPreferences configPrefs;
    private final SharedPreferences headerPrefs;
    private final SharedPreferences idPrefs;

    private volatile JSONObject config;
    private volatile HashSet<Integer> enabledTypes;
    private volatile JSONObject cachedJson;

    public ConfigManager2(final Context context, final InitConfig initConfig) {
        this.context = context;
        this.initConfig = initConfig;
        this.configPrefs = this.context.getSharedPreferences(StringDecoder.decode(""), 0);
        this.headerPrefs = this.context.getSharedPreferences(StringDecoder.decode(""), 0);
        this.idPrefs = this.context.getSharedPreferences(StringDecoder.decode(""), 0);
    }

    String getAliyunUdid() {
        return this.initConfig.getAliyunUdid();
    }

    public String getAid() {
        return this.initConfig.getAid();
    }

    String getChannel() {
        return this.initConfig.getChannel();
    }

    String getGoogleAid() {
        return this.initConfig.getGoogleAid();
    }

    String getLanguage() {
        return this.initConfig.getLanguage();
    }

    String getRegion() {
        return this.initConfig.getRegion();
    }

    void saveHeader(final JSONObject header) {
        this.headerPrefs.edit().putString(StringDecoder.decode(""), (header != null) ? header.toString() : "").apply();
    }

    String getHeader() {
        return this.headerPrefs.getString(StringDecoder.decode(""), null);
    }

    void setHeaderString(final String s) {
        this.headerPrefs.edit().putString(StringDecoder.decode(""), s).apply();
    }

    String getCachedValue() {
        return this.headerPrefs.getString(StringDecoder.decode(""), "");
    }

    void setCachedValue(final String s) {
        this.headerPrefs.edit().putString(StringDecoder.decode(""), s).apply();
    }

    String getCachedText() {
        return this.headerPrefs.getString(StringDecoder.decode(""), null);
    }

    public boolean isMainProcess() {
        if (this.initConfig.getProcess() == 0) {
            this.initConfig.setProcess(!AppUtils.getProcessName(this.context).contains(StringDecoder.decode("")));
        }
        return this.initConfig.getProcess() == 1;
    }

    void setAbTestJson(final JSONObject o) {
        Logger6.debug(StringDecoder.decode("") + o.toString(), null);
        this.headerPrefs.edit().putString(StringDecoder.decode(""), o.toString()).apply();
        this.cachedJson = null;
    }

    public long getStoredTimestamp() {
        return this.configPrefs.getLong(StringDecoder.decode(""), 0L);
    }

    public String getAbVersion() {
        if (!TextUtils.isEmpty(this.initConfig.getAbVersion())) {
            return this.initConfig.getAbVersion();
        }
        return this.headerPrefs.getString(StringDecoder.decode(""), null);
    }

    public JSONObject getCachedJsonObject() {
        JSONObject jsonObject;
        if ((jsonObject = this.cachedJson) == null) {
            synchronized (this) {
                try {
                    if (this.isCacheReady()) {
                        jsonObject = new JSONObject(this.headerPrefs.getString(StringDecoder.decode(""), ""));
                    }
                    else {
                        jsonObject = null;
                    }
                }
                catch (JSONException ex) {
                    jsonObject = null;
                }
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                this.cachedJson = jsonObject;
            }
        }
        return jsonObject;
    }

    public JSONObject getNestedJson(final String name) {
        return this.getCachedJsonObject().optJSONObject(name);
    }

    public long getConfigTime() {
        return this.configPrefs.getLong(StringDecoder.decode(""), 0L);
    }

    public boolean isCacheReady() {
        return this.configPrefs.getBoolean(StringDecoder.decode(""), false);
    }

    public SharedPreferences getConfigPrefs() {
        return this.configPrefs;
    }

    public void saveId(final String s, final int n) {
        this.idPrefs.edit().putString(StringDecoder.decode(""), s).putInt(StringDecoder.decode(""), n).apply();
    }

    public String getStoredId() {
        return this.idPrefs.getString(StringDecoder.decode(""), "");
    }

    public boolean checkEvents(final ArrayList<DataRecord> list) {
        return true;
    }

    public int getStoredType() {
        return this.idPrefs.getInt(StringDecoder.decode(""), 0);
    }

    public void onTypeSets(final HashSet<String> set, final HashSet<String> set2) {
    }

    public String getStoredString() {
        return this.configPrefs.getString(StringDecoder.decode(""), null);
    }

    public boolean isPlayEnable() {
        return this.initConfig.isPlayEnable();
    }

    public JSONObject getConfig() {
        return this.config;
    }

    public int getStoredInt() {
        return this.configPrefs.getInt(StringDecoder.decode(""), 0);
    }

    String getReleaseBuild() {
        return this.initConfig.getReleaseBuild();
    }

    @Nullable
    String getStoredNullableString() {
        return this.configPrefs.getString(StringDecoder.decode(""), null);
    }

    public long getDefaultTimeout() {
        return 10000L;
    }

    public long getRetryIntervalMs() {
        return this.configPrefs.getLong(StringDecoder.decode(""), 30000L);
    }

    public long getRetryTimeoutMs() {
        return this.configPrefs.getLong(StringDecoder.decode(""), 30000L);
    }

    public Long getOptionalTypedLong() {
        final HashSet<Integer> enabledTypes = this.getEnabledTypes();
        Long n;
        if (enabledTypes.contains(6)) {
            n = this.configPrefs.getLong(StringDecoder.decode(""), 0L);
        }
        else {
            n = null;
        }
        return n;
    }

    public Long getOptionalLong() {
        final HashSet<Integer> enabledTypes = this.getEnabledTypes();
        Long n;
        if (enabledTypes.size() > 0) {
            n = this.configPrefs.getLong(StringDecoder.decode(""), 0L);
        }
        else {
            n = null;
        }
        return n;
    }

    public void setTimestamp(final long n) {
    }

    String getExtraJson() {
        return null;
    }

    public void saveConfig(final JSONObject config, final boolean b, final String s) {
        if (Logger6.debugEnabled) {
            Logger6.debug(StringDecoder.decode("") + config.toString(), null);
        }
        this.config = config;
        final long currentTimeMillis = System.currentTimeMillis();
        final SharedPreferences.Editor edit = this.configPrefs.edit();
        // intervals are accepted only up to one week (in seconds) and stored in milliseconds
        int optInt = config.optInt(StringDecoder.decode(""), 0);
        if (optInt > 0 && optInt <= 7L * 24L * 60L * 60L) {
            edit.putLong(StringDecoder.decode(""), optInt * 1000L);
        }
        else {
            edit.remove(StringDecoder.decode(""));
        }
        optInt = config.optInt(StringDecoder.decode(""), 0);
        if (optInt > 0 && optInt <= 7L * 24L * 60L * 60L) {
            edit.putLong(StringDecoder.decode(""), optInt * 1000L);
        }
        else {
            edit.remove(StringDecoder.decode(""));
        }
        optInt = config.optInt(StringDecoder.decode(""), 0);
        if (optInt > 0 && optInt <= 7L * 24L * 60L * 60L) {
            edit.putInt(StringDecoder.decode(""), optInt);
        }
        else {
            edit.remove(StringDecoder.decode(""));
        }
        optInt = config.optInt(StringDecoder.decode(""), 0);
        if (optInt > 20 && optInt <= 7L * 24L * 60L * 60L) {
            edit.putLong(StringDecoder.decode(""), optInt * 1000L);
        }
        else {
            edit.remove(StringDecoder.decode(""));
        }
        final boolean optBoolean = config.optBoolean(StringDecoder.decode(""), true);
        if (optBoolean) {
            edit.putBoolean(StringDecoder.decode(""), true);
        }
        else {
            edit.remove(StringDecoder.decode(""));
        }
        Logger6.verboseEnabled = optBoolean;
        if (config.optBoolean(StringDecoder.decode(""), false)) {
            edit.putBoolean(StringDecoder.decode(""), true);
        }
        else {
            edit.remove(StringDecoder.decode(""));
        }
        final JSONArray optJSONArray = config.optJSONArray(StringDecoder.decode(""));
        if (optJSONArray != null && optJSONArray.length() > 0) {
            edit.putString(StringDecoder.decode(""), optJSONArray.toString());
        }
        else {
            edit.remove(StringDecoder.decode(""));
        }
        this.enabledTypes = null;
        optInt = config.optInt(StringDecoder.decode(""), 0);
        if (optInt > 0 && optInt <= 100) {
            edit.putInt(StringDecoder.decode(""), optInt);
            DayCounter.setEnabled(true);
        }
        else {
            edit.remove(StringDecoder.decode(""));
            DayCounter.setEnabled(false);
        }
        if (b) {
            edit.putLong(StringDecoder.decode(""), currentTimeMillis);
        }
        if (!TextUtils.isEmpty(s)) {
            edit.putString(StringDecoder.decode(""), s);
            edit.putLong(StringDecoder.decode(""), currentTimeMillis);
        }
        edit.putLong(StringDecoder.decode(""), currentTimeMillis);
        edit.apply();
    }

    public HashSet<Integer> getEnabledTypes() {
        HashSet<Integer> enabledTypes;
        if ((enabledTypes = this.enabledTypes) == null) {
            try {
                final JSONArray jsonArray = new JSONArray(this.configPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
                enabledTypes = new HashSet<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final int int1 = jsonArray.getInt(i);
                    if (int1 > 0) {
                        enabledTypes.add(int1);
                    }
                }
            }
            catch (Throwable t) {
                Logger6.logException(t);
                enabledTypes = new HashSet<>();
            }
            this.enabledTypes = enabledTypes;
        }
        return enabledTypes;
    }

    public void setStoredString(final String s) {
        this.configPrefs.edit().putString(StringDecoder.decode(""), s).apply();
    }

    public boolean isImeiEnable() {
        return this.initConfig.isImeiEnable();
    }

    public String getAppName() {
        return this.initConfig.getAppName();
    }

    public int getVersionCode() {
        return this.initConfig.getVersionCode();
    }

    public int getUpdateVersionCode() {
        return this.initConfig.getUpdateVersionCode();
    }

    public int getManifestVersionCode() {
        return this.initConfig.getManifestVersionCode();
    }

    public String getVersion() {
        return this.initConfig.getVersion();
    }

    public String getTweakedChannel() {
        return this.initConfig.getTweakedChannel();
    }

    public String getAbClient() {
        return this.initConfig.getAbClient();
    }

    public String getAbGroup() {
        return this.initConfig.getAbGroup();
    }

    public String getAbFeature() {
        return this.initConfig.getAbFeature();
    }

    public boolean isBoolFlagSet() {
        return this.configPrefs.getBoolean(StringDecoder.decode(""), false);
    }

    public String getVersionMinor() {
        return this.initConfig.getVersionMinor();
    }

    public CharSequence getZiJieCloudPkg() {
        return this.initConfig.getZiJieCloudPkg();
    }

    public String getAppImei() {
        return (this.initConfig.getAppImei() == null) ? "" : this.initConfig.getAppImei();
    }

    public boolean isMacEnable() {
        return this.initConfig.isMacEnable();
    }

    public void setStoredValue(final String s) {
        this.headerPrefs.edit().putString(StringDecoder.decode(""), s).apply();
    }
}
