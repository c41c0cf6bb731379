package com.daltedex.business.base;

/** The app's distribution channel. */
public class ChannelConfig {
    private final String channel;

    public ChannelConfig(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
