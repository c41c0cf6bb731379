/*
 * Converts a fixed set of download, splash preload, report and ad-info model objects to and from
 * org.json JSONObject, using one private writer and one private reader for each model type. toJson
 * and fromJson are the only public entry points. Each tests its argument with instanceof in a
 * fixed order and hands it to the matching helper; any other type gets null or nothing done.
 * Writers copy public fields into a new JSONObject through JsonUtils.putValue, while readers
 * overwrite fields of an object the caller supplies using opt lookups, so a missing key gives the
 * org.json default. Every key comes from StringDecoder.decode, and parseAdBaseInfo calls the
 * readers for the image size and the AB params itself.
 */
package com.kwad.sdk.core.json;

import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * Keeps no fields, so one instance can serve any number of calls. A value survives a round trip
 * only when its writer and reader use the same decoded key for it.
 */
public class DataJsonConverter implements JsonConverter {
    /**
     * Writes thirteen download fields into a fresh object, and parseDownloadParams reads them back
     * in the same order. Adding a field here needs a matching read there with the same decoded
     * key.
     */
    private JSONObject downloadParamsToJson(DownloadParams downloadParams) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mDownloadid);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mAppName);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mPkgname);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mVersion);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mVersionCode);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mAppSize);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mFileMd5);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mFileUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mAppIcon);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mShortDesc);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.mTaskId);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.filePath);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), downloadParams.downloadPlace);
        return jsonObj;
    }

    /**
     * Writes the cache time, expiry time and preload id of one splash preload entry.
     * parsePreLoadItem reads the two times back as longs and the id as a string.
     */
    private JSONObject preLoadItemToJson(SplashPreloadManager.PreLoadItem preLoadItem) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), preLoadItem.cacheTime);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), preLoadItem.expiredTime);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), preLoadItem.preloadId);
        return jsonObj;
    }

    /**
     * Writes the spread time and the validity flag. parsePreLoadPara reads the flag back with
     * optInt, so it comes back as an int.
     */
    private JSONObject preLoadParaToJson(SplashPreloadManager.PreLoadPara preLoadPara) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), preLoadPara.spreadTime);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), preLoadPara.isValidReturned);
        return jsonObj;
    }

    /**
     * Writes the event type and content, the pair that parseReportEvent restores as an int and a
     * string.
     */
    private JSONObject reportEventToJson(AdReporter.ReportEvent reportEvent) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportEvent.type);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportEvent.content);
        return jsonObj;
    }

    /**
     * Writes eleven detail fields. On reading, title, subContent and extra come back as strings
     * and the other eight as ints.
     */
    private JSONObject reportDetailToJson(ReportParams.Detail reportDetail) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.type);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.source);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.position);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.status);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.title);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.duration);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.count);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.flag);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.subContent);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.extra);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), reportDetail.level);
        return jsonObj;
    }

    /**
     * Writes the same four fields that parseAbParams restores. drawActionBarTimes comes back as a
     * string and the other three as ints.
     */
    private JSONObject abParamsToJson(ABParams abParams) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), abParams.videoBlackAreaClick);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), abParams.videoBlackAreaNewStyle);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), abParams.drawActionBarTimes);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), abParams.showVideoAtH5);
        return jsonObj;
    }

    /**
     * Writes twenty-six base ad fields. The image URL list and the image size are passed to
     * putValue as they are, while the AB params are turned into JSON text first.
     */
    private JSONObject adBaseInfoToJson(AdInfo.AdBaseInfo adBaseInfo) {

        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.creativeId);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adSourceType);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adDescription);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adMarkIcon);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adSourceDescription);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adOperationType);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adActionDescription);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adActionBarColor);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.adShowDuration);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appName);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appIconUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appPackageName);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appScore);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appDownloadCountDesc);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appCategory);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appImageUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appImageSize);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.appDescription);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.enableSkipAd);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.ecpm);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.videoPlayedNS);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.productName);
        // The AB params are stored as a JSON string rather than a nested object, which is why
        // parseAdBaseInfo parses that string again with new JSONObject. mABParams must be non-null
        // here, or this line throws NullPointerException.
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.mABParams.toJson().toString());
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.showUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.clickUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adBaseInfo.convUrl);
        return jsonObj;
    }

    /**
     * Writes the six conversion fields. On reading, retryH5TimeStep alone gets a decoded fallback
     * when its key is absent.
     */
    private JSONObject adConversionInfoToJson(AdInfo.AdConversionInfo adConversionInfo) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adConversionInfo.h5Url);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adConversionInfo.h5Type);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adConversionInfo.deeplinkUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adConversionInfo.appDownloadUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adConversionInfo.marketUrl);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adConversionInfo.retryH5TimeStep);
        return jsonObj;
    }

    /**
     * Writes preload id, type, tips and validity period. The reader supplies decoded fallbacks
     * only for tips and validity period.
     */
    private JSONObject adPreloadInfoToJson(AdInfo.AdPreloadInfo adPreloadInfo) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adPreloadInfo.preloadId);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adPreloadInfo.preloadType);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adPreloadInfo.preloadTips);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adPreloadInfo.validityPeriod);
        return jsonObj;
    }

    /**
     * Writes logo position, skip seconds and mute. On reading, only logo position has a decoded
     * fallback.
     */
    private JSONObject adSplashInfoToJson(AdInfo.AdSplashInfo adSplashInfo) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adSplashInfo.logoPosition);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adSplashInfo.skipSecond);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), adSplashInfo.mute);
        return jsonObj;
    }

    /**
     * Writes width and height, the pair that parseMaterialSize restores, including for the image
     * size inside the base ad info.
     */
    private JSONObject materialSizeToJson(AdInfo.MaterialSize materialSize) {
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), materialSize.width);
        JsonUtils.putValue(jsonObj, StringDecoder.decode(""), materialSize.height);
        return jsonObj;
    }

    /**
     * Overwrites each listed field of the caller's object. A null jsonObject returns at once and
     * leaves the object untouched. A null downloadParams with a non-null jsonObject throws
     * NullPointerException on the first assignment.
     */
    private void parseDownloadParams(JSONObject jsonObject, DownloadParams downloadParams) {
        if (jsonObject == null) {
            return;
        }
        downloadParams.mDownloadid = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.mAppName = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.mPkgname = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.mVersion = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.mVersionCode = jsonObject.optString(StringDecoder.decode(""));
        // optLong also accepts a numeric string, so "2048" and 2048 both give 2048. A missing or
        // non-numeric value gives 0.
        downloadParams.mAppSize = jsonObject.optLong(StringDecoder.decode(""));
        downloadParams.mFileMd5 = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.mFileUrl = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.mAppIcon = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.mShortDesc = jsonObject.optString(StringDecoder.decode(""));
        // optInt truncates a fractional number, so 3.9 becomes 3. An absent key gives 0, here and
        // for downloadPlace.
        downloadParams.mTaskId = jsonObject.optInt(StringDecoder.decode(""));
        downloadParams.filePath = jsonObject.optString(StringDecoder.decode(""));
        downloadParams.downloadPlace = jsonObject.optInt(StringDecoder.decode(""));
    }

    /**
     * Follows the same null rule as parseDownloadParams. A missing key gives 0 for the two times
     * and an empty string for the id.
     */
    private void parsePreLoadItem(JSONObject jsonObject, SplashPreloadManager.PreLoadItem preLoadItem) {
        if (jsonObject == null) {
            return;
        }
        preLoadItem.cacheTime = jsonObject.optLong(StringDecoder.decode(""));
        preLoadItem.expiredTime = jsonObject.optLong(StringDecoder.decode(""));
        preLoadItem.preloadId = jsonObject.optString(StringDecoder.decode(""));
    }

    /**
     * When the keys are absent, the spread time reads as 0L and the flag as 0.
     */
    private void parsePreLoadPara(JSONObject jsonObject, SplashPreloadManager.PreLoadPara preLoadPara) {
        if (jsonObject == null) {
            return;
        }
        preLoadPara.spreadTime = jsonObject.optLong(StringDecoder.decode(""));
        preLoadPara.isValidReturned = jsonObject.optInt(StringDecoder.decode(""));
    }

    /**
     * When jsonObject is non-null, a missing content key gives an empty string rather than null.
     */
    private void parseReportEvent(JSONObject jsonObject, AdReporter.ReportEvent reportEvent) {
        if (jsonObject == null) {
            return;
        }
        reportEvent.type = jsonObject.optInt(StringDecoder.decode(""));
        reportEvent.content = jsonObject.optString(StringDecoder.decode(""));
    }

    /**
     * Reads the eleven fields that reportDetailToJson writes. Absent ints default to 0 and absent
     * strings to an empty string.
     */
    private void parseReportDetail(JSONObject jsonObject, ReportParams.Detail reportDetail) {
        if (jsonObject == null) {
            return;
        }
        reportDetail.type = jsonObject.optInt(StringDecoder.decode(""));
        reportDetail.source = jsonObject.optInt(StringDecoder.decode(""));
        reportDetail.position = jsonObject.optInt(StringDecoder.decode(""));
        reportDetail.status = jsonObject.optInt(StringDecoder.decode(""));
        reportDetail.title = jsonObject.optString(StringDecoder.decode(""));
        reportDetail.duration = jsonObject.optInt(StringDecoder.decode(""));
        reportDetail.count = jsonObject.optInt(StringDecoder.decode(""));
        reportDetail.flag = jsonObject.optInt(StringDecoder.decode(""));
        reportDetail.subContent = jsonObject.optString(StringDecoder.decode(""));
        reportDetail.extra = jsonObject.optString(StringDecoder.decode(""));
        reportDetail.level = jsonObject.optInt(StringDecoder.decode(""));
    }

    /**
     * Reached from fromJson for a standalone ABParams and from parseAdBaseInfo, which passes in an
     * object built by parsing a JSON string.
     */
    private void parseAbParams(JSONObject jsonObject, ABParams abParams) {
        if (jsonObject == null) {
            return;
        }
        abParams.videoBlackAreaClick = jsonObject.optInt(StringDecoder.decode(""));
        abParams.videoBlackAreaNewStyle = jsonObject.optInt(StringDecoder.decode(""));
        // drawActionBarTimes stays a string, and optString turns a stored number such as 2 into
        // the text "2".
        abParams.drawActionBarTimes = jsonObject.optString(StringDecoder.decode(""));
        abParams.showVideoAtH5 = jsonObject.optInt(StringDecoder.decode(""));
    }

    /**
     * Fills the base ad info field by field. The image URL list, the image size and the AB params
     * are replaced with new instances before they are filled, so values from an earlier parse of
     * the same object do not linger in those three.
     */
    private void parseAdBaseInfo(JSONObject jsonObject, AdInfo.AdBaseInfo adBaseInfo) {
        if (jsonObject == null) {
            return;
        }
        // creativeId is read with optLong, so ids beyond the int range keep their full value.
        adBaseInfo.creativeId = jsonObject.optLong(StringDecoder.decode(""));
        adBaseInfo.adSourceType = jsonObject.optInt(StringDecoder.decode(""));
        adBaseInfo.adDescription = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.adMarkIcon = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.adSourceDescription = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.adOperationType = jsonObject.optInt(StringDecoder.decode(""));
        adBaseInfo.adActionDescription = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.adActionBarColor = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.adShowDuration = jsonObject.optInt(StringDecoder.decode(""));
        adBaseInfo.appName = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.appIconUrl = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.appPackageName = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.appScore = jsonObject.optInt(StringDecoder.decode(""));
        adBaseInfo.appDownloadCountDesc = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.appCategory = jsonObject.optString(StringDecoder.decode(""));
        // A new list on each parse means repeated calls do not append to earlier URLs. An absent
        // array leaves the list empty rather than null.
        adBaseInfo.appImageUrl = new ArrayList<>();
        // optJSONArray returns null when the key is missing or holds something other than an
        // array, and the next check guards against that.
        JSONArray imageUrlArray = jsonObject.optJSONArray(StringDecoder.decode(""));
        if (imageUrlArray != null) {
            for (int i = 0; i < imageUrlArray.length(); i++) {
                // Each element is cast to String, so the array is expected to hold only strings;
                // any other element throws ClassCastException. A three-element array adds indices
                // 0, 1 and 2 in order.
                adBaseInfo.appImageUrl.add((String) imageUrlArray.opt(i));
            }
        }

        // The new MaterialSize is created first. If the size object is absent, parseMaterialSize
        // returns early and the field still holds a default instance instead of null.
        adBaseInfo.appImageSize = new AdInfo.MaterialSize();
        parseMaterialSize(jsonObject.optJSONObject(StringDecoder.decode("")), adBaseInfo.appImageSize);
        adBaseInfo.appDescription = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.enableSkipAd = jsonObject.optInt(StringDecoder.decode(""));
        adBaseInfo.ecpm = jsonObject.optInt(StringDecoder.decode(""));
        adBaseInfo.videoPlayedNS = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.productName = jsonObject.optString(StringDecoder.decode(""));
        // Created before the try, so a failed parse still leaves a non-null ABParams with default
        // values.
        adBaseInfo.mABParams = new ABParams();
        try {
            // optString gives an empty string when the key is missing, and new JSONObject throws
            // on that, so an ad without AB params lands in the catch with defaults. Only a
            // well-formed JSON string reaches parseAbParams.
            parseAbParams(new JSONObject(jsonObject.optString(StringDecoder.decode(""))), adBaseInfo.mABParams);
        } catch (Exception e) {
            // AB params are stored as a JSON string; a malformed one leaves the defaults
        }
        // These three URLs are read after the try. Because the catch absorbs any parse failure,
        // they are filled whether or not the AB params parse.
        adBaseInfo.showUrl = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.clickUrl = jsonObject.optString(StringDecoder.decode(""));
        adBaseInfo.convUrl = jsonObject.optString(StringDecoder.decode(""));
    }

    /**
     * Reads six conversion fields; retryH5TimeStep is the only one with an explicit fallback.
     */
    private void parseAdConversionInfo(JSONObject jsonObject, AdInfo.AdConversionInfo adConversionInfo) {
        if (jsonObject == null) {
            return;
        }
        adConversionInfo.h5Url = jsonObject.optString(StringDecoder.decode(""));
        adConversionInfo.h5Type = jsonObject.optInt(StringDecoder.decode(""));
        adConversionInfo.deeplinkUrl = jsonObject.optString(StringDecoder.decode(""));
        adConversionInfo.appDownloadUrl = jsonObject.optString(StringDecoder.decode(""));
        adConversionInfo.marketUrl = jsonObject.optString(StringDecoder.decode(""));
        // The fallback is built by parsing a decoded string with new Integer and unboxing it. It
        // applies only when the key is absent or its value is not a number. Because it is an
        // argument, it is computed on every call, even when the key is present.
        adConversionInfo.retryH5TimeStep = jsonObject.optInt(StringDecoder.decode(""), (new Integer(StringDecoder.decode("")).intValue()));
    }

    /**
     * Uses the same early return on null input. preloadType has no explicit fallback and reads as
     * 0 when absent.
     */
    private void parseAdPreloadInfo(JSONObject jsonObject, AdInfo.AdPreloadInfo adPreloadInfo) {
        if (jsonObject == null) {
            return;
        }
        adPreloadInfo.preloadId = jsonObject.optString(StringDecoder.decode(""));
        adPreloadInfo.preloadType = jsonObject.optInt(StringDecoder.decode(""));
        // The fallback is the decoded text copied with new String, returned when the key is
        // missing.
        adPreloadInfo.preloadTips = jsonObject.optString(StringDecoder.decode(""), (new String(StringDecoder.decode(""))));
        // As with retryH5TimeStep, this fallback is parsed from a decoded string by new Integer on
        // every call.
        adPreloadInfo.validityPeriod = jsonObject.optInt(StringDecoder.decode(""), (new Integer(StringDecoder.decode("")).intValue()));
    }

    /**
     * Reads three splash settings. logoPosition alone has an explicit fallback, while skipSecond
     * and mute default to 0.
     */
    private void parseAdSplashInfo(JSONObject jsonObject, AdInfo.AdSplashInfo adSplashInfo) {
        if (jsonObject == null) {
            return;
        }
        // optInt returns the fallback when the key is missing or its value cannot be read as a
        // number, for example a stored "abc".
        adSplashInfo.logoPosition = jsonObject.optInt(StringDecoder.decode(""), new Integer(StringDecoder.decode("")).intValue());
        adSplashInfo.skipSecond = jsonObject.optInt(StringDecoder.decode(""));
        adSplashInfo.mute = jsonObject.optInt(StringDecoder.decode(""));
    }

    /**
     * Called directly from parseAdBaseInfo as well as through fromJson. A null size object leaves
     * width and height as they were.
     */
    private void parseMaterialSize(JSONObject jsonObject, AdInfo.MaterialSize materialSize) {
        if (jsonObject == null) {
            return;
        }
        materialSize.width = jsonObject.optInt(StringDecoder.decode(""));
        materialSize.height = jsonObject.optInt(StringDecoder.decode(""));
    }

    /**
     * Picks the writer by runtime type, testing eleven types in order; the first match wins. A
     * null or unsupported argument fails every test and yields null.
     */
    @Override
    public JSONObject toJson(Object obj) {
        if (obj instanceof DownloadParams) {
            return downloadParamsToJson((DownloadParams) obj);
        } else if (obj instanceof ReportParams.Detail) {
            return reportDetailToJson((ReportParams.Detail) obj);
        } else if (obj instanceof SplashPreloadManager.PreLoadPara) {
            return preLoadParaToJson((SplashPreloadManager.PreLoadPara) obj);
        } else if (obj instanceof AdInfo.AdBaseInfo) {
            return adBaseInfoToJson((AdInfo.AdBaseInfo) obj);
        } else if (obj instanceof AdInfo.AdPreloadInfo) {
            return adPreloadInfoToJson((AdInfo.AdPreloadInfo) obj);
        } else if (obj instanceof SplashPreloadManager.PreLoadItem) {
            return preLoadItemToJson((SplashPreloadManager.PreLoadItem) obj);
        } else if (obj instanceof ABParams) {
            return abParamsToJson((ABParams) obj);
        } else if (obj instanceof AdInfo.AdConversionInfo) {
            return adConversionInfoToJson((AdInfo.AdConversionInfo) obj);
        } else if (obj instanceof AdInfo.AdSplashInfo) {
            return adSplashInfoToJson((AdInfo.AdSplashInfo) obj);
        } else if (obj instanceof AdReporter.ReportEvent) {
            return reportEventToJson((AdReporter.ReportEvent) obj);
        } else if (obj instanceof AdInfo.MaterialSize) {
            return materialSizeToJson((AdInfo.MaterialSize) obj);
        } else {
            // Callers must handle this null, since no exception signals an unsupported type.
            return null;
        }
    }

    /**
     * Tests types in the same order as toJson and changes the given object in place rather than
     * returning a new one. A null or unsupported target is ignored without error. A null
     * jsonObject is passed on to the helper, which returns early.
     */
    @Override
    public void fromJson(JSONObject jsonObject, Object object) {
        if (object instanceof DownloadParams) {
            parseDownloadParams(jsonObject, (DownloadParams) object);
        } else if (object instanceof ReportParams.Detail) {
            parseReportDetail(jsonObject, (ReportParams.Detail) object);
        } else if (object instanceof SplashPreloadManager.PreLoadPara) {
            parsePreLoadPara(jsonObject, (SplashPreloadManager.PreLoadPara) object);
        } else if (object instanceof AdInfo.AdBaseInfo) {
            parseAdBaseInfo(jsonObject, (AdInfo.AdBaseInfo) object);
        } else if (object instanceof AdInfo.AdPreloadInfo) {
            parseAdPreloadInfo(jsonObject, (AdInfo.AdPreloadInfo) object);
        } else if (object instanceof SplashPreloadManager.PreLoadItem) {
            parsePreLoadItem(jsonObject, (SplashPreloadManager.PreLoadItem) object);
        } else if (object instanceof ABParams) {
            parseAbParams(jsonObject, (ABParams) object);
        } else if (object instanceof AdInfo.AdConversionInfo) {
            parseAdConversionInfo(jsonObject, (AdInfo.AdConversionInfo) object);
        } else if (object instanceof AdInfo.AdSplashInfo) {
            parseAdSplashInfo(jsonObject, (AdInfo.AdSplashInfo) object);
        } else if (object instanceof AdReporter.ReportEvent) {
            parseReportEvent(jsonObject, (AdReporter.ReportEvent) object);
        } else if (object instanceof AdInfo.MaterialSize) {
            // MaterialSize is tested last, as in toJson, so an object matching none of the eleven
            // types falls out of the chain unchanged.
            parseMaterialSize(jsonObject, (AdInfo.MaterialSize) object);
        }
    }
}
