package to.jp.df.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import org.json.JSONObject;

import java.io.File;

/**
 * Helpers of the app download layer: where downloads go, the file name of a download, installing a finished APK,
 * the notification channel, the states a notification shows and the switches in a task's extra JSON.
 */
public final class DownloadUtils2 {
    private DownloadUtils2() {
    }

    /** The state a notification shows: 1 running, 2 paused, 3 ended (done, failed, canceled), 4 waiting, 0 none. */
    public static int convertStatus(int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return 1;
            case -2:
                return 2;
            case -1:
            case -3:
            case -4:
                return 3;
            case 7:
            case 8:
                return 4;
            default:
                return 0;
        }
    }

    public static String getDownloadDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The file name of a download: the last part of its address, else a name made from the address. */
    public static String getFileName(String url, String mimeType, String userAgent) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getLastPathSegment();
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return Integer.toHexString(url.hashCode());
    }

    public static Uri getFileUri(int downloadId, UriResolver resolver, Context context, String authority, File file) {
        if (file == null) {
            return null;
        }
        if (resolver != null) {
            Uri uri = resolver.resolveUri(authority, file.getAbsolutePath());
            if (uri != null) {
                return uri;
            }
        }
        return Uri.fromFile(file);
    }

    public static int getPackageFlags() {
        return PackageManager.GET_ACTIVITIES;
    }

    /** Opens the installer of a finished APK: 1 when it was opened, 2 when not. */
    public static int installApk(Context context, int downloadId, boolean fromUser) {
        return DownloadCenter.installApk(context, downloadId) ? 1 : 2;
    }

    public static boolean isApkNotNewer(Context context, String dir, String fileName) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        return CryptoUtils3.isApkNotNewer(context, new File(dir, fileName).getAbsolutePath());
    }

    public static boolean isAccentColorDefault(Context context) {
        return false;
    }

    /** A value (user agent) the download keeps. */
    public static boolean isSpecialValue(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static String formatFileSize(long bytes) {
        Context context = DownloadRuntime.getAppContext();
        return context == null ? String.valueOf(bytes) : Formatter.formatFileSize(context, bytes);
    }

    /** The channel download notifications are posted on (made once). */
    public static String ensureNotificationChannel(Context context) {
        String id = context.getPackageName();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(id) == null) {
                manager.createNotificationChannel(new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return id;
    }

    // The extra JSON of a task carries its switches under the keys DownloadCenter wrote them with.
    private static boolean flag(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return false;
        }
        try {
            return new JSONObject(extraJson).optBoolean(StringDecoder.decode(""), false);
        } catch (Exception e) {
            return false;
        }
    }

    /** The task shows no notification. */
    public static boolean hasJsonFlag(String extraJson) {
        return flag(extraJson);
    }

    /** The finished APK is not installed by itself. */
    public static boolean isJsonFlagBlocked(String extraJson) {
        return flag(extraJson);
    }

    /** The notification hides the network speed. */
    public static boolean isJsonFlagEnabled(String extraJson) {
        return flag(extraJson);
    }
}
