package com.daltedex.lamech.push.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/** Binds a phone maker's push token (of a channel) to the device's account token. */
public class BindTokenRequest {
    @SerializedName("token")
    private final String token;
    @SerializedName("channel")
    private final String channel;
    @SerializedName("push_token")
    private final String pushToken;

    public BindTokenRequest(String token, String channel, String pushToken) {
        this.token = token;
        this.channel = channel;
        this.pushToken = pushToken;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BindTokenRequest)) return false;
        BindTokenRequest that = (BindTokenRequest) o;
        return Objects.equals(token, that.token) && Objects.equals(channel, that.channel)
                && Objects.equals(pushToken, that.pushToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, channel, pushToken);
    }
}
