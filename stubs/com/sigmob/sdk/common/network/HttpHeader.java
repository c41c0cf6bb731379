// Stand-in for the Sigmob ad SDK's HttpHeader: the request header names it sets.
package com.sigmob.sdk.common.network;

public enum HttpHeader {
    ACCEPT_LANGUAGE("Accept-Language");

    private final String key;

    HttpHeader(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
