/*
 * Builds one JSON header of app, build, display, locale, network, telephony, signature and
 * identifier values, caches it in a static field and copies it into whatever object the caller
 * passes. The first call to collectHeader that gets past its early checks does all the collection;
 * later calls only copy the cached object, so providers set with setParamProvider or setIdProvider
 * and values added with addExtraParam reach the header only if they are in place before that first
 * call. Along the way it reconciles identifiers and the network type with values kept in shared
 * preferences, writing back only what changed. getSignatureHash and getCachedDeviceId keep their
 * own lazily filled static results.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.NetworkUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private static final Object lock = new Object();
    private static String defaultHeader = null;
    private static JSONObject cachedHeader = null;
    private static String networkType = null;
    private static SessionReporter idProvider = null;
    private static AppMetaProvider paramProvider = null;
    private static int versionCode = 0;
    private static ConcurrentHashMap<String, Object> extraParams = null;
    private static String versionName = null;
    private static String channel = null;
    private static String cachedDeviceId = null;
    private static String osBuild;
    private static String providerValueA = null;
    private static String providerValueB = null;
    private static String providerValueC = null;
    private static String signatureHash = null;

    /**
     * Holds the provider in a static field without a null check, so passing null removes the
     * current provider and collectHeader then skips every provider-supplied value.
     */
    public static void setParamProvider(AppMetaProvider provider) {
        paramProvider = provider;
    }

    public static void setIdProvider(SessionReporter provider) {
        // 忽略 null，保留已有的 provider
        if (provider != null) {
            idProvider = provider;
        }
    }

    /**
     * Returns false only when the package lookup block throws or a required key has an empty
     * value; in both cases nothing is cached, so the next call starts again. Every later failure
     * is logged or swallowed and only leaves out the affected keys, and the method still caches
     * the partial header and returns true.
     */
    public static boolean collectHeader(Context context, JSONObject header) {
        Map<String, String> zwHeader = new HashMap<>();

        // This check runs outside the lock. Two threads making the first call at the same time can
        // each build a header, and the one that assigns last becomes the cached one.
        if (cachedHeader != null) {

            // 每次都复制一份，避免被外界修改。
            synchronized (lock) {
                copyAll(cachedHeader, header);
            }

            return true;
        }

        // versionName and versionCode are static, so a failed lookup here keeps any values set by
        // an earlier call, or null and 0 on the first call.
        PackageInfo pi = null;
        String appName = null;
        JSONObject customHeader = new JSONObject();
        Context ctx = context;
        try {
            String packageName = ctx.getPackageName();
            try {
                pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (paramProvider != null) {
                zwHeader.put(StringCipher.decode(""),
                        paramProvider.getAppId());
            }

            zwHeader.put(StringCipher.decode(""), context.getPackageName());
            zwHeader.put(StringCipher.decode(""), versionName);

            // The package is looked up a second time outside the inner try. If this lookup throws,
            // the outer catch logs the error and the method returns false.
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.applicationInfo != null && info.applicationInfo.labelRes > 0) {
                appName = context.getString(info.applicationInfo.labelRes);
                customHeader.put(StringCipher.decode(""), appName);
            }

            if (paramProvider != null) {
                if (versionCode > 0) {
                    customHeader.put(StringCipher.decode(""), versionCode);
                }
                if (versionCode > 0) {
                    customHeader.put(StringCipher.decode(""), versionCode);
                }
            }
        } catch (Exception e) {
            Logger3.warn(StringCipher.decode(""), StringCipher.decode("") + e);
            return false;
        }

        // Each required key is looked up in zwHeader, which was filled from the provider's app id,
        // the package name and the version name. The loop stops at the first empty or absent
        // value.
        String[] must_key =
                {StringCipher.decode(""), StringCipher.decode(""),
                        StringCipher.decode("")};

        try {
            if (paramProvider != null) {
                customHeader.put(StringCipher.decode(""), paramProvider.getHeaderValue());
            }

            for (int i = 0; i < must_key.length; i++) {
                String v = zwHeader.get(must_key[i]);
                if (StringUtils2.isEmpty(v)) {
                    Logger3.warn(StringCipher.decode(""),
                            StringCipher.decode(""));
                    return false;
                }
                customHeader.put(must_key[i], v);
            }

            customHeader.put(StringCipher.decode(""), versionCode);
            customHeader.put(StringCipher.decode(""), 2);
            customHeader.put(StringCipher.decode(""), StringCipher.decode(""));
            customHeader.put(StringCipher.decode(""), StringCipher.decode(""));
            customHeader.put(StringCipher.decode(""), Build.VERSION.RELEASE);
            customHeader.put(StringCipher.decode(""), Build.VERSION.SDK_INT);
            customHeader.put(StringCipher.decode(""), Build.MODEL);
            customHeader.put(StringCipher.decode(""), Build.BRAND);
            customHeader.put(StringCipher.decode(""), Build.MANUFACTURER);
            customHeader.put(StringCipher.decode(""), Build.CPU_ABI);
            customHeader.put(StringCipher.decode(""), Build.SERIAL);
            // A null channel is stored as an empty string so that the key is always present in the
            // header.
            String channelValue = channel == null ? "" : channel;
            customHeader.put(StringCipher.decode(""), channelValue);

        } catch (Exception e) {
            Logger3.warn(StringCipher.decode(""), StringCipher.decode("") + e);
        }

        // densityDpi is matched only against the platform constants for extra-high (320), high
        // (240) and low (120). For example, a 480 dpi screen falls to the default branch.
        try {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            int density = dm.densityDpi;
            customHeader.put(StringCipher.decode(""), density);
            String resolution = "";
            switch (density) {
                case DisplayMetrics.DENSITY_XHIGH:
                    resolution = StringCipher.decode("");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    resolution = StringCipher.decode("");
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    resolution = StringCipher.decode("");
                    break;
                default:
                    resolution = StringCipher.decode("");
            }
            customHeader.put(StringCipher.decode(""), resolution);
            // The value is height, then a separator, then width. For example, a 1080×1920 portrait
            // screen gives "1920" + separator + "1080".
            customHeader.put(StringCipher.decode(""),
                    dm.heightPixels + StringCipher.decode("") + dm.widthPixels);
        } catch (Exception e) {
            Logger3.warn(StringCipher.decode(""), StringCipher.decode("") + e);
        }

        try {
            String aid = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils2.isEmpty(aid)) {
                customHeader.put(StringCipher.decode(""), aid);
            }

            String netType = NetworkUtils.ffk(ctx);
            if (!StringUtils2.isEmpty(netType)) {
                customHeader.put(StringCipher.decode(""), netType);
                networkType = netType;
            }

            TimeZone tz = TimeZone.getDefault();
            // Integer division truncates toward zero, so fractional zones lose their minutes. For
            // example, 19,800,000 ms (+5:30) gives 5 and −12,600,000 ms (−3:30) gives −3. The
            // result is then clamped to the range −12 to 12, so a +14 zone is sent as 12.
            int timezone = tz.getRawOffset() / (3600 * 1000);
            if (timezone < -12) {
                timezone = -12;
            }
            if (timezone > 12) {
                timezone = 12;
            }
            customHeader.put(StringCipher.decode(""), timezone);

            String carrier = NetworkUtils.ffg(context);
            if (carrier != null) {
                customHeader.put(StringCipher.decode(""), carrier);
            }
        } catch (Exception e) {
            Logger3.warn(StringCipher.decode(""),
                    StringCipher.decode("") + e);
        }

        // Device identifiers and the signature hash are added before the preference reconciliation
        // below, so a non-empty preference or AppIdentity value written below replaces any earlier
        // value stored under the same key.
        addDeviceIds(context, customHeader);
        addSignatureHash(context, customHeader);

        SharedPreferences sp =
                context.getSharedPreferences(StringCipher.decode(""),
                        Context.MODE_PRIVATE);

        boolean spChanged = false;
        boolean netChanged = false;
        boolean iidChanged = false;
        boolean ssChanged = false;
        String saved_netType = sp.getString(StringCipher.decode(""), null);
        String sp_deviceid = sp.getString(StringCipher.decode(""), null);
        String sp_iid = sp.getString(StringCipher.decode(""), null);
        String sp_cdid = sp.getString(StringCipher.decode(""), null);

        // Three cases are handled. If nothing is saved but the current type is known, it is
        // written later. If a value is saved but the current type is unknown, the saved type is
        // put in the header and stored in networkType. If both are known and differ, the current
        // type is written. For example, saved "wifi" with current empty puts "wifi" in the header
        // with no write.
        if (StringUtils2.isEmpty(saved_netType)) {
            if (!StringUtils2.isEmpty(networkType)) {
                netChanged = true;
            }
        } else {
            if (StringUtils2.isEmpty(networkType)) {
                networkType = saved_netType;
                try {
                    customHeader.put(StringCipher.decode(""), networkType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!saved_netType.equals(networkType)) {
                netChanged = true;
            }
        }
        // For each of the three identifiers, a non-empty AppIdentity value that differs from the
        // saved one replaces it and marks it for writing; otherwise the saved value is used. For
        // example, saved "a" with AppIdentity "b" puts "b" in the header and stores it, while an
        // empty AppIdentity value with saved "a" puts "a" and writes nothing.
        try {
            String cc_did = AppIdentity.getDeviceId();
            String cc_iid = AppIdentity.getInstallId();
            String cc_dm = AppIdentity.getClientId();

            if (!StringUtils2.isEmpty(cc_did)) {
                if (!cc_did.equals(sp_deviceid)) {
                    sp_deviceid = cc_did;
                    spChanged = true;
                }
            }

            if (!StringUtils2.isEmpty(sp_deviceid)) {
                customHeader.put(StringCipher.decode(""), sp_deviceid);
            }

            if (!StringUtils2.isEmpty(cc_iid)) {
                if (!cc_iid.equals(sp_iid)) {
                    sp_iid = cc_iid;
                    iidChanged = true;
                }
            }

            if (!StringUtils2.isEmpty(sp_iid)) {
                customHeader.put(StringCipher.decode(""), sp_iid);
            }

            if (!StringUtils2.isEmpty(cc_dm)) {
                if (!cc_dm.equals(sp_cdid)) {
                    sp_cdid = cc_dm;
                    ssChanged = true;
                }
            }

            if (!StringUtils2.isEmpty(sp_cdid)) {
                customHeader.put(StringCipher.decode(""), sp_cdid);
            }

            SharedPreferences.Editor spd = sp.edit();
            if (spChanged) {
                spd.putString(StringCipher.decode(""),
                        sp_deviceid);
            }
            if (iidChanged) {
                spd.putString(StringCipher.decode(""), sp_iid);
            }
            if (ssChanged) {
                spd.putString(StringCipher.decode(""), sp_cdid);
            }
            // A single commit covers all changed identifiers, and no disk write happens when none
            // of them changed.
            if (iidChanged || ssChanged || spChanged) {
                spd.commit();
            }
        } catch (Throwable ex) {

        }

        if (netChanged) {
            SharedPreferences.Editor spd = sp.edit();
            spd.putString(StringCipher.decode(""), networkType);
            spd.commit();
        }

        // An empty preference falls back to defaultHeader. A string that does not parse as a JSON
        // object is logged and that key is left out.
        String cached = sp.getString(StringCipher.decode(""), "");
        cached = StringUtils2.isEmpty(cached) ? defaultHeader : cached;

        try {
            if (!StringUtils2.isEmpty(cached)) {
                JSONObject cjs = new JSONObject(cached);
                customHeader.put(StringCipher.decode(""), cjs);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger3.warn(StringCipher.decode(""),
                    StringCipher.decode("") + e);
        }

        try {
            // The three provider values are stored in static fields, so when no provider is set,
            // values fetched by an earlier call are still added.
            if (idProvider != null) {
                providerValueB = idProvider.getSessionId();
                providerValueA = idProvider.getSavedValue();
                providerValueC = idProvider.getRemoteId();
            }

            if (!StringUtils2.isEmpty(providerValueB)) {
                customHeader.put(StringCipher.decode(""), providerValueB);
            }
            if (!StringUtils2.isEmpty(providerValueA)) {
                customHeader.put(StringCipher.decode(""), providerValueA);
            }
            if (!StringUtils2.isEmpty(providerValueC)) {
                customHeader.put(StringCipher.decode(""), providerValueC);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.warn(StringCipher.decode(""),
                    StringCipher.decode("") + e);
        }

        try {
            String country = Locale.getDefault().getCountry();

            if (!StringUtils2.isEmpty(country)) {
                customHeader.put(StringCipher.decode(""), country);
            }

            String tzId = Calendar.getInstance().getTimeZone().getID();
            if (!StringUtils2.isEmpty(tzId)) {
                customHeader.put(StringCipher.decode(""), tzId);
            }

            // The offset is added even when zero, unlike the other values in this block, which are
            // added only when non-empty.
            int tzOffset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis() / 1000);

            customHeader.put(StringCipher.decode(""), tzOffset);

            // A null TelephonyManager raises an exception here that the catch below absorbs. The
            // country and time-zone keys already put earlier in this block stay in the header.
            TelephonyManager tm =
                    (TelephonyManager) ctx.getSystemService(StringCipher.decode(""));
            String requestIp = tm.getSimCountryIso();
            if (!StringUtils2.isEmpty(requestIp)) {
                customHeader.put(StringCipher.decode(""), requestIp);
            }
        } catch (Throwable ex) {
            Logger3.warn(StringCipher.decode(""),
                    StringCipher.decode("") + ex);
        }

        try {
            SharedPreferences statsCache =
                    context.getSharedPreferences(StringCipher.decode(""),
                            Context.MODE_PRIVATE);
            String jsonString = statsCache.getString(StringCipher.decode(""), null);
            JSONObject savedStatsParams = null;
            // The saved JSON is nested under one key only when it parses to an object with at
            // least one entry. Invalid JSON jumps to the catch, which also skips the channel
            // handling that follows.
            if (jsonString != null && jsonString.length() > 0) {
                savedStatsParams = new JSONObject(jsonString);
                if (savedStatsParams.length() > 0) {
                    customHeader.put(StringCipher.decode(""), savedStatsParams);
                }
            }

            String appChannel =
                    statsCache.getString(StringCipher.decode(""), null);
            // A stored channel is both added to the header and passed to
            // SessionReporter.setChannel. Only when it is empty does the code fall back to
            // StatsSdk.getSessionId.
            if (!StringUtils2.isEmpty(appChannel)) {
                customHeader.put(StringCipher.decode(""), appChannel);
                SessionReporter.setChannel(appChannel);
            } else {
                String appChannel2 = StatsSdk.getSessionId();
                if (!StringUtils2.isEmpty(appChannel2)) {
                    customHeader.put(StringCipher.decode(""), appChannel2);
                }
            }
        } catch (Throwable ex) {
            Logger3.warn(StringCipher.decode(""),
                    StringCipher.decode("") + ex);
        }

        // Extra parameters are merged last, so one whose key matches an earlier key overrides that
        // value. Entries whose value is null are skipped.
        if (extraParams != null) {
            Iterator<Map.Entry<String, Object>> itr = extraParams.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = itr.next();
                try {
                    if (entry.getValue() != null) {
                        customHeader.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The header is built on a local object, and assignment and copying happen under the same
        // lock as the copy on the cached path. A reader never copies while the cache is being
        // swapped.
        synchronized (lock) {
            cachedHeader = customHeader;
            copyAll(cachedHeader, header);
        }
        return true;
    }

    /**
     * The key is left out when no hash could be computed, for example when the package has no
     * signatures.
     */
    private static void addSignatureHash(Context context, JSONObject customHeader) {
        String sha256Fingerprint = getSignatureHash(context);
        if (sha256Fingerprint != null) {
            try {
                customHeader.put(StringCipher.decode(""), sha256Fingerprint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result is computed at most once per process. A failure or a missing signature leaves the
     * static field empty, so the next call tries again, and callers can get null. Only the first
     * signature in the array is hashed.
     */
    public static String getSignatureHash(Context context) {
        if (StringUtils2.isEmpty(signatureHash) && context != null) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo packageInfo =
                        manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (packageInfo == null
                        || packageInfo.signatures == null
                        || packageInfo.signatures.length < 1) {
                    return signatureHash;
                }

                Signature signature = packageInfo.signatures[0];
                if (signature == null) {
                    return signatureHash;
                }

                byte[] pk = signature.toByteArray();
                signatureHash = HashUtils.hexDigest(pk);
            } catch (Exception e) {
                Logger3.warn(StringCipher.decode(""),
                        StringCipher.decode("") + e);
            }
        }
        return signatureHash;
    }

    /**
     * Telephony failures, whether from a null manager or a refused call, are swallowed and leave
     * the three values null, so those keys are simply omitted.
     */
    private static void addDeviceIds(Context context, JSONObject customHeader) {
        // 读取dids
        String imei = null;
        String operator = null;
        String operatorName = null;
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(StringCipher.decode(""));
            imei = tm.getDeviceId();
            operatorName = tm.getNetworkOperatorName();
            operator = tm.getNetworkOperator();
        } catch (Exception e) {

        }

        // The builder gets at most one prefix from the three SystemUtils2 checks, tried in order,
        // and then Build.VERSION.INCREMENTAL. A Throwable partway through keeps whatever was
        // appended before it.
        StringBuilder sb = new StringBuilder();
        try {
            String vmName;
            if (SystemUtils2.isAvailable()) {
                sb.append(StringCipher.decode(""));
            } else if (SystemUtils2.isCustomRom()) {
                sb.append(StringCipher.decode(""));
            } else {
                vmName = SystemUtils2.getSystemProperty();
                if (SystemUtils2.matchesVendor(vmName)) {
                    sb.append(StringCipher.decode(""));
                }
                if (!TextUtils.isEmpty(vmName)) {
                    sb.append(vmName);
                    sb.append(StringCipher.decode(""));
                }
            }
            sb.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable e) {
        }

        // Each identifier is added only when non-empty. An exception from getDeviceId skips
        // getUuid as well.
        if (idProvider != null) {
            try {
                String didAndUuid = idProvider.getDeviceId();
                String uuid = idProvider.getUuid();
                if (!StringUtils2.isEmpty(uuid)) {
                    customHeader.put(StringCipher.decode(""), uuid);
                }
                if (!StringUtils2.isEmpty(didAndUuid)) {
                    customHeader.put(StringCipher.decode(""), didAndUuid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (!StringUtils2.isEmpty(imei)) {
                customHeader.put(StringCipher.decode(""), imei);
            }
            if (!StringUtils2.isEmpty(operatorName)) {
                customHeader.put(StringCipher.decode(""), operatorName);
            }
            if (!StringUtils2.isEmpty(operator)) {
                customHeader.put(StringCipher.decode(""), operator);
            }
            // osBuild is a static field that is updated only when the builder has content, so an
            // empty result keeps the value from an earlier call.
            if (sb.length() > 0) {
                osBuild = sb.toString();
                customHeader.put(StringCipher.decode(""), osBuild);
            }
        } catch (JSONException e) {
            Logger3.warn(StringCipher.decode(""), StringCipher.decode("") + e);
        }
    }

    /**
     * Only top-level keys are copied: values already in dest under the same key are overwritten,
     * and keys already in dest are kept. Nested objects are shared rather than duplicated because
     * opt returns the stored value.
     */
    private static void copyAll(JSONObject cached, JSONObject dest) {
        Iterator<String> keys = cached.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                dest.put(key, cached.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null key or value is ignored, and a repeated key replaces the earlier value. The parameter
     * reaches collectHeader's output only if it is added before the header is first cached.
     */
    public static void addExtraParam(String key, Object value) {

        if (key == null || value == null) {
            return;
        }

        if (Logger3.isDebug()) {
            Logger3.debug(StringCipher.decode(""),
                    StringCipher.decode("") + key + StringCipher.decode("") + value.toString());
        }

        if (extraParams == null) {
            extraParams = new ConcurrentHashMap<>();
        }

        extraParams.put(key, value);

    }

    /**
     * The stored value is read from preferences only while the static field is empty. A missing
     * preference returns null and leaves the field empty, so the next call reads the preferences
     * again.
     */
    public static String getCachedDeviceId(Context context) {
        if (StringUtils2.isEmpty(cachedDeviceId)) {
            SharedPreferences sp =
                    context.getSharedPreferences(StringCipher.decode(""),
                            Context.MODE_PRIVATE);
            cachedDeviceId = sp.getString(StringCipher.decode(""), null);
            return cachedDeviceId;
        }

        return cachedDeviceId;
    }

    /**
     * Returns 0 until collectHeader has read the package info successfully.
     */
    public static int getVersionCode() {
        return versionCode;
    }
}
