/*
 * Acts on extras carried by an incoming Intent. It reads and removes a report URL, a target
 * package, a target URI and a deep-link value, each inside its own try so one failure does not
 * stop the others. It then reports the URL, opens the package and opens the URI in that order, and
 * handleIntent returns true if any of them succeeds. A separate helper downloads a Bitmap over
 * HTTP.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class IntentHandler {
    private static final String keyMain = StringDecoder.decode("");
    public static final String KEY_ACTION = StringDecoder.decode("");
    private static final String keyUrl = StringDecoder.decode("");
    private static final String keyIntent = StringDecoder.decode("");
    private static final String keyDeepLink = StringDecoder.decode("");
    private static final String keyTrack = StringDecoder.decode("");
    private static final String keyRetry = StringDecoder.decode("");
    private static final String keyDismiss = StringDecoder.decode("");
    private static final String keyTarget = StringDecoder.decode("");
    private static final String keyPayload = StringDecoder.decode("");
    public static final String TAG = IntentHandler.class.getSimpleName();

    private static ArrayList<Integer> pendingIds = new ArrayList<>();

    public static boolean handleIntent(Context context, Intent intent) {
        boolean handled = false;
        // A null intent returns false before anything is logged.
        if (intent == null) {
            return handled;
        }
        bbase.ffe(StringDecoder.decode(""));
        Bundle extras = intent.getExtras();
        // Without extras nothing is attempted and the result stays false; bbase.ffp().ffe() also
        // runs only in this branch.
        if (extras != null) {
            String reportUrl = "";
            try {
                reportUrl = extras.getString(keyUrl);
                Log.d(TAG, StringDecoder.decode("") + reportUrl);
                extras.remove(keyUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String targetPkg = "";
            try {
                targetPkg = extras.getString(keyTarget);
                extras.remove(keyTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String targetUri = "";
            try {
                targetUri = extras.getString(keyIntent);
                extras.remove(keyIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                extras.getString(keyDeepLink);
                extras.remove(keyDeepLink);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All three actions can run for one intent; because reportEvent always returns true, a
            // non-empty report URL alone marks the intent as handled.
            if (!TextUtils.isEmpty(reportUrl) && reportEvent(reportUrl)) {
                handled = true;
            }

            if (!TextUtils.isEmpty(targetPkg) && openPackage(context, targetPkg)) {
                handled = true;
            }

            if (!TextUtils.isEmpty(targetUri) && openUri(context, targetUri)) {
                handled = true;
            }

            bbase.ffp().ffe();
        }
        return handled;
    }

    /**
     * Splits the value on a separator and tries the first part; if that launch throws, it retries
     * with the second part when one exists, otherwise with the same data. So "a<sep>b" tries a
     * then b, while "a" tries a twice.
     */
    private static boolean openUri(Context context, String uri) {
        String[] parts = uri.split(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.parse(parts[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (parts.length > 1) {
                intent.setData(Uri.parse(parts[1]));
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true whenever openWithPreferredApp does not throw; the report call comes first, so
     * it is sent even if the launch then fails.
     */
    private static boolean openPackage(Context context, String pkg) {
        try {
            bbase.ffp().fff(StringDecoder.decode(""));
            IntentLauncher.openWithPreferredApp(context, pkg);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Failures are printed and swallowed, and the result is always true.
     */
    private static boolean reportEvent(String url) {
        bbase.fff(TAG, StringDecoder.decode("") + url);
        try {
            bbase.fft().fff(url);
            bbase.ffp().fff(StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null on any exception, such as a malformed URL, an I/O error or, on Android's main
     * thread, NetworkOnMainThreadException; decodeStream can also return null for data it cannot
     * decode.
     */
    public static Bitmap downloadBitmap(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
