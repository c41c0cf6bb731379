package to.jp.df.download;

import android.os.IBinder;

/**
 * Told when the connection to the download service in its own process comes and goes.
 */
public interface ConnectionListener {
    void onConnected(IBinder binder);

    void onDisconnected();
}
