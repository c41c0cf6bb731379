package com.daltedex.lamech.push;

import com.daltedex.lamech.push.model.LamechEvent;
import com.google.gson.annotations.SerializedName;

/** What a push message is, for the status reports: batch, message id, kind, the channel and source it came by. */
public class PushAnalyzeInfo {
    /** Source of a message pulled from the push server. */
    public static final String SOURCE_PULL = "pull";

    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("push_id")
    private String pushId;
    @SerializedName("data_type")
    private String dataType;
    @SerializedName("push_channel")
    private String pushChannel;
    @SerializedName("push_source")
    private String pushSource;
    @SerializedName("custom")
    private String custom;
    @SerializedName("content")
    private String content;

    public PushAnalyzeInfo() {
    }

    /** The message's analysis as the pull delivered it. */
    public static PushAnalyzeInfo of(LamechEvent event) {
        PushAnalyzeInfo info = new PushAnalyzeInfo();
        info.batchId = event.getBatchId();
        info.pushId = event.ffe();
        info.dataType = event.getDataType();
        info.pushChannel = SOURCE_PULL;
        info.pushSource = SOURCE_PULL;
        info.custom = event.getCustom();
        info.content = event.getContent();
        return info;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getPushId() {
        return pushId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getPushSource() {
        return pushSource;
    }

    public String getCustom() {
        return custom;
    }

    public String getContent() {
        return content;
    }
}
