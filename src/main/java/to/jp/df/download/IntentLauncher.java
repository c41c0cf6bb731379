/*
 * Opens a URL with an intent whose action is a fixed constant. It prefers one fixed package when
 * that package is among the handlers, and otherwise leaves the choice to the system.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class IntentLauncher {
    private static final String preferredPackage = StringDecoder.decode("");

    /**
     * 优先使用指定的应用启动给到的url
     * 找不到使用默认的启动
     */
    public static void openWithPreferredApp(Context activity, String url) {
        PackageManager pm = activity.getPackageManager();

        Intent requestedApp = new Intent(StringDecoder.decode(""));
        // NEW_TASK is needed because the parameter is a plain Context that may not be an Activity.
        requestedApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requestedApp.setData(Uri.parse(url));

        // A null result means no installed activity can handle the URL.
        if (requestedApp.resolveActivity(pm) != null) {
            boolean isPreferredAvailable = false;
            List<ResolveInfo> list = pm.queryIntentActivities(requestedApp, PackageManager.MATCH_DEFAULT_ONLY);
            activity.getPackageManager().queryIntentActivities(requestedApp, PackageManager.MATCH_DEFAULT_ONLY);
            // The handlers are scanned for the preferred package. If it is found, the intent is
            // pinned to it so it opens directly; if not, the intent stays open to the system's
            // default or chooser.
            for (ResolveInfo r : list) {
                if (r.activityInfo.packageName.equals(preferredPackage)) {
                    isPreferredAvailable = true;
                    break;
                }
            }
            if (isPreferredAvailable) {
                requestedApp.setPackage(preferredPackage);
            }
            activity.startActivity(requestedApp);
        } else {
            // When the first check finds no handler, the same data is set and checked again; if
            // there is still none, the method returns without starting anything or raising an
            // error.
            requestedApp.setData(Uri.parse(url));
            if (requestedApp.resolveActivity(pm) != null)
                activity.startActivity(requestedApp);
        }
    }
}
