package to.jp.df.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Looks up an installed app by package name: its label and whether it shows no launcher entry. */
public final class InstalledAppChecker {

    public static final class AppStatus {
        private final String label;
        private final boolean hidden;

        AppStatus(String label, boolean hidden) {
            this.label = label;
            this.hidden = hidden;
        }

        public String getLabel() {
            return label;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    private InstalledAppChecker() {
    }

    /**
     * The status of the app {@code packageName}, or null when no package is named or it isn't installed.
     * With {@code enabledOnly}, a disabled app counts as not installed.
     */
    public static AppStatus isInstalled(Context context, boolean enabledOnly, int flags, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, flags);
            if (enabledOnly && !info.enabled) {
                return null;
            }
            CharSequence label = pm.getApplicationLabel(info);
            return new AppStatus(label == null ? null : label.toString(), pm.getLaunchIntentForPackage(packageName) == null);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
