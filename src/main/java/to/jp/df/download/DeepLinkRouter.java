/*
 * Turns a deep-link Uri into an activity launch. The path, minus its first character, is matched
 * against RouteRegistry.instance routes. Query parameters become both intent extras and a map for
 * the registry's listener. The app's launch activity opens when nothing matches or every matching
 * launch fails. Each outcome is reported through bbase.ffp().
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkRouter {

    public static final String routeTag = "";

    public void route(Context context, Uri uri) {
        // A null path goes straight to the launch activity; otherwise the first character is
        // dropped, so "/detail" becomes "detail".
        String path = uri.getPath();
        if (path == null) {
            launchHome(context);
            return;
        } else {
            path = path.substring(1, path.length());
        }
        Intent intent = new Intent();
        // NEW_TASK is required because the given Context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Map<String, String> params = new HashMap<>();
        // getQueryParameter returns the first value for a key, so a repeated key such as a=1&a=2
        // yields "1" in both the map and the extras.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            params.put(key, value);
            intent.putExtra(key, value);
        }

        // The listener sees every path, matched or not, before any route is tried.
        if (RouteRegistry.instance.getListener() != null) {
            RouteRegistry.instance.getListener().onEvent(path, params);
        }

        List<RouteEntry> routes = RouteRegistry.instance.getRoutes();
        if (routes != null) {
            // Routes are tried in list order: the first successful launch returns, while a failed
            // launch is reported and the loop goes on to later entries with the same path.
            for (RouteEntry entry : routes) {
                if (path.equals(entry.getPath())) {
                    intent.setClass(context, entry.getActivityClass());
                    if (bbase.fff()) {
                        bbase.fff(routeTag, StringDecoder.decode("") + entry.getActivityClass());
                    }
                    try {
                        context.startActivity(intent);
                        bbase.ffp().fff(StringDecoder.decode(""), buildParams(StringDecoder.decode(""), path));
                        return;
                    } catch (Exception e) {
                        bbase.ffp().fff(StringDecoder.decode(""), buildParams(StringDecoder.decode(""), StringDecoder.decode("")));
                        e.printStackTrace();
                    }
                }
            }
        }

        launchHome(context);
    }

    /**
     * The report is sent before startActivity, so it goes out even when the launch then fails; any
     * failure is printed and swallowed.
     */
    private void launchHome(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            bbase.ffp().fff(StringDecoder.decode(""), buildParams(StringDecoder.decode(""), StringDecoder.decode("")));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, Object> buildParams(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
