// Stand-in for the Pangle ad SDK's CertificateValidator (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class CertificateValidator {
    public CertificateValidator() {
    }
    public static boolean isValidChain(javax.security.cert.X509Certificate[] x509Certificates) {
        return false;
    }
}
