/*
 * Reads the app's own signing certificates from PackageManager and derives strings from the first
 * one: its issuer name, its public key text, and a 40-character fragment of that key text used by
 * SignatureGuard. Each helper returns null on any failure instead of throwing.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureUtil {
    private static final String TAG = StringDecoder.decode("");

    /**
     * Uses the GET_SIGNATURES flag. Returns null for a null context or on any lookup failure.
     */
    public static Signature[] getSignatures(Context context) {
        if (null != context) {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;
            try {
                packageInfo = manager.getPackageInfo(packageName, flags);
                return packageInfo.signatures;
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Uses only the first signature; returns null when there is none or when it does not parse as
     * a certificate.
     */
    public static String getIssuerName(Context context) {
        Signature[] signatures = getSignatures(context);

        if (null != signatures && signatures.length > 0) {
            try {
                CertificateFactory certFactory = CertificateFactory
                        .getInstance(StringDecoder.decode(""));
                X509Certificate cert = (X509Certificate) certFactory
                        .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
                return cert.getIssuerDN().toString();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static String getPublicKeyString(byte[] buffer) {
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance(StringDecoder.decode(""));
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(buffer));
            // PublicKey.toString text, so its format depends on the security provider; callers
            // match against that text, not against encoded key bytes.
            return cert.getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (RuntimeException e){
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" for a null context or an empty value, null when no fragment can be built, and
     * otherwise 40 characters taken from the public key text.
     */
    public static String extractSignatureFragment(Context context, String signatureStr) {
        if (null != context && !TextUtils.isEmpty(signatureStr)) {
            String fragment = null;
            Signature[] signatures = getSignatures(context);
            if (null != signatures && signatures.length > 0) {
                String key = getPublicKeyString(signatures[0].toByteArray());
                if (null != key && signatureStr.length() >= 16) {
                    // Locate the last 16 characters of the given value inside the public key text
                    String lookup = signatureStr.substring(signatureStr.length() - 16);
                    int startPos = key.indexOf(lookup);
                    // Needs 256 characters from the match onward; a match too near the end of the
                    // key text gives null.
                    if (startPos >= 0 && key.length() - startPos >= 256) {
                        key = key.substring(startPos, startPos + 256);
                        if (key.length() == 256) {
                            // Sixteen chars from 240, eight from 120 and sixteen from 0, so 40 in
                            // all. The last 16 are the looked-up text, so a 40-character value
                            // matches only if its first 24 characters equal window chars 240 to
                            // 255 followed by 120 to 127.
                            fragment = key.substring(240, 256) +
                                    key.substring(120, 128) +
                                    key.substring(0, 16);
                        }
                    }
                }
            }
            return fragment;
        }
        return "";
    }
}
