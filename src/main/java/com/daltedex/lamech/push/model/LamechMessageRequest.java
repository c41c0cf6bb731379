package com.daltedex.lamech.push.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import to.jp.df.download.ComponentRegistry;
import to.jp.df.download.EventManager;
import to.jp.df.download.SyncConfig;

/**
 * A pull of push messages: who asks (token, device, app, version, channel, language, region) and what the device
 * is subscribed to (tags, properties, tracked events), as the push service holds them now.
 */
public class LamechMessageRequest {
    @SerializedName("token")
    private String token;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("channel")
    private String channel;
    @SerializedName("language")
    private String language;
    @SerializedName("region")
    private String region;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("properties")
    private Map<String, String> properties;
    @SerializedName("events")
    private Map<String, Integer> events;
    @SerializedName("received")
    private List<String> received = new ArrayList<>();

    public LamechMessageRequest() {
        SyncConfig config = ComponentRegistry.getConfigProvider();
        token = config.getUserId();
        deviceId = config.getDeviceId();
        pkg = config.getPackageName();
        appVersion = config.getAppVersion();
        channel = config.getChannel();
        language = config.getLanguage();
        region = config.getRegion() == null ? null : config.getRegion().name();
        EventManager events = EventManager.getInstance();
        tags = new ArrayList<>(events.getSubscriptions().keySet());
        properties = events.getProperties();
        this.events = events.getTrackedEvents();
        for (LamechEvent event : events.getEvents()) {
            received.add(event.ffe());
        }
    }

    public String getToken() {
        return token;
    }

    public List<String> getTags() {
        return tags;
    }
}
