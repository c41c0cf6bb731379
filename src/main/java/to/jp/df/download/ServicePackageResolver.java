package to.jp.df.download;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/** The package of a browser on the device that can show Custom Tabs, or null when there is none (CustomTabsManager). */
public final class ServicePackageResolver {
    private ServicePackageResolver() {
    }

    public static String getServicePackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
