package to.jp.df.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.network.NetworkType;

/**
 * Tells which network the device is on now, and keeps the download speed the traffic monitor measured.
 */
public class NetworkTypeProvider {
    private static final NetworkTypeProvider INSTANCE = new NetworkTypeProvider();
    private volatile double bytesPerSecond;

    public static NetworkTypeProvider getInstance() {
        return INSTANCE;
    }

    public static NetworkTypeProvider create() {
        return INSTANCE;
    }

    /** A sample of the traffic monitor: bytes received in the given time. */
    public void recordSample(long bytes, long millis) {
        if (bytes < 0 || millis <= 0) {
            return;
        }
        double speed = bytes * 1000.0 / millis;
        bytesPerSecond = bytesPerSecond == 0 ? speed : (bytesPerSecond * 3 + speed) / 4;
    }

    public NetworkType getNetworkType() {
        try {
            Context context = DownloadRuntime.getAppContext();
            ConnectivityManager manager = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return NetworkType.NONE;
            }
            return network.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
        } catch (Throwable e) {
            return NetworkType.NONE;
        }
    }
}
