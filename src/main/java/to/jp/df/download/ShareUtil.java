/*
 * Opens a system share chooser with an email-style intent addressed to one recipient, whose body
 * lists app and device details. getAppVersion reads the running package's versionName through the
 * Application returned by bbase.ffc(), and returns a fixed decoded value when the lookup fails.
 * shareAppInfo puts a label before each value (package name, model, version, business info,
 * manufacturer, OS release, CPU ABI and channel) and starts the intent through
 * Intent.createChooser, so the user picks the target app. If starting fails, the error is only
 * printed.
 */
package to.jp.df.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.daltedex.business.base.ChannelConfig;
import com.daltedex.business.bbase;

public final class ShareUtil {
    public static final ShareUtil INSTANCE = new ShareUtil();

    private ShareUtil() {
    }

    /**
     * The same Application is fetched twice, once for its PackageManager and once for its package
     * name.
     */
    private final String getAppVersion() {
        try {
            Application application = bbase.ffc();
            Intrinsics.checkExpressionValueIsNotNull(application, StringDecoder.decode(""));
            PackageManager pm = application.getPackageManager();
            Application currentApplication = bbase.ffc();
            Intrinsics.checkExpressionValueIsNotNull(currentApplication, StringDecoder.decode(""));
            String versionName = pm.getPackageInfo(currentApplication.getPackageName(), 0).versionName;
            Intrinsics.checkExpressionValueIsNotNull(versionName, StringDecoder.decode(""));
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return StringDecoder.decode("");
        }
    }

    /**
     * shareToastText is used twice, as the subject extra and as the chooser title. title becomes
     * the first line of the body, followed by blank lines and then one labelled value per line.
     */
    public final void shareAppInfo(Context context, String receviceEMail, String shareToastText, String title) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(receviceEMail, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(shareToastText, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(title, StringDecoder.decode(""));
        String packageLabel = StringDecoder.decode("");
        String packageName = context.getPackageName();
        String modelLabel = StringDecoder.decode("");
        String model = Build.MODEL;
        String versionLabel = StringDecoder.decode("");
        String appVersion = getAppVersion();
        String businessLabel = StringDecoder.decode("");
        String businessInfo = bbase.fen();
        String manufacturerLabel = StringDecoder.decode("");
        String manufacturer = Build.MANUFACTURER;
        String releaseLabel = StringDecoder.decode("");
        String release = Build.VERSION.RELEASE;
        String abiLabel = StringDecoder.decode("");
        String abi = Build.CPU_ABI;
        String channelLabel = StringDecoder.decode("");
        ChannelConfig config = bbase.ffa();
        Intrinsics.checkExpressionValueIsNotNull(config, StringDecoder.decode(""));
        String channel = config.getChannel();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.parse(StringDecoder.decode("")));
        intent.setType(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), new String[]{receviceEMail});
        intent.putExtra(StringDecoder.decode(""), shareToastText);
        intent.putExtra(StringDecoder.decode(""),
                title + "\n\n\n\n" + packageLabel + packageName + "\n" + modelLabel + model + "\n" + versionLabel + appVersion + "\n"
                + businessLabel + businessInfo + "\n" + manufacturerLabel + manufacturer + "\n" + releaseLabel + release + "\n"
                + abiLabel + abi + "\n" + channelLabel + channel + "\n");
        intent.setFlags(268435456);
        try {
            // createChooser makes the system ask every time instead of reusing a default app; any
            // exception is printed, and the share then does nothing visible.
            context.startActivity(Intent.createChooser(intent, shareToastText));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
