/*
 * Parses a JSON config string into placement limits, a reader policy and a few timestamps and
 * strings, and exposes them through the IFunctionConfig getters. Call parse first: until then each
 * limit getter returns 0 and the string getters return null. Each parse call resets the parsed
 * collections and error code. Limits live in a map keyed by placement id, where one reserved id
 * holds the values that apply to all placements.
 */
package com.eldedor.android.mediation.sdk.functionconfig;

import android.text.TextUtils;

import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.utility.ConfigValidator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.PluginPaths;
import to.jp.df.download.StringDecoder;

public class FunctionConfigImpl implements IFunctionConfig {

    /**
     * These four are read from the top-level object and become 0 when their field is absent; they
     * keep their old values only if the input is not valid JSON at all.
     */
    public long startTime;
    public long endTime;
    public long lastModified;
    public long updateTime;
    public String functionConfigJson;
    public String version;
    /**
     * Overwritten by parse only when the top-level timeout field is present, so an absent field
     * keeps the value from the previous parse, not necessarily this default.
     */
    public long timeout = 10800L;
    /**
     * Per-placement counters, all 0 unless set; a 0 from a getter is the same as having no entry.
     */
    static class LimitEntry {
        int impressionLimit = 0;
        int impressionInterval = 0;
        int clickLimit = 0;
        int clickInterval = 0;

        private LimitEntry() {}
    }
    /**
     * The reserved placement id looked up by the ForAll getters.
     */
    private static final String allKey = StringDecoder.decode("");
    /**
     * Replaced with a new map at each parse, so callers holding the old map do not see later
     * parses.
     */
    HashMap<String, LimitEntry> limits = new HashMap<>();
    public String referrer;
    public String readerPolicyJson;
    /**
     * Null unless some limit item has a non-empty policy field; getReaderPolicyConfig can return
     * null.
     */
    ReaderPolicy readerPolicy;
    /**
     * 0 on success, the validator's code when it reports one, 8002 on a JSON error and 8004 on any
     * other exception.
     */
    public int configErrorCode = 0;

    /**
     * Plain holder whose maps are returned directly by its getters, not as copies.
     */
    static class ReaderPolicy implements IFunctionConfigReaderPolicy {

        boolean enabled = false;
        Map<String, Integer> adFreePolicy = new HashMap<>();
        Map<String, Integer> adFrequencyPolicy = new HashMap<>();

        private ReaderPolicy() {}

        @Override
        public boolean isAdReaderPolicyEnable() {
            return this.enabled;
        }

        @Override
        public Map<String, Integer> getAdFreeReaderPolicy() {
            return this.adFreePolicy;
        }

        @Override
        public Map<String, Integer> getAdFrequencyReaderPolicy() {
            return this.adFrequencyPolicy;
        }
    }

