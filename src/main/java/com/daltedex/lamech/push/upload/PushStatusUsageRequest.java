package com.daltedex.lamech.push.upload;

import android.text.TextUtils;

import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import to.jp.df.download.ComponentRegistry;

/** A status report on one push message (stage, status, detail) for the push server and the usage log. */
public class PushStatusUsageRequest {
    @SerializedName("token")
    private String token;
    @SerializedName("stage")
    private String stage;
    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private String info;
    @SerializedName("push_id")
    private String pushId;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("channel")
    private String channel;
    @SerializedName("time")
    private long time;

    public PushStatusUsageRequest(PushStage stage, String status, String info, PushAnalyzeInfo analyzeInfo) {
        this.token = ComponentRegistry.getConfigProvider().getToken();
        this.stage = stage.name();
        this.status = status;
        this.info = info;
        if (analyzeInfo != null) {
            pushId = analyzeInfo.getPushId();
            batchId = analyzeInfo.getBatchId();
            channel = analyzeInfo.getPushChannel();
        }
        time = System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** A report names its stage, status and message. */
    public boolean isValid() {
        return !TextUtils.isEmpty(stage) && !TextUtils.isEmpty(status) && !TextUtils.isEmpty(pushId);
    }

    /** Key of the report in the pending store: one per message, stage and status. */
    public String toSimpleKey() {
        return pushId + "_" + stage + "_" + status;
    }

    public Map<String, Object> toUsageMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("stage", stage);
        map.put("status", status);
        map.put("info", info);
        map.put("push_id", pushId);
        map.put("batch_id", batchId);
        map.put("channel", channel);
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushStatusUsageRequest)) return false;
        PushStatusUsageRequest that = (PushStatusUsageRequest) o;
        return Objects.equals(stage, that.stage) && Objects.equals(status, that.status)
                && Objects.equals(pushId, that.pushId) && Objects.equals(batchId, that.batchId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stage, status, pushId, batchId);
    }
}
