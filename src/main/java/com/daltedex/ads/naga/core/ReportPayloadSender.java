/*
 * Builds a report URL from an ad session's extras, a flattened event JSON, app and device details
 * and the sender's reportId and reportType. reportAsync runs a ResponseTask on the shared
 * executor. notifyAsync posts a NotifyTask with the outcome to the main thread.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ReportPayloadSender {

    public Context context;

    public AdEventListener callbacks;

    /**
     * Set by callers before reporting and added to every payload; a null value is put into the map
     * as null.
     */
    public String reportId;

    public int reportType;

    public ReportPayloadSender(Context context, AdEventListener callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public final void reportAsync(final AdSession tracker, final long pts) {
        ExecutorHolder.executor.execute(new ResponseTask(this, tracker, pts));
    }

    public final void notifyAsync(final boolean success, final String errMsg, final int code) {
        MainThreadHelper.post(new NotifyTask(this, success, errMsg, code));
    }

    /**
     * Static, so the sender whose context, reportId and reportType are read is passed explicitly.
     */
    public static String buildPayload(final ReportPayloadSender sender, final AdSession tracker, final AdConfig2 config2, final long pts) {
        final Context context = sender.context;
        final Map<String, String> params = new HashMap<>();
        // Any Throwable in this block keeps the parameters gathered so far and skips the rest. The
        // four fields after the catch are always added.
        try {
            final DeviceInfo deviceInfo = DeviceInfo.getInstance();
            params.put(StringDecoder.decode(""), tracker.adId);
            params.put(StringDecoder.decode(""), tracker.getExtra(StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), tracker.getExtra(StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), tracker.getExtra(StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), tracker.getExtra(StringDecoder.decode("")));
            final String eeventStr = tracker.getExtra(StringDecoder.decode(""));
            // An absent extra skips flattening.
            if (eeventStr != null) {
                try {
                    final JSONObject eventObj = new JSONObject(eeventStr);
                    Iterator<String> it = eventObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Each top-level key becomes its own parameter: a decoded prefix plus the
                        // key. optString stringifies the value, so {"a":1} adds prefix+"a" mapped
                        // to "1", and a nested object becomes its JSON text. A later put with the
                        // same name overwrites it.
                        params.put(StringDecoder.decode("") + key, eventObj.optString(key));
                    }
                } catch (Exception ignore) {
                }
            }
            // device info
            params.put(StringDecoder.decode(""), deviceInfo.getUserAgent());
            params.put(StringDecoder.decode(""), context.getPackageName());
            params.put(StringDecoder.decode(""), PackageUtils.getVersionName(context));
            params.put(StringDecoder.decode(""), tracker.getExtra(StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), String.valueOf(1));
            params.put(StringDecoder.decode(""), Build.MANUFACTURER);
            params.put(StringDecoder.decode(""), Build.MODEL);
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.isDebuggable(context)));
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.isEmulator(context)));
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.isLocationEnabled(context)));
            params.put(StringDecoder.decode(""), String.valueOf(1));
            params.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            params.put(StringDecoder.decode(""), deviceInfo.getSdkVersion());
            params.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignore) {
        }
        // Added outside the try, so pts is present even if device collection failed.
        params.put(StringDecoder.decode(""), String.valueOf(pts));

        params.put(StringDecoder.decode(""), sender.reportId);

        params.put(StringDecoder.decode(""), String.valueOf(sender.reportType));

        // A null config2 throws a NullPointerException here, and it is not caught.
        params.put(StringDecoder.decode(""), config2.requestId);

        return HashUtil.buildUrl(StringDecoder.decode(""), params);
    }

}
