package to.jp.df.download;

/**
 * Told whether a permission the download needs was granted.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
