/*
 * Checks the app's signing certificate against the signature keys in bbase.appConfig(). When keys
 * are configured and none match, it reports the certificate's issuer and public key through
 * bbase.usage, flushes, and then throws on the main looper to stop the app. A known issuer,
 * matched by its MD5, is accepted instead and reported only once.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltedex.business.bbase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignatureGuard {
    private static final String errorMessage = StringDecoder.decode("");

    /**
     * With no key list configured, nothing is checked at all.
     */
    public static void verifySignature(Context context) {
        if (hasCachedSignatures()) {
            if (!isSignatureTrusted(context)) {
                storeSignatures(context);
                // Crash shortly after the untrusted signature has been reported
                final Handler handler = new Handler(Looper.getMainLooper());
                // Scheduled 3 ms later on the main thread so the report and flush above finish
                // first. An uncaught exception there ends the app process.
                handler.postDelayed(SignatureGuard::failVerification, 3);
            }
        }
    }

    private static void failVerification() {
        throw new IllegalStateException(errorMessage);
    }

    private static boolean hasCachedSignatures() {
        ArrayList<String> hashes = bbase.appConfig().getSignatureKeys();
        return null != hashes;
    }

    private static ArrayList<String> getCachedSignatures() {
        ArrayList<String> hashes = bbase.appConfig().getSignatureKeys();
        return hashes;
    }

    /**
     * A null list counts as trusted and an empty list as untrusted. Otherwise any stored value
     * that equals the fragment extracted for it passes, and exceptions during matching only skip
     * that value.
     */
    private static boolean isSignatureTrusted(Context context) {
        ArrayList<String> stored = getCachedSignatures();
        if (null == stored) {
            return true;
        } else if (stored.isEmpty()) {
            return false;
        }
        for (String value : stored) {
            try {
                if (TextUtils.equals(SignatureUtil.extractSignatureFragment(context, value), value)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String issuer = SignatureUtil.getIssuerName(context);
        // This fallback accepts a single issuer, matched through its MD5; the PreferenceStore flag
        // makes its report happen only on the first accepted launch.
        if (StringDecoder.decode("").equals(DisplayUtils.md5(issuer))) {
            if (!PreferenceStore.getInstance().getBoolean(StringDecoder.decode(""), false)) {
                PreferenceStore.getInstance().putBoolean2(StringDecoder.decode(""), true);
                Signature[] signatures = SignatureUtil.getSignatures(context);
                String publicKey = StringDecoder.decode("");
                if (null != signatures && signatures.length > 0) {
                    publicKey = SignatureUtil.getPublicKeyString(signatures[0].toByteArray());
                }
                Map<String, String> certTraits = new HashMap<>();
                certTraits.put(StringDecoder.decode(""), issuer);
                certTraits.put(StringDecoder.decode(""), publicKey);
                bbase.usage().record(StringDecoder.decode(""), certTraits);
            }
            return true;
        }

        return false;
    }


    /**
     * Same traits as the issuer report above, but flushed at once, because the app is about to be
     * stopped.
     */
    private static void storeSignatures(Context context) {
        String issuer = SignatureUtil.getIssuerName(context);
        Signature[] signatures = SignatureUtil.getSignatures(context);
        String publicKey = StringDecoder.decode("");
        if (null != signatures && signatures.length > 0) {
            publicKey = SignatureUtil.getPublicKeyString(signatures[0].toByteArray());
        }
        Map<String, String> certTraits = new HashMap<>();
        certTraits.put(StringDecoder.decode(""), issuer);
        certTraits.put(StringDecoder.decode(""), publicKey);
        bbase.usage().record(StringDecoder.decode(""), certTraits);
        bbase.usage().flush();
    }

}
