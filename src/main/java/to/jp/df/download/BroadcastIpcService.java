/*
 * Adds a third intent route on top of BaseIpcService: a broadcast whose action is the package
 * name, a separator and this class's name. The receiver unwraps an Intent carried as a parcelable
 * extra and passes it to onGetIntent. It is registered in onCreate and unregistered in onDestroy,
 * so it lives exactly as long as the service.
 */
package to.jp.df.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastIpcService extends BaseIpcService {

    public static final String action = StringDecoder.decode("");
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, final Intent intent) {
            Logger2.logDebug(StringDecoder.decode("") + className);
            final Intent newIntent = intent.getParcelableExtra(StringDecoder.decode(""));
            Logger2.logDebug(StringDecoder.decode("") + newIntent + className);
            // A broadcast without the wrapped intent is logged and dropped.
            if (newIntent == null) {
                Logger2.logError(StringDecoder.decode("") + newIntent);
                return;
            }
            // Lets the inner intent unmarshal extras whose classes come from this app's class
            // loader.
            newIntent.setExtrasClassLoader(getClassLoader());
            onGetIntent(newIntent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        // The action embeds the runtime class name, so each subclass receives only broadcasts
        // addressed to it.
        filter.addAction(PackageNameHolder.getPackageName(this) + StringDecoder.decode("") + getClass().getName());
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
