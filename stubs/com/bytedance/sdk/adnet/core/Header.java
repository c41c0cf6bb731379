// Stand-in for the Pangle ad SDK's network library (adnet): Header, one HTTP header.
package com.bytedance.sdk.adnet.core;

public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
