/*
 * Builds the JSON body of a report from fields set through chained setters, plus device and
 * network details read at serialization time. The type parameter T is the concrete builder type,
 * so setters called on a subclass such as TimedReportBuilder return that subclass and keep its own
 * setters reachable in one chain. Most fields are written only when non-empty or positive; the
 * event type, a device id, the live network type and the device info object are put on every call.
 */
package com.bytedance.sdk.openadsdk.report.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.ClickIdProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;
import com.bytedance.sdk.openadsdk.utils.ScreenUtils2;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ReportBuilder<T extends ReportBuilder> implements ReportPayload {
    private String sessionId;// 唯一的标识
    private String appId;// 应用id
    private String packageName;// 包名
    private String deviceId;// 设备id
    /**
     * Default model used when setDeviceModel is not called.
     */
    private String deviceModel = StringDecoder.fff("");// 设备型号
    /**
     * Creation time in whole seconds; integer division drops the remainder, so 5999 ms becomes 5.
     */
    private long timestamp = System.currentTimeMillis() / 1000L; // 秒数
    private int adCount = 0;// 广告计数
    private String networkType;// 网络类型
    private int eventType = 0;// 事件类型
    private String channel;// 渠道
    private String creativeId;// 创意id
    private String placement;// 广告位id
    private String bidToken;// 报价Token


    /**
     * Returns a raw-typed base builder whose setters return ReportBuilder.
     */
    public static ReportBuilder<ReportBuilder> newInstance() {
        return new ReportBuilder<>();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each field is read through its getter, so a subclass that overrides a getter changes
            // what is written.
            if (!TextUtils.isEmpty(getSessionId())) {
                json.put(StringDecoder.fff(""), getSessionId());
            }
            if (!TextUtils.isEmpty(getAppId())) {
                json.put(StringDecoder.fff(""), getAppId());
            }
            if (!TextUtils.isEmpty(getPackageName())) {
                json.put(StringDecoder.fff(""), getPackageName());
            }
            if (!TextUtils.isEmpty(getDeviceModel())) {
                json.put(StringDecoder.fff(""), getDeviceModel());
            }
            // deviceId 设置
            if (!TextUtils.isEmpty(getDeviceId())) {
                json.put(StringDecoder.fff(""), getDeviceId());
            } else {
                json.put(StringDecoder.fff(""), AppUtils.getDeviceId());
            }

            // A timestamp or ad count of 0 or below is left out of the JSON.
            if (getTimestamp() > 0) {
                json.put(StringDecoder.fff(""), getTimestamp());
            }
            if (getAdCount() > 0) {
                json.put(StringDecoder.fff(""), getAdCount());
            }
            if (!TextUtils.isEmpty(getNetworkType())) {
                json.put(StringDecoder.fff(""), getNetworkType());
            }
            // 必要字段：事件类型
            json.put(StringDecoder.fff(""), getEventType());
            // 可选字段：渠道
            if (!TextUtils.isEmpty(getChannel())) {
                json.put(StringDecoder.fff(""), getChannel());
            }
            // 可选字段：创意 ID
            if (!TextUtils.isEmpty(getCreativeId())) {
                json.put(StringDecoder.fff(""), getCreativeId());
            }
            // 可选字段：广告位 ID
            if (!TextUtils.isEmpty(getPlacement())) {
                json.put(StringDecoder.fff(""), getPlacement());
            }
            // bidToken
            if (!TextUtils.isEmpty(getBidToken())) {
                json.put(StringDecoder.fff(""), getBidToken());
            }

            // 设备信息
            json.put(StringDecoder.fff(""), NetworkUtils2.getNetworkType(AppContext.getContext()));
            // Like the NetworkUtils2 value just above, the device info object is rebuilt on every
            // call, independent of the networkType field.
            json.put(StringDecoder.fff(""), buildDeviceInfo());

        } catch (Exception e) {
            // An exception stops the remaining puts; the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /** 构造设备信息 */
    private JSONObject buildDeviceInfo() {

        // Holds a constant 1, the click id for the app Context and the screen info; a failed put
        // leaves the later entries out.
        JSONObject ios = new JSONObject();
        try {
            ios.put(StringDecoder.fff(""), 1);
            ios.put(StringDecoder.fff(""), ClickIdProvider.getClickId(AppContext.getContext()));
            ios.put(StringDecoder.fff(""), ScreenUtils2.getScreenInfo());
        } catch (Exception ignored) {
        }
        return ios;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Setters store the value as given, null included, and return self() for chaining.
     */
    public T setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return self();
    }

    public String getBidToken() {
        return bidToken;
    }

    public T setBidToken(String token) {
        this.bidToken = token;
        return self();
    }

    public String getAppId() {
        return appId;
    }

    public T setAppId(String appId) {
        this.appId = appId;
        return self();
    }

    public String getPackageName() {
        return packageName;
    }

    public T setPackageName(String packageName) {
        this.packageName = packageName;
        return self();
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public T setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return self();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public T setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return self();
    }

    public int getAdCount() {
        return adCount;
    }

    public T setAdCount(int adCount) {
        this.adCount = adCount;
        return self();
    }

    public String getNetworkType() {
        return networkType;
    }

    public T setNetworkType(String networkType) {
        this.networkType = networkType;
        return self();
    }

    public int getEventType() {
        return eventType;
    }

    public T setEventType(int eventType) {
        this.eventType = eventType;
        return self();
    }

    public String getChannel() {
        return channel;
    }

    public T setChannel(String channel) {
        this.channel = channel;
        return self();
    }

    public String getCreativeId() {
        return creativeId;
    }

    public T setCreativeId(String creativeId) {
        this.creativeId = creativeId;
        return self();
    }

    public String getPlacement() {
        return placement;
    }

    public T setPlacement(String placement) {
        this.placement = placement;
        return self();
    }

    // 辅助方法：返回 this 并转为泛型类型
    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked cast, correct only when T is the builder's own class, as in ExtraReportBuilder
        // and TimedReportBuilder.
        return (T) this;
    }

}
