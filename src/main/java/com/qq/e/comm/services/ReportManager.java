/*
 * Builds and posts the SDK's startup report and ad-hoc exception reports. submitReport assembles a
 * JSON document from settings, plugin, device and app state via buildReportJson and
 * ReportJsonBuilder. It posts that document as an S2SSRequest at high priority and hands the reply
 * to a ReportCallBack that applies returned configuration. The volatile reported flag lets that
 * post happen at most once per process. reportException reads the same state from the initialized
 * GDTADManager singleton and posts a separate request with no callback.
 */
package com.qq.e.comm.services;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.ReportJsonBuilder;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ReportManager {

    private final static ReportManager instance = new ReportManager();
    /**
     * Set to true only after the request is handed to the network client; nothing here resets it,
     * so later calls return at once even if that request fails.
     */
    private volatile Boolean reported = false;

    public static ReportManager getInstance() {
        return instance;
    }

    public static void reportException(String tag, Throwable throwable) {
        // Before the manager is initialized its settings and status objects are not read; the call
        // only logs a warning.
        if (GDTADManager.getInstance() != null && GDTADManager.getInstance().isInitialized()) {
            try {
                JSONObject reportJSO = ReportJsonBuilder.buildSettingJson(GDTADManager.getInstance().getSM());
                reportJSO.put(StringDecoder.decode(""), ReportJsonBuilder.buildDeviceJson(GDTADManager.getInstance().getDeviceStatus()));
                reportJSO.put(StringDecoder.decode(""), ReportJsonBuilder.buildAppJson(GDTADManager.getInstance().getAppStatus()));

                Map<String, String> reportInfo = new HashMap<String, String>();
                // With a throwable, the second entry joins the tag, message and stack trace with
                // carriage returns; with null, the class-name entry is empty and only the tag is
                // sent.
                if (throwable != null) {
                    reportInfo.put(StringDecoder.decode(""), throwable.getClass().getName());
                    reportInfo.put(StringDecoder.decode(""), tag + "\r" + throwable.getMessage() + "\r" + Arrays.toString(
                            throwable.getStackTrace()));
                } else {
                    reportInfo.put(StringDecoder.decode(""), "");
                    reportInfo.put(StringDecoder.decode(""), tag);
                }
                JSONObject exceptionTriggerReportJson = new JSONObject(reportInfo);
                reportJSO.put(StringDecoder.decode(""), exceptionTriggerReportJson);

                S2SSRequest request = new S2SSRequest(
                        StringDecoder.decode(""), reportJSO.toString().getBytes(
                        Charset.forName(StringDecoder.decode(""))));

                NetworkClientImpl.getInstance().submit(request);
            } catch (Throwable e) {
                GDTLogger.w(StringDecoder.decode(""), e);
            }

        } else {
            GDTLogger.w(StringDecoder.decode(""));
        }
    }

    /**
     * Returns the report body as a string; on JSONException it logs and returns the object as far
     * as it had been filled.
     */
    private static String buildReportJson(SM sm, PM pm, DeviceStatus deviceStatus, APPStatus appStatus, long timeInNanos) {
        JSONObject jo = new JSONObject();
        try {
            jo = ReportJsonBuilder.buildSettingJson(sm);
            JSONObject versionJSO = new JSONObject();
            // putOpt skips null values, so a missing signature or version leaves its key out
            // rather than writing null.
            if (sm != null) {
                versionJSO.putOpt(StringDecoder.decode(""), sm.getDevCloudSettingSig());
                versionJSO.putOpt(StringDecoder.decode(""), sm.getSdkCloudSettingSig());
            }
            if (pm != null) {
                versionJSO.putOpt(StringDecoder.decode(""), pm.getLocalSig());
                versionJSO.putOpt(StringDecoder.decode(""), pm.getPluginVersion());
            }

            jo.put(StringDecoder.decode(""), versionJSO);

            JSONObject deviceIdJSO = new JSONObject();
            // A null deviceStatus still yields an empty device object under its key, so that key
            // is always present.
            if (deviceStatus != null) {
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.getPlainDid());
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.model);
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.getLanguage());
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.getDeviceWidth());
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.getDeviceHeight());
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.getDeviceDensity());
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.getVersion());
                deviceIdJSO.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
                deviceIdJSO.putOpt(StringDecoder.decode(""), deviceStatus.getOperator());
                deviceIdJSO.putOpt(StringDecoder.decode(""), Build.MANUFACTURER);
            }
            jo.put(StringDecoder.decode(""), deviceIdJSO);

            jo.put(StringDecoder.decode(""), ReportJsonBuilder.buildAppJson(appStatus));

            JSONObject deviceIdConfigJson = ReportJsonBuilder.buildDeviceJson(deviceStatus);
            jo.put(StringDecoder.decode(""), deviceIdConfigJson);

            jo.put(StringDecoder.decode(""), ReportJsonBuilder.buildPluginJson(pm));

            JSONObject pvTimeJSO = new JSONObject();
            JSONObject clickTimeJSO = new JSONObject();
            // Milliseconds since the caller's System.nanoTime() stamp; e.g. a stamp taken
            // 2,500,000,000 ns earlier gives 2500.
            clickTimeJSO.put(StringDecoder.decode(""), (System.nanoTime() - timeInNanos) / 1000000);
            pvTimeJSO.put(StringDecoder.decode(""), clickTimeJSO);
            jo.put(StringDecoder.decode(""), pvTimeJSO);

        } catch (JSONException e) {
            GDTLogger.e(StringDecoder.decode(""), e);
        }
        return jo.toString();
    }

    public final void submitReport(Context context, SM settingManager, PM pluginManager,
                                   DeviceStatus deviceStatus, APPStatus appStatus, long timeInNanos) {
        // Unsynchronized fast path: once reported is true, callers skip the lock entirely.
        if (reported) {
            return;
        }
        synchronized (ReportManager.class) {
            String json;
            // Rechecked under the class lock so two threads that both passed the first check
            // cannot build and submit twice.
            if (reported) {
                return;
            } else {
                json = buildReportJson(settingManager, pluginManager, deviceStatus, appStatus, timeInNanos);
                GDTLogger.d(new StringBuilder(StringDecoder.decode("")).append(json).toString());
            }
            String url = StringDecoder.decode("");
            // A non-empty SUID switches to a second endpoint; settingManager must be non-null here
            // even though buildReportJson accepts null.
            if (!StringUtil.isEmpty(settingManager.getSuid())) {
                url = StringDecoder.decode("");
            }

            // Start time for the latency the callback later reports in its status record.
            long start = System.currentTimeMillis();
            ReportCallBack callBack = new ReportCallBack(this, pluginManager, start);
            S2SSRequest request = new S2SSRequest(url, json
                    .getBytes(Charset.forName(StringDecoder.decode(""))));
            NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.High, callBack);

            // Set inside the lock after submitting, so a caller waiting on the lock sees true and
            // returns without building a second report.
            reported = true;
        }
    }

}
