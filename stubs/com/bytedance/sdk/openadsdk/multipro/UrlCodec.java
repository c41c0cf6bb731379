// Stand-in for the Pangle ad SDK's UrlCodec (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.multipro;

public class UrlCodec {
    public UrlCodec() {
    }
    public static String decode(String string) {
        return null;
    }
    public static String encode(String string) {
        return null;
    }
}
