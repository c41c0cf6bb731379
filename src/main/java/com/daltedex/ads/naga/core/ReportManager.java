/*
 * Sends ad and SDK telemetry: each report method builds a string map with AdUtils helpers, adds
 * fields for its event, turns the map into a string with JsonUtils.mapToString and hands it to
 * AdUtils.reportSimple along with a path built from a numeric event id. Callers reach it through
 * the lazily created singleton from getInstance; apart from that singleton the class keeps no
 * state. Load success (110), load failure (112) and coded results (111) all go through reportMap,
 * which appends the creative's fields, while reportDetailed appends the same fields itself after
 * removing four keys. Most methods catch any Throwable so that a reporting failure does not reach
 * the ad flow, but reportMap and reportCustom have no catch.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.NagaAds;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class ReportManager {

    /**
     * Volatile so that, with the double-checked locking below, another thread never sees a
     * reference to a half-built instance.
     */
    public static volatile ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }

        return instance;
    }

    /**
     * Adds the integer code as a string value, then sends the map as event 111.
     */
    public void reportWithCode(int code, AdSession info) {
        try {
            Map<String, String> params = AdUtils.buildAdParams(NagaAds.appContext, info);
            params.put(StringDecoder.decode(""), String.valueOf(code));
            reportMap(111, info, params);
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    public void reportLoadSuccess(AdSession creative) {
        try {
            Map<String, String> params = AdUtils.buildAdParams(NagaAds.appContext, creative);
            reportMap(110, creative, params);
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    /**
     * Mutates the caller's map in place, and expects creative to be non-null or the field access
     * throws. Placement, source and ad type are added only when the session holds a creative, and
     * the template id only when that creative also has a template.
     */
    public final void reportMap(int event, AdSession creative, Map<String, String> params) {
        if (creative.creative != null) {
            params.put(StringDecoder.decode(""), String.valueOf(creative.creative.placementId));
            params.put(StringDecoder.decode(""), String.valueOf(creative.creative.sourceId));
            params.put(StringDecoder.decode(""), String.valueOf(creative.creative.adType));
            if (creative.creative.template != null) {
                params.put(StringDecoder.decode(""), String.valueOf(creative.creative.template.id));
            }
        }

        AdUtils.reportSimple(AdUtils.buildEndpointPath(event), JsonUtils.mapToString(params));
    }

    public void reportLoadFailed(AdSession info) {
        try {
            Map<String, String> params = AdUtils.buildAdParams(NagaAds.appContext, info);
            reportMap(112, info, params);
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    public void reportRequest(AdErrorCode error, AdSession info) {
        reportDetailed(100, error, info);
    }

    /**
     * Returns silently when either argument is null or the error code is below 1000, so code 999
     * is dropped and 1000 is sent.
     */
    public void reportDetailed(int event, AdErrorCode error, AdSession creative) {
        if (error == null || creative == null) {
            return;
        }

        if (error.code < 1000) {
            // codes below 1000 are not reported
            return;
        }

        try {
            Map<String, String> params = AdUtils.buildAdParams(NagaAds.appContext, creative);
            // Runs after buildAdParams, so the session's values overwrite any of the same keys,
            // and the four removals below act on the merged map.
            creative.fillParams(params);

            params.remove(StringDecoder.decode(""));
            params.remove(StringDecoder.decode(""));
            params.remove(StringDecoder.decode(""));
            params.remove(StringDecoder.decode(""));

            params.put(StringDecoder.decode(""), String.valueOf(error.code));
            params.put(StringDecoder.decode(""), String.valueOf(error.subCode));
            if (creative.creative != null) {
                params.put(StringDecoder.decode(""), String.valueOf(creative.creative.placementId));
                params.put(StringDecoder.decode(""), String.valueOf(creative.creative.sourceId));
                params.put(StringDecoder.decode(""), String.valueOf(creative.creative.adType));
                if (creative.creative.template != null) {
                    params.put(StringDecoder.decode(""), String.valueOf(creative.creative.template.id));
                }
            }

            AdUtils.reportSimple(AdUtils.buildEndpointPath(event), JsonUtils.mapToString(params));
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    /**
     * Always posts to endpoint 100 whatever event is given; the event id travels only as a
     * parameter. Any exception propagates to the caller.
     */
    public void reportCustom(int event, String key, String value, @NonNull AdInfo ad) {
        HashMap<String, String> params = AdUtils.buildAdInfoParams(ad);

        String code = String.valueOf(event);
        params.put(StringDecoder.decode(""), code);
        params.put(StringDecoder.decode(""), key);
        params.put(StringDecoder.decode(""), value);

        String path = AdUtils.buildEndpointPath(100);
        AdUtils.reportSimple(path, JsonUtils.mapToString(params));
    }

    public void reportEvent(String event, int code, String message) {
        try {
            // Starts from device parameters only, with no ad data. String.valueOf turns a null
            // message into the text "null".
            Map<String, String> params = AdUtils.collectBasicDeviceParams(NagaAds.appContext);
            params.put(StringDecoder.decode(""), event);
            params.put(StringDecoder.decode(""), String.valueOf(code));
            params.put(StringDecoder.decode(""), String.valueOf(message));

            AdUtils.reportSimple(AdUtils.buildEndpointPath(106), JsonUtils.mapToString(params));
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    public void reportExtra(AdInfo ad, int reportType, String reportKey, String reportValue) {
        try {
            HashMap<String, String> params = AdUtils.buildAdInfoParams(ad);
            params.put(StringDecoder.decode(""), String.valueOf(reportType));
            // A null value or key is left out of the map rather than stored, and the report goes
            // to endpoint 107.
            if (reportValue != null) {
                params.put(StringDecoder.decode(""), reportValue);
            }
            if (reportKey != null) {
                params.put(StringDecoder.decode(""), reportKey);
            }
            AdUtils.reportSimple(AdUtils.buildEndpointPath(107), JsonUtils.mapToString(params));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
