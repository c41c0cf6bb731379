/*
 * Builds the common query parameters attached to reporting requests and sends report bodies
 * gzip-compressed and encrypted over HTTP. setAppInfo must be called first, since
 * appendCommonParams and fillCommonParams do nothing while appInfo is null. fillCommonParams
 * gathers device, app and network values, taking some from a child-process collector or from
 * StatsSdk. A request counter kept in SharedPreferences and cached in static fields decides
 * whether gzipAndSend attempts encryption, and each counter write is handed to SPApplyPointCut as
 * a task.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.embedapplog.util.TTEncryptUtils;
import com.daltedex.business.utils.SPApplyPointCut;
import com.ss.android.common.applog.AppLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * 数据上报
 */
public class Reporter2 {

    /**
     * Supplies the context and app identity; each fill queries these methods again rather than
     * caching their results.
     */
    public interface AppInfoProvider {
        Context getContext();

        String getAppKey();

        String getAppId();

        int getVersionCode();

        String getChannel();
    }

    /**
     * Used only when running in a child process, to fill the raw values map that fillCommonParams
     * then picks from.
     */
    public interface ExtraParamsCollector {
        void collectExtraParams(Context context, Map<String, String> params);
    }

    public static ExtraParamsCollector extraParamsCollector;

    /**
     * Set once the lowered count has been stored, so the decrement runs at most once while this
     * class stays loaded.
     */
    private static volatile boolean decremented;
    /**
     * In-memory copy of the stored counter: the value read before the increment, later lowered by
     * the decrement.
     */
    private static volatile int requestCount;
    private static JoinPoint.StaticPart decrementPart;
    private static volatile boolean incremented;
    private static JoinPoint.StaticPart incrementPart;
    private static Object lock = new Object();
    private static DeviceIdProvider2 deviceIdProvider;
    public static AppInfoProvider appInfo;

    static {
        initJoinPoints();
    }

