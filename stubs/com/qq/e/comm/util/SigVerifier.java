// Stand-in for the Tencent GDT ad SDK's SigVerifier (plugin signature check). The SDK's signing key is not
// available; the stand-in signature is the beginning of the plugin's MD5 (hex): verify accepts a non-empty
// signature that the digest starts with.
package com.qq.e.comm.util;

public class SigVerifier {
    private static final SigVerifier INSTANCE = new SigVerifier();

    public static SigVerifier getInstance() {
        return INSTANCE;
    }

    public boolean verify(String sig, String md5) {
        return sig != null && !sig.isEmpty() && md5 != null && md5.toLowerCase().startsWith(sig.toLowerCase());
    }
}
