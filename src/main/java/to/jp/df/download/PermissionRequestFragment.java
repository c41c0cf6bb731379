/*
 * Fragment that opens a system settings screen for this app, trying up to four intents in order.
 * When it returns, it passes the result of NotificationPermissionHelper.isNotificationEnabled() to
 * that helper's callbacks. Each intent builder resolves a context first, preferring the runtime's
 * app context over the host activity's, and returns null when neither is available. The vendor
 * builder picks a component or an action by matching the lowercased manufacturer name and the SDK
 * level.
 */
package to.jp.df.download;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class PermissionRequestFragment extends Fragment {

    // Tries each settings intent in turn until one can be started.
    public void requestPermission() {
        // All attempts use request code 1000, so onActivityResult handles them alike. Any
        // Throwable from one attempt moves on to the next.
        try {
            startActivityForResult(buildPackageExtrasIntent(), 1000);
        } catch (Throwable error) {
            try {
                startActivityForResult(buildVendorIntent(), 1000);
            } catch (Throwable throwable) {
                try {
                    startActivityForResult(buildPackageUriIntent(), 1000);
                } catch (Throwable th) {
                    // This last attempt is not guarded, so its exception reaches the caller.
                    startActivityForResult(buildDefaultIntent(), 1000);
                }
            }
        }
    }

    public Intent buildVendorIntent() {
        Context context = resolveContext();
        if (context == null) return null;

        Intent intent;
        String packageName = context.getPackageName();
        // An empty manufacturer skips vendor matching and falls back to the package-URI intent
        // form.
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();

            if (manufacturer.contains(StringDecoder.decode(""))) {
                intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), packageName);
                intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
            } else if (manufacturer.contains(StringDecoder.decode(""))) {
                intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), packageName);
                // For this vendor, the component chosen depends on whether the SDK level is at
                // least 25.
                if (Build.VERSION.SDK_INT >= 25) {
                    intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                } else {
                    intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                }
            } else if (!manufacturer.contains(StringDecoder.decode("")) || Build.VERSION.SDK_INT >= 25) {
                Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
                intent = new Intent(StringDecoder.decode(""), uri);
            } else {
                intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), packageName);
                intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } else {
            Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
            intent = new Intent(StringDecoder.decode(""), uri);
        }
        return intent;
    }

    private Context resolveContext() {
        Context context = DownloadRuntime.getAppContext();
        // The activity fallback is skipped while the activity is finishing.
        if (context == null && getActivity() != null && !getActivity().isFinishing()) {
            context = getActivity().getApplicationContext();
        }
        return context;
    }

    public Intent buildPackageUriIntent() {
        Context context = resolveContext();
        if (context == null) return null;

        // The URI is a fixed prefix followed by the package name.
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        return new Intent(StringDecoder.decode(""), uri);
    }

    private Intent buildPackageExtrasIntent() {
        Context context = resolveContext();
        if (context == null) return null;

        Intent intent = new Intent(StringDecoder.decode(""));
        String packageName = context.getPackageName();
        // The same package name goes under three extra keys and the uid under two.
        int uid = context.getApplicationInfo().uid;

        intent.putExtra(StringDecoder.decode(""), packageName);
        intent.putExtra(StringDecoder.decode(""), packageName);
        intent.putExtra(StringDecoder.decode(""), packageName);
        intent.putExtra(StringDecoder.decode(""), uid);
        intent.putExtra(StringDecoder.decode(""), uid);

        return intent;
    }

    /**
     * Static and independent of any context, so it never returns null. It is the final fallback in
     * requestPermission.
     */
    public static Intent buildDefaultIntent() {
        return new Intent(StringDecoder.decode(""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The check runs for every request code and result code, because the state is read fresh
        // rather than taken from resultCode.
        if (NotificationPermissionHelper.isNotificationEnabled()) {
            NotificationPermissionHelper.notifyCallbacks(true);
        } else {
            NotificationPermissionHelper.notifyCallbacks(false);
        }
    }
}
