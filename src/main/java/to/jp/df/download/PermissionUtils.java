package to.jp.df.download;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks and asks for a permission a download needs through the app's PermissionConfig.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public interface Callback {
        void onGranted();

        void onDenied(String permission);
    }

    public static boolean hasPermission(String permission) {
        Context context = DownloadGlobals.getContext();
        PermissionConfig checker = DownloadGlobals.getNetworkChecker();
        if (checker != null) {
            return checker.checkPermission(context, permission);
        }
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions; without a way to ask, they count as denied. */
    public static void requestPermissions(String[] permissions, final Callback callback) {
        PermissionConfig checker = DownloadGlobals.getNetworkChecker();
        if (checker == null || !(DownloadGlobals.getContext() instanceof android.app.Activity)) {
            if (callback != null) {
                callback.onDenied(permissions != null && permissions.length > 0 ? permissions[0] : null);
            }
            return;
        }
        checker.requestPermissions((android.app.Activity) DownloadGlobals.getContext(), permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(String permission) {
                if (callback != null) {
                    callback.onDenied(permission);
                }
            }
        });
    }
}
