/*
 * Process-wide singleton that forwards launch calls to a ServiceConnector on Oreo and later,
 * otherwise to a ServiceStarter, chosen once at construction.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class LaunchRouter extends Logger2 implements ActivityLauncher {

    private static final String TAG2 = StringDecoder.decode("");
    private static final LaunchRouter INSTANCE = new LaunchRouter();

    protected ActivityLauncher launcher;

    public static LaunchRouter getInstance() {
        return INSTANCE;
    }

    private LaunchRouter() {
        if (Logger2.isAtLeastOreo()) {
            launcher = new ServiceConnector();
            logDebug(StringDecoder.decode(""));
        } else {
            launcher = new ServiceStarter();
        }
    }

    @Override
    public void launchActivityClass(@NonNull final Context context, @NonNull final Class<? extends BaseIpcService> activity) {
        // Launch by class is wrapped in a Task for runOnMainThread, so delegation happens when
        // that task runs, whereas launchActivity delegates on the calling thread.
        runOnMainThread(new Task() {
            @Override
            public void run() {
                super.run();
                launcher.launchActivityClass(context, activity);
            }
        });
    }

    @Override
    public void launchActivity(@NonNull Context context, @NonNull Intent intent) {
        launcher.launchActivity(context, intent);
    }
}
