package com.daltedex.lamech.push;

/** The phone makers' push channels the push SDK can receive through (besides its own pull). */
public enum Channel {
    HUAWEI("huawei"),
    MI_PUSH("mipush"),
    OPPO("oppo"),
    VIVO("vivo"),
    XINGE("xinge");

    private final String channelName;

    Channel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }
}
