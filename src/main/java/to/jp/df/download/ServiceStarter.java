package to.jp.df.download;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Launcher that starts services, ignoring security and state failures.
 */
public class ServiceStarter extends AbstractActivityLauncher {
    private static final String TAG = StringDecoder.decode("");

    @Override
    public void launchActivityClass(@NonNull Context context, @NonNull Class<? extends BaseIpcService> activityClass) {
        Intent startIntent = new Intent(context, activityClass);
        doStartService(context, startIntent);
    }

    @Override
    public void launchActivity(@NonNull Context context, @NonNull Intent intent) {
        doStartService(context, intent);
    }

    private void doStartService(@NonNull Context context, @NonNull Intent startIntent)
    {
        try
        {
            context.startService(startIntent);
        }
        catch (SecurityException se)
        {
            // catch illegal access to service
            se.printStackTrace();
        }
        catch (IllegalStateException ise)
         {
            // catch illegal state when the service can't be started
            ise.printStackTrace();
         }
    }
}
