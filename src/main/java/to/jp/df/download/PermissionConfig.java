package to.jp.df.download;

import android.app.Activity;
import android.content.Context;

/**
 * Checks and asks for the permissions a download needs.
 */
public interface PermissionConfig {
    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    boolean checkPermission(Context context, String permission);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
