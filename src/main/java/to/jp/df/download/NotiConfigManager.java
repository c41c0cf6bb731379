/*
 * Keeps a local notification on/off setting and the last value the server accepted, caching both
 * in static fields that are loaded lazily from the settings provider. setNotification stores the
 * local value only while no value is stored. syncSetting uploads the local value when it differs
 * from the remote one. Uploads go through a ThrottledRunner built on the main looper with a
 * three-second interval, and are sent only when a token exists. A successful response updates the
 * cached remote value and writes the setting to the provider.
 */
package to.jp.df.download;

import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.model.SimpleResponse;
import com.daltedex.lamech.push.model.NotiConfigRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * local:
 * -1: uninitialized
 * 0: disabled
 * 1: enabled
 * <p>
 * remote:
 * -1: not synced
 * 0: disabled
 * 1: enabled
 */

public class NotiConfigManager {

    public static final String TAG = StringDecoder.decode("");

    private static final String LOCAL_SETTING_KEY = StringDecoder.decode("");
    private static final String REMOTE_SETTING_KEY = StringDecoder.decode("");

    private static int cachedLocal = -1;    // not loaded yet
    private static int cachedRemote = -1;   // not loaded yet; -2 is returned when unavailable

    public static void setNotification(boolean isEnabled)
    {
        if (!ComponentRegistry.hasContext() ||
            ComponentRegistry.getSettingsProvider().getClass() == NoOpKeyValueStore.class)
        {
            return;
        }

        // The check reads the stored value, not cachedLocal, so once any value is stored later
        // calls have no effect. Example: setNotification(false) followed by setNotification(true)
        // leaves 0.
        if (ComponentRegistry.getSettingsProvider().getInt(LOCAL_SETTING_KEY, -1) == -1)
        {
            // Set a fixed value only when it is (re)set.
            cachedLocal = isEnabled ? 1 : 0;
            ComponentRegistry.getSettingsProvider().putInt4(LOCAL_SETTING_KEY, cachedLocal);

            scheduleUpload(cachedLocal);
        }
    }

    private static int getLocalSetting()
    {
        if (cachedLocal == -1)
        {
            if (!ComponentRegistry.hasContext())
            {
                // -2 is returned without being cached, so the next call tries again once a context
                // exists.
                return -2;
            }
            // The default here is 1, so a setting that was never stored counts as enabled, while
            // setNotification's check uses -1 to detect that case.
            cachedLocal = ComponentRegistry.getSettingsProvider().getInt(LOCAL_SETTING_KEY, 1);
        }
        return cachedLocal;
    }

    private static int getRemoteSetting()
    {
        if (cachedRemote == -1)
        {
            if (!ComponentRegistry.hasContext() ||
                ComponentRegistry.getSettingsProvider().getClass() == NoOpKeyValueStore.class)
            {
                return -2;
            }
            // -1 stays cached when nothing is stored, so each call reads the provider again until
            // a sync succeeds.
            cachedRemote = ComponentRegistry.getSettingsProvider().getInt(REMOTE_SETTING_KEY, -1);
        }
        return cachedRemote;
    }


    public static void syncSetting()
    {
        final int localSetting = getLocalSetting();
        final int remoteSetting = getRemoteSetting();

        // If either side is unavailable, the sync is skipped entirely.
        if (localSetting == -2 || remoteSetting == -2)
        {
            TLog.ffk(TAG, StringDecoder.decode(""));
            return;
        }

        // Example: local 1 and remote -1 (never synced) differ, so 1 is uploaded; local 0 and
        // remote 0 match, so nothing is sent.
        if (localSetting == remoteSetting)
        {
            TLog.ffe(TAG, StringDecoder.decode("") + localSetting);
            return;
        }

        scheduleUpload(localSetting);
    }

    public static boolean isNotificationEnabled()
    {
        // Any value other than 0 counts as enabled, including -2 when no context exists.
        return ((getLocalSetting() != 0));
    }

    private static ThrottledRunner handler = new ThrottledRunner(Looper.getMainLooper(), 3 * DateUtils.SECOND_IN_MILLIS);

    private static void scheduleUpload(final int setting)
    {
        TLog.ffe(TAG, StringDecoder.decode("") + setting);
        // The runnable captures this setting; how repeated calls within the interval are merged is
        // up to ThrottledRunner.
        handler.throttle(new Runnable() {
            @Override public void run() { uploadSetting(setting); }
        });
    }

    private static void uploadSetting(final int setting)
    {
        // Without a token no request is made and nothing is retried here; a later syncSetting call
        // tries again because the remote value has not changed.
        if (TextUtils.isEmpty(ComponentRegistry.getConfigProvider().getToken()))
        {
            return;
        }

        final NotiConfigRequest request = new NotiConfigRequest(setting);
        TLog.ffe(TAG, StringDecoder.decode("") + setting);
        Callback<SimpleResponse> callback = new Callback<SimpleResponse>() {
            @Override
            public void onResponse(@NonNull Call<SimpleResponse> call, Response<SimpleResponse> response) {
                SimpleResponse resp = response.body();
                // Code 0 in the body counts as success; a null body or any other code is logged
                // and the cached remote value stays as it was.
                if (resp != null && resp.getCode() == 0) {
                    TLog.ffk(StringDecoder.decode(""), StringDecoder.decode("") + setting);
                    cachedRemote = setting;
                    ComponentRegistry.getSettingsProvider().putInt4(StringDecoder.decode(""), setting);
                } else {
                    TLog.ffa(StringDecoder.decode(""), StringDecoder.decode("") + (resp == null ? response.toString() : resp.getCode()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<SimpleResponse> call, Throwable t) {
                TLog.ffa(StringDecoder.decode(""), StringDecoder.decode("") + t.toString());
            }
        };
        // The request goes through TaskDispatcher, and the callback above runs when the response
        // or failure arrives.
        TaskDispatcher.getInstance().dispatch(new PushRequest(request, callback));
    }

}
