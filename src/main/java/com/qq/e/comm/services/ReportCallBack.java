/*
 * Handles the server's reply to the one-time report posted by ReportManager.submitReport. A 200
 * reply must have a non-empty JSON body whose return code is 0. Such a body is passed whole to the
 * plugin factory as configuration, and an optional nested object carrying two string fields
 * triggers a plugin update through PM. Every outcome, including a transport exception, ends with a
 * status record sent through RetCodeService carrying the status code and the milliseconds since
 * startTime.
 */
package com.qq.e.comm.services;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.plugin.PluginLoadException;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

final class ReportCallBack implements NetworkCallBack {
    private ReportManager manager;
    private PM pluginManager;
    /**
     * Wall-clock millis taken when the request was submitted, subtracted from the current time to
     * report latency; e.g. 1000 at submit and 1350 at reply gives 350.
     */
    private long startTime;

    ReportCallBack(ReportManager manager, PM pluginManager, long startTime) {
        this.manager = manager;
        this.pluginManager = pluginManager;
        this.startTime = startTime;
    }

    @Override
    public final void onException(Exception e) {
        GDTLogger.e(StringDecoder.decode(""), e);
        // -1 stands in the status-code slot because no HTTP reply arrived; the last three
        // arguments map to retryCount 0, successFlag 0 and errorType 1 in RetCodeInfo's
        // constructor order.
        RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(StringDecoder.decode(""), StringDecoder.decode(""), "", -1, (int)(System.currentTimeMillis() - this.startTime), 0, 0, 1));
    }

    @Override
    public final void onResponse(Request request, Response response) {
            try {
                // Any status but 200 skips parsing and only logs the code.
                if (response.getStatusCode() == 200) {
                    String data = response.getStringContent();
                    GDTLogger.d(new StringBuilder(StringDecoder.decode("")).append(data).toString());

                    // An empty body is logged and the method returns early; the finally block
                    // still sends the status record.
                    if (StringUtil.isEmpty(data)) {
                        GDTLogger.report(StringDecoder.decode(""));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    // Stays -1 when the return-code key is absent, so such a body takes the
                    // failure branch and is logged.
                    int ret = -1;
                    if (jsonObject.has(StringDecoder.decode(""))) {
                        ret = jsonObject.getInt(StringDecoder.decode(""));
                    }
                    if (ret == 0) {
                        if (this.pluginManager != null) {
                            try {
                                // The whole body, not a sub-object, is handed over with type 1; a
                                // PluginLoadException is only printed and the update check below
                                // still runs.
                                this.pluginManager.getPOFactory().config(1, data);
                            } catch (PluginLoadException e1) {
                                e1.printStackTrace();
                            }

                            if (jsonObject.has(StringDecoder.decode(""))) {
                                JSONObject dynOptionJSO = jsonObject.getJSONObject(StringDecoder.decode(""));
                                // Both keys must be present; with only one of them no update is
                                // attempted.
                                if (dynOptionJSO.has(StringDecoder.decode("")) && dynOptionJSO
                                        .has(StringDecoder.decode(""))) {
                                    String pluginUrl = dynOptionJSO.getString(StringDecoder.decode(""));
                                    String pluginId = dynOptionJSO.getString(StringDecoder.decode(""));
                                    this.pluginManager.update(pluginUrl, pluginId);
                                }
                            }
                        }
                    } else {
                        GDTLogger.e(new StringBuilder(StringDecoder.decode("")).append(ret)
                                .toString());
                    }
                } else {
                    GDTLogger.e(new StringBuilder(StringDecoder.decode(""))
                            .append(response.getStatusCode()).toString());
                }
            } catch (IOException e) {
                GDTLogger.e(StringDecoder.decode(""), e);
            } catch (JSONException e) {
                GDTLogger.e(StringDecoder.decode(""), e);
            } finally {
                // Runs on every path, including the early return and a caught IOException or
                // JSONException, so each reply leads to one send call carrying the real HTTP code.
                RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(StringDecoder.decode(""), StringDecoder.decode(""), "", response.getStatusCode(), (int)(System.currentTimeMillis() - this.startTime), 0, 0, 1));
            }
    }
}
