/*
 * Requests runtime permissions for an Activity and reports the outcome through one stored
 * callback. On API 23 and above, requestPermissions uses request code 1 and
 * onRequestPermissionsResult answers later; below that, the callback is granted at once.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class PermissionHandler implements PermissionConfig {

    /**
     * Only one callback is kept, so a second request before the result arrives replaces the first.
     * It is not cleared after use.
     */
    private PermissionCallback pendingCallback;

    @Override
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, PermissionCallback callback) {
        // Permissions have been granted before M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.pendingCallback = callback;
            activity.requestPermissions(permissions, 1);
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    @Override
    public boolean checkPermission(@Nullable Context context, @NonNull String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty results, which Android returns for an interrupted request, call nothing. For
        // permissions {A, B} with B denied, only onDenied(B) runs, and onGranted is skipped.
        if (grantResults.length > 0 && pendingCallback != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    pendingCallback.onDenied(permissions[i]);
                    return;
                }
            }
            pendingCallback.onGranted();
        }
    }
}