    public void parse(String data) {
        // Reset first so a failed parse leaves these null or empty instead of showing the last
        // good config.
        referrer = null;
        functionConfigJson = null;
        readerPolicyJson = null;
        limits = new HashMap<>();
        readerPolicy = null;
        try {
            String temp;
            JSONObject jsonObject = new JSONObject(data);
            boolean enabled = jsonObject.optBoolean(StringDecoder.decode(""), false);
            startTime = jsonObject.optLong(StringDecoder.decode(""), 0);
            endTime = jsonObject.optLong(StringDecoder.decode(""), 0);
            lastModified = jsonObject.optLong(StringDecoder.decode(""), 0);
            updateTime = jsonObject.optLong(StringDecoder.decode(""), 0);
            // When the flag is false, the config fields are read from the same top-level object.
            JSONObject configObject = jsonObject;
            if (enabled) {// the config is encoded, decode it first
                // getString throws JSONException when the field is missing, which ends parsing
                // with code 8002.
                temp = jsonObject.getString(StringDecoder.decode(""));
                temp = PluginPaths.getDecodedPath(temp);
                configObject = new JSONObject(temp);
            }
            // A positive value here skips the whole limit list, so no limits and no reader policy
            // are loaded.
            long configTimeout = configObject.optLong(StringDecoder.decode(""), 0);
            // handle limits
            if (configObject.has(StringDecoder.decode("")) && configTimeout <= 0) {
                JSONArray array = configObject.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < array.length(); ++i) {
                    // getJSONObject throws if an element is not an object, which aborts the rest
                    // of parse.
                    JSONObject item = array.getJSONObject(i);
                    String id = item.optString(StringDecoder.decode(""));
                    // Items with an empty id add no limit entry but are still checked for a reader
                    // policy. For example, an item with id "banner_1" and impression limit 5 makes
                    // getImpressionLimit("banner_1") return 5, while an unknown id returns 0. A
                    // repeated id overwrites the earlier entry.
                    if (!TextUtils.isEmpty(id)) {
                        LimitEntry entry = new LimitEntry();
                        entry.impressionLimit = item.optInt(StringDecoder.decode(""), 0);
                        entry.impressionInterval = item.optInt(StringDecoder.decode(""), 0);
                        entry.clickLimit = item.optInt(StringDecoder.decode(""), 0);
                        entry.clickInterval = item.optInt(StringDecoder.decode(""), 0);
                        limits.put(id, entry);
                    }

                    // handle ad reader config
                    String policyJson = item.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(policyJson)) {
                        // Built fresh for each item that has a policy, so the last such item in
                        // the array wins.
                        readerPolicy = new ReaderPolicy();
                        readerPolicy.enabled = item.optBoolean(StringDecoder.decode(""), false);
                        JSONArray array1 = item.optJSONArray(StringDecoder.decode(""));
                        if (array1 != null) {
                            for (int j = 0; j < array1.length(); ++j) {
                                JSONObject configItem = array1.getJSONObject(j);
                                String adFreeKey = configItem.optString(StringDecoder.decode(""));
                                int adFreeValue = configItem.optInt(StringDecoder.decode(""), 0);
                                // Entries with an empty key are dropped, and a repeated key keeps
                                // its last value.
                                if (!adFreeKey.isEmpty()) {
                                    readerPolicy.adFreePolicy.put(adFreeKey, adFreeValue);
                                }
                            }
                        }

                        array1 = item.optJSONArray(StringDecoder.decode(""));
                        if (array1 != null){
                            for (int j = 0; j < array1.length(); ++j) {
                                JSONObject configItem = array1.getJSONObject(j);
                                String adFrequencyKey = configItem.optString(StringDecoder.decode(""));
                                int adFrequencyValue = configItem.optInt(StringDecoder.decode(""), 0);
                                if (!adFrequencyKey.isEmpty()){
                                    readerPolicy.adFrequencyPolicy.put(adFrequencyKey, adFrequencyValue);
                                }
                            }
                        }
                    }
                }
                // keep the raw list
                functionConfigJson = array.toString();
            }
            // Read whether or not the limit list was skipped by the timeout check.
            if (configObject.has(StringDecoder.decode(""))){
                readerPolicyJson = configObject.getJSONArray(StringDecoder.decode("")).toString();
            }
            temp = jsonObject.optString(StringDecoder.decode(""));
            version = temp;
            if (!TextUtils.isEmpty(temp)){
                // The version string must itself be JSON text. If it is not, a JSONException
                // yields code 8002 after version has already been set, and timeout and the
                // validator step are skipped.
                JSONObject versionObject = new JSONObject(temp);
                referrer = versionObject.optString(StringDecoder.decode(""));
            }
            // keeps the current value (10800 s, 3 hours) when absent
            timeout = jsonObject.optLong(StringDecoder.decode(""), timeout);
            // The validator runs on the raw input string, not on the decoded config object.
            int errorCode = ConfigValidator.validate(data);
            if (errorCode != 0){
                configErrorCode = errorCode;
            } else {
                configErrorCode = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Fields parsed before the failure keep their new values.
            configErrorCode = 8002;
        } catch (Exception e) {
            e.printStackTrace();
            configErrorCode = 8004;
        }
    }

    @Override
    public int getImpressionLimit(String placementId) {
        // A null or unknown placement id yields 0, because HashMap returns null for a missing key.
        LimitEntry entry = limits.get(placementId);
        return entry == null ? 0 : entry.impressionLimit;
    }

    @Override
    public int getImpressionLimitForAll() {
        // Returns 0 unless the config held an item whose id equals the reserved key.
        LimitEntry entry = limits.get(allKey);
        return entry == null ? 0 : entry.impressionLimit;
    }

    @Override
    public int getImpressionInterval(String placementId) {
        LimitEntry entry = limits.get(placementId);
        return entry == null ? 0 : entry.impressionInterval;
    }

    @Override
    public int getImpressionIntervalForAll() {
        LimitEntry entry = limits.get(allKey);
        return entry == null ? 0 : entry.impressionInterval;
    }

    @Override
    public int getClickLimit(String placementId) {
        LimitEntry entry = limits.get(placementId);
        return entry == null ? 0 : entry.clickLimit;
    }

    @Override
    public int getClickLimitForAll() {
        LimitEntry entry = limits.get(allKey);
        return entry == null ? 0 : entry.clickLimit;
    }

    @Override
    public int getClickInterval(String placementId) {
        LimitEntry entry = limits.get(placementId);
        return entry == null ? 0 : entry.clickInterval;
    }

    @Override
    public int getClickIntervalForAll() {
        LimitEntry entry = limits.get(allKey);
        return entry == null ? 0 : entry.clickInterval;
    }

    @Override
    public String getFunctionConfig() {
        // The raw limit array as JSON text, or null when the list was absent or skipped.
        return this.functionConfigJson;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getReferrer() {
        return referrer;
    }

    @Override
    public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
        // May return null; see the readerPolicy field.
        return readerPolicy;
    }

    @Override
    public int getConfigErrorCode() {
        return configErrorCode;
    }
}
