/*
 * Handles permission checks and requests for the download library. For one specific permission, a
 * custom controller from SdkGlobalConfig can refuse it before any system prompt. When the device
 * runs API 23 or newer and getTargetSdk reports below 23, requests are granted straight away.
 * Otherwise they go to PermissionUtil under a computed key, and each outcome is passed to the
 * callback and then recorded through StatsReporter. checkPermission applies the same refusal
 * before asking PermissionsManager.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.ContextHolder;
import com.bytedance.sdk.openadsdk.core.SdkGlobalConfig;
import com.bytedance.sdk.openadsdk.core.permission.PermissionsManager;
import com.bytedance.sdk.openadsdk.stats.StatsReporter;
import com.bytedance.sdk.openadsdk.utils.PermissionUtil;

import java.lang.ref.WeakReference;

import to.jp.df.download.CryptoUtils3;
import to.jp.df.download.PermissionCallback;
import to.jp.df.download.PermissionConfig;
import to.jp.df.download.StringDecoder;

public class PermissionHelper implements PermissionConfig {

    private final WeakReference<Context> contextRef;

    public PermissionHelper(Context paramContext) {
        this.contextRef = new WeakReference<>(paramContext);
    }

    @Override
    public void requestPermissions(@NonNull Activity paramActivity, @NonNull final String[] paramArrayOfString, final PermissionCallback callback) {
        // Looks for the one permission the controller can refuse, compared without regard to case.
        if (paramArrayOfString != null && paramArrayOfString.length > 0) {
            boolean bool = false;
            for (String str : paramArrayOfString) {
                if ((StringDecoder.decode("")).equalsIgnoreCase(str)) {
                    bool = true;
                    break;
                }
            }
            if (bool) {
                TTCustomController gdtSwitch = SdkGlobalConfig.getInstance().getCustomController();
                // The refusal needs both a controller and a callback; with a null callback the
                // request goes ahead as normal.
                if (gdtSwitch != null && callback != null && !gdtSwitch.isCanUseWriteExternal()) {
                    callback.onDenied(StringDecoder.decode(""));
                    return;
                }
            }
        }
        // Apps targeting below API 23 get their permissions at install time, so there is nothing
        // to ask for at runtime.
        if (Build.VERSION.SDK_INT >= 23 && CryptoUtils3.getTargetSdk(paramActivity) < 23) {
            if (callback != null) callback.onGranted();
            return;
        }
        if (paramArrayOfString != null && paramArrayOfString.length > 0) {
            // request key built from this instance and the requested permissions
            long l = hashCode();
            for (String permission : paramArrayOfString)
                l += permission.hashCode();
            PermissionUtil.requestPermissions(String.valueOf(l), paramArrayOfString, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (callback != null) callback.onGranted();
                    // A grant records the full requested list, while a denial records only the one
                    // permission that was denied.
                    StatsReporter.getInstance().reportWithStringList(true, paramArrayOfString);
                }

                @Override
                public void onDenied(String str) {
                    if (callback != null) callback.onDenied(str);
                    StatsReporter.getInstance().reportWithStringList(false, new String[]{str});
                }
            });
            return;
        }
        // A null or empty permission array counts as granted at once.
        if (callback != null) callback.onGranted();
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity paramActivity, int paramInt, @NonNull String[] paramArrayOfString, @NonNull int[] paramArrayOfint) {
    }

    @Override
    public boolean checkPermission(@Nullable Context paramContext, @NonNull String paramString) {
        // The controller can refuse this one permission whatever the system's actual grant state.
        if ((StringDecoder.decode("")).equalsIgnoreCase(paramString)) {
            TTCustomController gdtSwitch = SdkGlobalConfig.getInstance().getCustomController();
            if (gdtSwitch != null && !gdtSwitch.isCanUseWriteExternal()) return false;
        }
        // A null context falls back to the global one from ContextHolder.
        return PermissionsManager.getInstance().hasPermission((paramContext == null) ? ContextHolder.getContext() : paramContext, paramString);
    }
}
