/*
 * Keeps one configuration object per function id. The objects live in an in-memory map that is
 * filled lazily from persisted settings and refreshed over HTTP once a config's timeout has
 * passed. fetchConfig is the main path: it checks freshness and a request throttle, then builds
 * query parameters from device and app data and performs a synchronous GET. On success it parses
 * the body, persists it, caches it and posts any switch changes to the main thread. Every request
 * outcome updates per-function counters in the settings object and is reported to the data
 * collector.
 */
package com.eldedor.android.mediation.sdk.functionconfig;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.daltedex.ezalter.EzalterClient;
import com.eldedor.android.mediation.api.IMaterialSettings;
import com.eldedor.android.mediation.http.HttpCmd;
import com.eldedor.android.mediation.http.OkHttpProcessor;
import com.eldedor.android.mediation.sdk.ConfigEvent;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.switches.SwitchConfigParser;
import com.eldedor.android.mediation.utility.ClockUtils;
import com.eldedor.android.mediation.utility.DeviceInfoUtils;
import com.eldedor.android.mediation.utility.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class FunctionConfigManager {
    /**
     * Persistent store shared with the throttle, keyed by function id: raw config bodies, backup
     * bodies, update and request times, failure counts, error codes.
     */
    private IMaterialSettings settings;
    //Function --> Config
    private ConcurrentHashMap<Integer, FunctionConfigImpl> configCache = new ConcurrentHashMap<>();
    /**
     * Consulted before every network request in fetchConfig; built from the same settings object,
     * so it sees the times and counts this class writes.
     */
    private RequestThrottle requestLimiter;

    /**
     * The refresher is created last, so settings, limiter and cache are already set when it
     * receives this manager.
     */
    public FunctionConfigManager(IMaterialSettings settings) {
        this.settings = settings;
        this.requestLimiter=new RequestThrottle(settings);

        // 启动
        new ConfigRefresher(MediationManager.sHostContext,this);
    }

    /**
     * Increments the persisted failure count and stores the latest code. Because markConfigUpdated
     * resets the count to 0, it holds the number of failures since the last 200 or 304; for
     * example, 2 becomes 3 after another failure.
     */
    private void recordRequestFailure(int functionId,int configErrorCode){
        int requestTimes=settings.getFunctionConfigRequestTimes(functionId);
        requestTimes++;

        settings.setFunctionConfigRequestTimes(functionId, requestTimes);
        settings.setFunctionConfigErrorCode(functionId,configErrorCode);
    }
    /**
     * The stored update time is what fetchConfig compares against the config timeout, so calling
     * this restarts the freshness window even when the body did not change.
     */
    private void markConfigUpdated(int functionId){
        long lastRequestTime=ClockUtils.currentTime();
        settings.setFunctionConfigUpdateTime(functionId, lastRequestTime);

        settings.setFunctionConfigRequestTimes(functionId,0);
    }

    /**
     * Never returns null: either the cached object, or a copy of it that holds the new data on
     * success and the old data plus an error code on failure.
     */
    @NonNull
    public FunctionConfigImpl fetchConfig(int functionId) {
        FunctionConfigImpl cachedFunctionConfigVersion = getCachedConfig(functionId);
        long lastUpdateTime= settings.getFunctionConfigUpdateTime(functionId);
        // The timeout is in seconds and the clock difference is in milliseconds. For example, with
        // a timeout of 3600 and an update 1,000,000 ms ago, 1,000,000 < 3,600,000 holds, so the
        // cached object is returned.
        long refreshInterval=cachedFunctionConfigVersion.timeout;
        long currentTime=ClockUtils.currentTime();
        if(currentTime-lastUpdateTime < refreshInterval*1000){
            // no need to refresh.
            if(MediationManager.sDebugMode){
                LogUtils2.logWithEvent(new ConfigEvent(functionId), StringDecoder.decode(""));
            }
            return cachedFunctionConfigVersion;
        }

        // When the throttle refuses, no counters or times are touched and the cached object is
        // returned unchanged.
        if(!this.requestLimiter.shouldRequest(functionId)){
            // request not allowed now
            return cachedFunctionConfigVersion;
        }

        // Stored before the request is made, so the attempt is recorded even when it fails or
        // throws.
        settings.setFunctionConfigLastRequestTime(functionId,currentTime);
        // A copy is filled so that a failed request leaves the cached object's data untouched; the
        // cache is replaced only after a successful parse.
        FunctionConfigImpl functionConfig = new FunctionConfigImpl();
        functionConfig.functionConfigJson=cachedFunctionConfigVersion.functionConfigJson;
        functionConfig.referrer=cachedFunctionConfigVersion.referrer;
        functionConfig.version=cachedFunctionConfigVersion.version;
        functionConfig.configErrorCode=cachedFunctionConfigVersion.configErrorCode;
        functionConfig.limits=cachedFunctionConfigVersion.limits;
        functionConfig.readerPolicy=cachedFunctionConfigVersion.readerPolicy;
        functionConfig.readerPolicyJson=cachedFunctionConfigVersion.readerPolicyJson;
        functionConfig.startTime=cachedFunctionConfigVersion.startTime;
        functionConfig.endTime=cachedFunctionConfigVersion.endTime;
        functionConfig.lastModified=cachedFunctionConfigVersion.lastModified;
        functionConfig.updateTime=cachedFunctionConfigVersion.updateTime;

        // 请求信息
        HashMap<String, Object> params = new HashMap<>();
        int fid = functionId;
        params.put(StringDecoder.decode(""), fid);
        // The cached version is sent only when one exists; a 304 reply is treated further down as
        // "unchanged".
        if (!TextUtils.isEmpty(cachedFunctionConfigVersion.version)) {
            String version = cachedFunctionConfigVersion.version;
            params.put(StringDecoder.decode(""), version);
        }
        String deviceId = DeviceInfoUtils.getDeviceId(MediationManager.sHostContext);
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringDecoder.decode(""), deviceId);
        }
        String mccmnc = DeviceInfoUtils.getMccMnc(MediationManager.sHostContext);
        String mcc = null;
        // Only the first three digits are sent; for example "46001" gives "460". Values shorter
        // than five characters are dropped, and mcc stays null for the sampled report.
        if (!TextUtils.isEmpty(mccmnc) && mccmnc.length() >= 5) {
            mcc = mccmnc.substring(0, 3);
            params.put(StringDecoder.decode(""), mcc);
        }
        String androidId = DeviceInfoUtils.getAndroidId(MediationManager.sHostContext);
        if (!TextUtils.isEmpty(androidId)) {
            params.put(StringDecoder.decode(""), androidId);
        }
        String appVersion = MediationManager.sUtility.getVersionCode();
        params.put(StringDecoder.decode(""), appVersion);

        String carrackAppVersion = MediationManager.sUtility.getCarrackVersionCode();
        params.put(StringDecoder.decode(""), carrackAppVersion);

        String serverId = EzalterClient.getInstance().getParam(StringDecoder.decode(""), "");
        params.put(StringDecoder.decode(""), serverId);

        DeviceInfoUtils.appendCommonParams(MediationManager.sHostContext, params);

        // Wall-clock milliseconds around the request, including time spent before an exception;
        // reported with the outcome.
        long durationMills=System.currentTimeMillis();
        Response response=null;
        // Any exception is swallowed here, leaving response null, which leads to the 8004 branch
        // below.
        try {
            response = requestConfig(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        durationMills=System.currentTimeMillis()-durationMills;

        int httpCode = 0;
        int resultCode = 0;
        if (response != null){
            httpCode = response.code();
            if(httpCode == 200){
                try{
                    String body = response.body().string();
                    JSONObject jobj = new JSONObject(body);
                    String resultKey = StringDecoder.decode("");
                    // A missing result field reads as 0, so a 200 body without it counts as
                    // success.
                    resultCode = jobj.optInt(resultKey,0);
                    if(resultCode == 0) {
                        // The raw body is persisted after parsing so getCachedConfig can rebuild
                        // this config on a later cold start.
                        functionConfig.parse(body);
                        settings.setFunctionConfig(functionId,body);

                        dispatchSwitches(functionConfig.readerPolicyJson);
                        if(MediationManager.sDebugMode){
                            LogUtils2.log(StringDecoder.decode("")+functionId+StringDecoder.decode("")+functionConfig.functionConfigJson);
                            LogUtils2.log(StringDecoder.decode("")+functionId+StringDecoder.decode("")+functionConfig.referrer);
                            LogUtils2.log(StringDecoder.decode("")+functionId+StringDecoder.decode("")+functionConfig.timeout);
                        }

                        // Sampled: nextInt(100) is 0 about once in 100 successes, and only then is
                        // the full body recorded.
                        if((new Random()).nextInt(100) == 0) {
                            HashMap<String,Object> data = new HashMap<>();
                            data.put(StringDecoder.decode("") , functionId);
                            data.put(StringDecoder.decode("") , StringDecoder.decode(""));
                            if(!TextUtils.isEmpty(mcc)) {
                                data.put(StringDecoder.decode(""), mcc);
                            }
                            if(!TextUtils.isEmpty(deviceId)) {
                                data.put(StringDecoder.decode(""), deviceId);
                            }
                            data.put(StringDecoder.decode(""), body);
                            // The same event goes to the internal or the regular channel depending
                            // on the function id.
                            if(MediationManager.getInstance().isInternalSpace(functionId)) {
                                MediationManager.sDataCollect.recordInternalData(StringDecoder.decode(""), data);
                            } else {
                                MediationManager.sDataCollect.recordData(StringDecoder.decode(""), data);
                            }
                        }

                        // Reached only if parse and persist did not throw; an exception skips both
                        // the timer reset and the cache replacement.
                        markConfigUpdated(functionId);
                        configCache.put(functionId, functionConfig);
                    } else {
                        // A nonzero server result is stored as the error code, and httpCode is
                        // overwritten so the final report no longer shows 200 and takes the
                        // failure branch.
                        functionConfig.configErrorCode = resultCode;
                        recordRequestFailure(functionId,resultCode);
                        // the server result code is reported in place of the HTTP code
                        httpCode = resultCode;
                    }
                } catch (JSONException e) {
                    // A JSONException from the body or its parse is recorded as 8002.
                    e.printStackTrace();
                    //收到内容为空
                    functionConfig.configErrorCode = 8002;
                    recordRequestFailure(functionId,8002);
                } catch (Exception e){
                    // Any other failure while reading or handling the body is recorded as 8004.
                    e.printStackTrace();
                    //收到内容有错误
                    functionConfig.configErrorCode = 8004;
                    recordRequestFailure(functionId,8004);
                }
            } else if (httpCode == 304) {
                // 304 restarts the freshness window without changing the failure code. The cache
                // keeps its object, and the returned copy carries the same data.
                markConfigUpdated(functionId);
            }else {
                // Any other status is stored as the error code as is; for example 500 is stored as
                // 500.
                functionConfig.configErrorCode = httpCode;
                recordRequestFailure(functionId,httpCode);
            }
        } else {
            //请求未发成功，原因多种
            functionConfig.configErrorCode = 8004;
            // No response at all, from an exception or a null return, is recorded as 8004.
            recordRequestFailure(functionId,8004);
        }

        if(cachedFunctionConfigVersion.configErrorCode != 0) {
            cachedFunctionConfigVersion.configErrorCode = functionConfig.configErrorCode;
        }

        if(MediationManager.sDebugMode) {
            LogUtils2.log(StringDecoder.decode("")+functionId
                    +StringDecoder.decode("")+httpCode
                    +StringDecoder.decode("")+resultCode);
        }

        HashMap<String,Object> data = new HashMap<>();
        // Stored timestamps only move forward: a new endTime or lastModified is saved only if
        // positive and greater than the stored one, and either case also saves startTime.
        if (httpCode == 200 && resultCode == 0) {
            if (functionConfig.endTime > 0 && functionConfig.endTime > MediationManager.sSettings.getFunctionConfigVersionTimestamp(functionId)) {
                MediationManager.sSettings.setFunctionConfigVersionTimestamp(functionId, functionConfig.endTime);
                MediationManager.sSettings.setFunctionConfigUpdateServerTimestamp(functionId, functionConfig.startTime);
            }
            if (functionConfig.lastModified > 0 && functionConfig.lastModified > MediationManager.sSettings.getFunctionConfigConfigTimestamp(functionId)) {
                MediationManager.sSettings.setFunctionConfigConfigTimestamp(functionId, functionConfig.lastModified);
                MediationManager.sSettings.setFunctionConfigUpdateServerTimestamp(functionId, functionConfig.startTime);
            }
            data.put(StringDecoder.decode(""), true);
        } else if (httpCode == 304) {
            data.put(StringDecoder.decode(""), true);
        } else {
            data.put(StringDecoder.decode(""), false);
        }
        // The report always carries the copy's timestamps, which are still the cached ones
        // whenever no new body was parsed.
        data.put(StringDecoder.decode(""), functionConfig.startTime);
        data.put(StringDecoder.decode(""), MediationManager.sSettings.getFunctionConfigUpdateServerTimestamp(functionId));
        data.put(StringDecoder.decode(""), functionConfig.endTime);
        data.put(StringDecoder.decode(""), functionConfig.lastModified);
        data.put(StringDecoder.decode(""), functionConfig.updateTime);
        data.put(StringDecoder.decode(""), MediationManager.sSettings.getLastVersionCode());
        data.put(StringDecoder.decode(""), MediationManager.sSettings.getCurrentVersionCode());
        data.put(StringDecoder.decode("") , functionId);
        data.put(StringDecoder.decode(""),StringDecoder.decode(""));
        data.put(StringDecoder.decode(""), httpCode);
        data.put(StringDecoder.decode(""), resultCode);
        data.put(StringDecoder.decode(""), durationMills);
        if(MediationManager.getInstance().isInternalSpace(functionId)) {
            MediationManager.sDataCollect.recordInternalData(StringDecoder.decode(""), data);
        } else {
            MediationManager.sDataCollect.recordData(StringDecoder.decode(""), data);
        }

        return functionConfig;
    }

    /**
     * Adds the gzip flag into the caller's map, so params is changed, then performs a blocking
     * GET; exceptions propagate to fetchConfig.
     */
    Response requestConfig(HashMap<String, Object> params) throws Exception{
        Boolean headerGzip = true;
        params.put(StringDecoder.decode(""), headerGzip);
        Response response= OkHttpProcessor.getInstance().getSync(HttpCmd.GET_FUNCTION_CONFIG.getUrl(), params);
        return response;
    }

    public IMaterialSettings getSettings() {
        return settings;
    }

    /**
     * On a cache miss, builds from the primary persisted body and falls back to the backup only
     * when the primary is empty. With neither, the error becomes 8001 unless a nonzero code is
     * already stored. The result is cached even when empty, so later calls skip the settings read.
     */
    public FunctionConfigImpl getCachedConfig(int functionId) {
        if (configCache.containsKey(functionId)) {
            return configCache.get(functionId);
        } else {
            FunctionConfigImpl currentFunctionConfig = new FunctionConfigImpl();
            String configJson = settings.getFunctionConfig(functionId);
            String backupConfig = settings.getBackupFunctionConfig(functionId);
            currentFunctionConfig.configErrorCode=settings.getFunctionConfigErrorCode(functionId);
            String config = configJson;
            if (TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(backupConfig)) {
                config = backupConfig;
            }
            if (!TextUtils.isEmpty(config)) {
                currentFunctionConfig.parse(config);
            }else{
                if(currentFunctionConfig.configErrorCode == 0) {
                    currentFunctionConfig.configErrorCode = 8001;
                }
            }
            configCache.put(functionId,currentFunctionConfig);
            return currentFunctionConfig;
        }
    }

    /**
     * A blank string or malformed JSON is silently ignored. The parser fills the added and removed
     * lists, and a task is posted to the main looper only when either list is non-empty and a host
     * context exists.
     */
    private void dispatchSwitches(String switchJson) {
        if (TextUtils.isEmpty(switchJson)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(switchJson);
            List addedSwitches = new ArrayList<>();
            List removeSwitches = new ArrayList<>();
            SwitchConfigParser.parseSwitches(jsonArray,null, addedSwitches, removeSwitches);
            if ((addedSwitches.size() > 0 || removeSwitches.size() > 0) && MediationManager.sHostContext != null) {
                Handler mainHandler = new Handler(MediationManager.sHostContext.getMainLooper());
                mainHandler.post(new SwitchChangeTask(this, addedSwitches,removeSwitches));
            }

        } catch (JSONException e) {
        }
    }


    /**
     * Gives package access to the live map rather than a copy, so callers' changes affect what
     * fetchConfig and getCachedConfig see.
     */
    ConcurrentHashMap<Integer,FunctionConfigImpl> getConfigCache(){
        return this.configCache;
    }

}
