/*
 * Runs one report request and tells the ReportPayloadSender whether it succeeded.
 * ReportPayloadSender.buildPayload gives the request URL, the response text is parsed as JSON, and
 * success means the decoded status field equals 0.
 */
package com.daltedex.ads.naga.core;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ResponseTask implements Runnable {
    public final ReportPayloadSender dispatcher;
    public final AdSession adRecord;
    public final long requestTime;
    
    public ResponseTask(ReportPayloadSender dispatcher, AdSession adRecord, long requestTime) {
        this.dispatcher = dispatcher;
        this.adRecord = adRecord;
        this.requestTime = requestTime;
    }
    
    @Override
    public void run() {
        AdConfig2 config = this.adRecord.creative.config;
        boolean success = false;
        
        try {
            String url = ReportPayloadSender.buildPayload(this.dispatcher, this.adRecord, config, this.requestTime);
            String payload = AdUtils.fetchText(url);
            JSONObject json = new JSONObject(payload);
            // A missing field reads as -1 and counts as failure.
            success = json.optInt(StringDecoder.decode(""), -1) == 0;
        } catch (Exception ex) {
            // a failed request is reported as unsuccessful
        } finally {
            // The finally block reports even after an exception, but only when the config's
            // reportMode is below 1.
            if (config.reportMode < 1) {
                this.dispatcher.notifyAsync(success, this.dispatcher.reportId, this.dispatcher.reportType);
            }
        }
    }
}
