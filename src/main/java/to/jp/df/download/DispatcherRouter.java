/*
 * Singleton ServiceLauncher that picks a delegate by API level: ServiceDispatcher on Oreo and
 * later, ServiceStarter2 before that. startService hands the call to the delegate on the main
 * thread, running it inline when already there and posting it otherwise.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class DispatcherRouter extends Logger2 implements ServiceLauncher {

    private static final String TAG3 = StringDecoder.decode("");
    /**
     * Created when the class loads, so the delegate is fixed for the life of the process.
     */
    private static final DispatcherRouter INSTANCE = new DispatcherRouter();
    protected ServiceLauncher delegate;

    private DispatcherRouter() {
        if (isAtLeastOreo()) {
            delegate = new ServiceDispatcher();
            logDebug(StringDecoder.decode(""));
        } else {
            delegate = new ServiceStarter2();
        }
    }

    public static DispatcherRouter getInstance() {
        return INSTANCE;
    }

    @Override
    public void startService(@NonNull final Context context, @NonNull final Class<? extends BroadcastIpcService>
            serviceClass, @NonNull final Intent intent) {
        runOnMainThread(new Task() {
            @Override
            public void run() {
                // The base Task.run is empty, so this call has no effect.
                super.run();
                delegate.startService(context, serviceClass, intent);
            }
        });
    }
}
