/*
 * Pre-Oreo ServiceLauncher that starts the service only when the intent names an explicit
 * component whose class equals the requested class. Mismatches are logged and dropped.
 */
package to.jp.df.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

public class ServiceStarter2 implements ServiceLauncher {

    private static final String TAG = StringDecoder.decode("");

    @Override
    public void startService(@NonNull Context context, @NonNull Class<? extends BroadcastIpcService> clazz, @NonNull
            Intent intent) {
        ComponentName cn = intent.getComponent();
        // A null component means an implicit intent, which is rejected the same way as a mismatch.
        if (cn == null || !clazz.getName().equals(cn.getClassName())) {
            Log.i(TAG, StringDecoder.decode("") + cn + StringDecoder.decode("") + clazz);
            return;
        }
        // Start service using context
        startServiceSafely(context, intent);
    }

    /**
     * A SecurityException, or an IllegalStateException such as a disallowed background start, is
     * printed and swallowed, so the caller never sees a failure.
     */
    private void startServiceSafely(@NonNull Context context, @NonNull Intent intent) {
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
