/*
 * ReportBuilder that adds a start time and an end time to the base report JSON.
 */
package com.bytedance.sdk.openadsdk.report.model;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class TimedReportBuilder extends ReportBuilder<TimedReportBuilder> {
    private long startTime;
    private long endTime;

    public TimedReportBuilder() {
    }

    public TimedReportBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public TimedReportBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public JSONObject toJson() {
        // Both times are put even when unset, so a builder without setStartTime or setEndTime
        // writes 0; a failed put is ignored.
        JSONObject json = super.toJson();
        try {
            // 添加开始和结束时间字段
            json.put(StringDecoder.fff(""), startTime);
            json.put(StringDecoder.fff(""), endTime);
        } catch (Exception e) {
            // ignore
        }
        return json;
    }
}
