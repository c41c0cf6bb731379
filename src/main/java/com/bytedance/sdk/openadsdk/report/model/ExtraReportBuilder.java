/*
 * Extends ReportBuilder with free-form key-value extras, which toJson nests as a JSON string
 * inside a string field of the base report.
 */
package com.bytedance.sdk.openadsdk.report.model;

import android.text.TextUtils;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 可在上报体中附加扩展信息的 Builder。
 */
public class ExtraReportBuilder extends ReportBuilder<ExtraReportBuilder> {

    private JSONObject extras;

    public ExtraReportBuilder() {
        this.extras = new JSONObject();
    }

    /**
     * 添加单条扩展信息
     */
    public ExtraReportBuilder addExtra(String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                // Empty keys and null values are skipped; a rejected value, such as a NaN number,
                // is silently ignored.
                extras.put(key, value);
            }
        } catch (Throwable ignored) {
        }
        return this;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // 将扩展信息合并进已有的 JSON 字符串字段
            String extraStr = json.optString(StringDecoder.fff(""), null);
            JSONObject extraJson;

            if (TextUtils.isEmpty(extraStr)) {
                extraJson = new JSONObject();
            } else {
                // If the existing field is not valid JSON, the exception is caught and the base
                // JSON is returned without the extras.
                extraJson = new JSONObject(extraStr);
            }

            extraJson.put(StringDecoder.fff(""), extras);
            json.put(StringDecoder.fff(""), extraJson.toString());
        } catch (Exception e) {
            // ignore
        }
        return json;
    }
}