    /**
     * Builds the join-point descriptors passed to the increment and decrement tasks; it runs from
     * the static initialiser, before any method can use them.
     */
    private static void initJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("SourceFile", Reporter2.class);
        incrementPart = joinPointFactory.createJoinPoint("method-call", joinPointFactory.createSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 292);
        decrementPart = joinPointFactory.createJoinPoint("method-call", joinPointFactory.createSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 313);
    }

    public static void setAppInfo(AppInfoProvider provider) {
        appInfo = provider;
    }

    public static void appendCommonParams(StringBuilder url, boolean logEvent) {
        if (appInfo == null || url == null) {
            return;
        }
        // Picks a separator depending on whether the URL already has a query part, then appends
        // the encoded parameters.
        if (url.toString().indexOf('?') < 0) {
            url.append(StringDecoder.decode(""));
        } else {
            url.append(StringDecoder.decode(""));
        }
        // A LinkedHashMap keeps the order in which fillCommonParams inserts keys, so the query
        // string follows that order.
        Map<String, String> params = new LinkedHashMap<>();
        fillCommonParams(params, logEvent);
        List<Pair<String, String>> paramsList = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsList.add(new Pair(entry.getKey(), entry.getValue()));
        }
        url.append(NetworkUtils.fff(paramsList, StringDecoder.decode("")));
    }

    public static void fillCommonParams(Map<String, String> builder, boolean logEvent) {
        AppInfoProvider appInfoProvider = appInfo;
        if (builder == null || appInfoProvider == null) {
            return;
        }
        Map<String, String> extra = new HashMap<String, String>();
        // A child process gets its raw values from the optional collector; the main process, or
        // any exception on the child path, falls back to StatsSdk.
        try {
            if (SystemUtils2.isChildProcess(appInfoProvider.getContext())) {
                if (extraParamsCollector != null) {
                    extraParamsCollector.collectExtraParams(appInfoProvider.getContext(), extra);
                }
                if (Logger3.isEnabled()) {
                    Logger3.debug(StringDecoder.decode(""), StringDecoder.decode("") + StringUtils2.toQueryString(extra));
                }
            } else {
                StatsSdk.fillParams(extra);
            }
        } catch (Exception e) {
            StatsSdk.fillParams(extra);
        }

        // Raw values are copied only when not blank, so an absent entry leaves no empty parameter.
        String value = extra.get(StringDecoder.decode(""));
        if (!StringUtils2.isBlank(value)) {
            builder.put(StringDecoder.decode(""), value);
        }

        value = extra.get(StringDecoder.decode(""));
        if (!StringUtils2.isBlank(value)) {
            builder.put(StringDecoder.decode(""), value);
        }

        Context context = appInfo.getContext();
        if (context != null) {
            String carrier = NetworkUtils.ffg(context);
            if (!StringUtils2.isBlank(carrier)) {
                builder.put(StringDecoder.decode(""), carrier);
            }
        }

        value = appInfo.getAppKey();
        if (value != null) {
            builder.put(StringDecoder.decode(""), value);
        }

        builder.put(StringDecoder.decode(""), String.valueOf(appInfo.getVersionCode()));

        value = appInfo.getChannel();
        if (value != null) {
            builder.put(StringDecoder.decode(""), value);
        }

        builder.put(StringDecoder.decode(""), String.valueOf(AppLog.fen()));
        builder.put(StringDecoder.decode(""), AppLog.fes());
        builder.put(StringDecoder.decode(""), StringDecoder.decode(""));
        if (logEvent) {
            builder.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        builder.put(StringDecoder.decode(""), Build.MODEL);
        builder.put(StringDecoder.decode(""), Build.BRAND);
        builder.put(StringDecoder.decode(""), Locale.getDefault().getLanguage());

        builder.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
        try {
            value = Build.VERSION.RELEASE;
            // Caps the OS release string at 10 characters; a 12-character release keeps only its
            // first 10.
            if (value != null && value.length() > 10) {
                value = value.substring(0, 10);
            }
            builder.put(StringDecoder.decode(""), value);
        } catch (Exception ex) {

        }

        value = appInfo.getAppId();
        // The app id is left out when blank, equal to either of two decoded markers ignoring case,
        // or made only of zeros.
        if (!isBlankOrZero(value)) {
            builder.put(StringDecoder.decode(""), value);
        }

        value = extra.get(StringDecoder.decode(""));
        if (!StringUtils2.isBlank(value)) {
            builder.put(StringDecoder.decode(""), value);
        }

        if (deviceIdProvider != null) {
            value = deviceIdProvider.getDeviceId();
            if (!TextUtils.isEmpty(value)) {
                builder.put(StringDecoder.decode(""), value);
            }
        }
        builder.put(StringDecoder.decode(""), String.valueOf(AppLog.fen()));
        value = ScreenInfo.getResolution(appInfo.getContext());
        if (!StringUtils2.isBlank(value)) {
            builder.put(StringDecoder.decode(""), value);
        }
        int dpi = ScreenInfo.getDensityDpi(appInfo.getContext());
        if (dpi > 0) {
            builder.put(StringDecoder.decode(""), String.valueOf(dpi));
        }
        builder.put(StringDecoder.decode(""), String.valueOf(AppLog.fen()));
        builder.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns true for blank text, either of two decoded markers in any case, or a string of only
     * '0' characters: "000" gives true, while "010" gives false because the loop clears the flag
     * at the second character.
     */
    public static boolean isBlankOrZero(String value) {
        if (StringUtils2.isBlank(value)) {
            return true;
        }
        if (value.equalsIgnoreCase(StringDecoder.decode(""))) {
            return true;
        }
        if (value.equalsIgnoreCase(StringDecoder.decode(""))) {
            return true;
        }
        boolean zero = true;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) != '0') {
                zero = false;
            }
        }
        return zero;
    }

    public static String getDeviceId() {
        if (deviceIdProvider != null) {
            return deviceIdProvider.getDeviceId();
        }
        return null;
    }

    public static String gzipAndSend(String url, byte[] data, Context context, boolean compress) throws Exception {
        // Returns null without sending when the URL is blank or the body is null or empty.
        if (!StringUtils2.isBlank(url) && data != null && data.length > 0) {
            ByteArrayOutputStream bis = new ByteArrayOutputStream(8192);
            GZIPOutputStream gos = new GZIPOutputStream(bis);
            try {
                // A write failure is logged and returns null; the finally block still closes the
                // stream, which also writes the gzip trailer before toByteArray reads it.
                gos.write(data);
            } catch (Throwable t) {
                Logger3.error(StringDecoder.decode(""), StringDecoder.decode("") + t);
                return null;
            } finally {
                gos.close();
            }
            byte[] compressionData = bis.toByteArray();
            // Worked trace: a stored count of 1 is read into requestCount and 2 is stored; since 1
            // is below 3 the body is encrypted, and the decrement then stores max(1 - 2, 0) = 0. A
            // stored count of 3 or more skips encryption, the throw below fires, and the raised
            // count stays stored.
            incrementRequestCount(context);
            boolean encrypted = false;
            if (requestCount < 3) {
                encrypted = true;
                compressionData = TTEncryptUtils.fff(compressionData, compressionData.length);
                decrementRequestCount(context);
            }
            // A null encryption result and a skipped encryption both end in a RuntimeException, so
            // an unencrypted body is never posted.
            if (compressionData == null || !encrypted) {
                throw new RuntimeException(StringDecoder.decode(""));
            }
            if (url.indexOf('?') < 0) {
                url = url + StringDecoder.decode("");
            } else {
                url = url + StringDecoder.decode("");
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
            return HttpClient3.getInstance().post(url, compressionData, headers, null);
        }
        return null;
    }

    /**
     * Its body runs once; later calls keep the in-memory requestCount, which the decrement may
     * already have lowered.
     */
    private static void incrementRequestCount(Context context) {
        if (incremented) {
            return;
        }
        synchronized (lock) {
            try {
                // Any failure here, including a null context, is swallowed: requestCount keeps its
                // previous value (0 at first) and the flag stays unset, so a later call tries
                // again.
                SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                requestCount = sp.getInt(StringDecoder.decode(""), 0);
                SharedPreferences.Editor editor = sp.edit();
                // Stores the raised count while requestCount keeps the value read, which is the
                // value gzipAndSend compares with 3.
                editor.putInt(StringDecoder.decode(""), requestCount + 1);
                JoinPoint incrementFactory = JoinPointFactory.makeJoinPoint(incrementPart, null, editor);
                SPApplyPointCut.aspectOf().noWaitAnr(new IncrementCounterTask(new Object[]{editor, incrementFactory}).linkClosureAndJoinPoint(16));
                incremented = true;
            } catch (Throwable ignored) {
            }
        }
    }

    static final void applyIncrement(SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    private static void decrementRequestCount(Context context) {
        if (decremented) {
            return;
        }
        synchronized (lock) {
            try {
                SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Lowers the count by 2 without going below 0: 4 becomes 2, and 1 becomes 0.
                if (requestCount > 2) {
                    requestCount -= 2;
                } else {
                    requestCount = 0;
                }
                editor.putInt(StringDecoder.decode(""), requestCount);

                JoinPoint decrementFactory = JoinPointFactory.makeJoinPoint(decrementPart, null, editor);
                // As with the increment, the apply call is wrapped in a task and handed to
                // SPApplyPointCut instead of being called directly.
                SPApplyPointCut.aspectOf().noWaitAnr(new DecrementCounterTask(new Object[]{editor, decrementFactory}).linkClosureAndJoinPoint(16));
                decremented = true;
            } catch (Throwable ignored) {
            }
        }
    }

    static final void applyDecrement(SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }
}
