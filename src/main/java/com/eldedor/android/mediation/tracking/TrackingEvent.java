/*
 * A tracking record with ad and device details, built by EventBuilder and sent through
 * TrackingReporter. Each report method turns the headers map from extra into a JSON body, builds
 * the parameter map and posts to its own URL. reportAdm also writes creative fields and stores the
 * ad's app as a token under trackerKey. reportAndWait then registers this event with
 * ConversionTracker, so a matching install broadcast within 30 minutes calls reportInstall on it.
 * For that path to work, reportAdm must run before reportAndWait for the same tracker key.
 */
package com.eldedor.android.mediation.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class TrackingEvent {

    private int sourceType;
    private int adType;
    private String placementId;
    private String slot;
    private String trackerKey;
    private int count;
    private String extra;

    private String packageName;
    private int versionCode;
    private String versionName;

    private String manufacturer;
    private String model;
    private String osVersion;

    private static final String TAG = StringDecoder.decode("");

    private Context context;

    /**
     * Holds only extra; every report method wraps this map as its JSON body.
     */
    private Map<String,Object> buildHeaders() {
        Map<String, Object> headers = new HashMap<String, Object>();

        String value = extra;
        headers.put(StringDecoder.decode(""), value);
        return headers;
    }

    /**
     * Twelve puts, with ints boxed through the shared Object variable; reportWithCode adds one
     * more entry to the returned map.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        Object value = sourceType;
        map.put(StringDecoder.decode(""), value);

        value = adType;
        map.put(StringDecoder.decode(""), value);

        value = placementId;
        map.put(StringDecoder.decode(""), value);

        value = slot;
        map.put(StringDecoder.decode(""), value);

        value = trackerKey;
        map.put(StringDecoder.decode(""), value);

        value = count;
        map.put(StringDecoder.decode(""), value);

        value = packageName;
        map.put(StringDecoder.decode(""), value);

        value = versionName;
        map.put(StringDecoder.decode(""), value);
        value = manufacturer;
        map.put(StringDecoder.decode(""), value);
        value = model;
        map.put(StringDecoder.decode(""), value);

        value = osVersion;
        map.put(StringDecoder.decode(""), value);

        value = StringDecoder.decode("");
        map.put(StringDecoder.decode(""), value);

        return map;
    }

    private TrackingEvent(EventBuilder builder) {
        sourceType = builder.sourceType;
        adType = builder.adType;
        placementId = builder.placementId;
        slot = builder.slot;
        trackerKey = builder.trackerKey;
        count = builder.count;
        extra = builder.extra;

        packageName = builder.packageName;
        versionCode = builder.versionCode;
        versionName = builder.versionName;

        manufacturer = builder.manufacturer;
        model = builder.model;
        osVersion = builder.osVersion;

        context = builder.context;
    }

    /**
     * Creative fields are written into the same body as the headers entry. A token is stored only
     * when AdmFactory finds an Adm, and putToken ignores an empty key or app.
     */
    public void reportAdm(Object ad) {
        String url = StringDecoder.decode("");
        JSONObject body = null;
        Map<String, Object> headers = buildHeaders();
        body = new JSONObject(headers);

        Adm adm = AdmFactory.findAdm(adType, ad);
        if (adm != null) {
            adm.writeTo(body);
            ConversionTracker.getInstance().putToken(trackerKey, adm.getApp());
        }

        Map<String, Object> params = buildParams();
        TrackingReporter.report(url, params, body);
    }

    public void reportWithCode(int code) {
        String url = StringDecoder.decode("");

        JSONObject headers = null;
        Map<String, Object> headerMap = buildHeaders();
        headers = new JSONObject(headerMap);

        Map<String, Object> params = buildParams();
        params.put(StringDecoder.decode(""), code);
        TrackingReporter.report(url, params, headers);
    }

    /**
     * The report is sent first, then the token saved by an earlier reportAdm is claimed; with no
     * token for trackerKey nothing waits for an install.
     */
    public void reportAndWait() {
        String url = StringDecoder.decode("");
        JSONObject headers = null;
        Map<String, Object> headerMap = buildHeaders();
        headers = new JSONObject(headerMap);
        Map<String, Object> params = buildParams();
        TrackingReporter.report(url, params, headers);
        ConversionTracker.getInstance().addPending(context, trackerKey, this);

    }

    /**
     * Called by ConversionTracker.dispatchCallback when the install broadcast arrives in time.
     */
    public void reportInstall() {
        String url = StringDecoder.decode("");
        JSONObject headers = null;
        Map<String, Object> headerMap = buildHeaders();
        headers = new JSONObject(headerMap);
        Map<String, Object> parmas = buildParams();
        TrackingReporter.report(url, parmas, headers);
    }

    public void reportLaunch() {
        String url = StringDecoder.decode("");
        JSONObject headers = null;
        Map<String, Object> headerMap = buildHeaders();
        headers = new JSONObject(headerMap);
        Map<String, Object> parmas = buildParams();
        TrackingReporter.report(url, parmas, headers);
    }

    public static class EventBuilder {
        private int sourceType;
        private int adType;
        private String placementId;
        private String slot;
        private String trackerKey;
        private int count;
        private String extra;

        private String packageName;
        private int versionCode;
        private String versionName;

        private String manufacturer;
        private String model;
        private String osVersion;

        private Context context;

        /**
         * If package lookup throws NameNotFoundException, versionCode stays 0 and versionName
         * null; the context is kept so reportAndWait can register the install receiver.
         */
        public EventBuilder(Context ctx) {
            packageName = ctx.getPackageName();
            try {
                PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                versionCode = pi.versionCode;
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            context = ctx;
        }

        public EventBuilder withPlacementId(String value) {
            placementId = value;
            return this;
        }

        /**
         * Sets trackerKey, which keys the install token in ConversionTracker; withPlacementId sets
         * a separate field that is only sent as a parameter.
         */
        public EventBuilder withPlacement(String value) {
            trackerKey = value;
            return this;
        }

        public EventBuilder withAdType(int value) {
            adType = value;
            return this;
        }

        public EventBuilder withSlot(String value) {
            slot = value;
            return this;
        }

        public EventBuilder withCount(int value) {
            count = value;
            return this;
        }

        public EventBuilder withSourceType(int value) {
            sourceType = value;
            return this;
        }

        public EventBuilder withExtra(String value) {
            extra = value;
            return this;
        }

        public TrackingEvent build() {
            return new TrackingEvent(this);
        }
    }
}
