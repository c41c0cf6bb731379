/*
 * Push channel built on the Mi push wrapper. initialize stores the context, and setPushInfo stores
 * the app id, key and listener. start registers this object as the wrapper's callback and then
 * requests registration, but only in the main process and only when both id and key are set.
 * getToken returns the token field, which starts as an empty string.
 */
package to.jp.df.download;

import android.content.Context;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.mipushw.IXiaomiPushCallback;
import com.daltedex.lamech.mipushw.MiPushClientWrapper;

public class XiaomiPushAgent implements IXiaomiPushCallback, to.jp.df.download.PushChannel
{
    private static final String TAG = "";

    private PushTokenListener callback;
    private String appId;
    private String appKey;
    private String token = "";
    private Context context;

    @Override
    public void initialize(Context context)
    {
        this.context = context;
    }

    @Override
    public void setPushInfo(String appId, String appKey, PushTokenListener callback)
    {
        this.appId = appId;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void start()
    {
        // start depends on initialize having run, since both the process check and registration
        // use the stored context.
        if (!ProcessUtils.isMainProcess(context))
        {
            // Push is only registered from the main process.
            return;
        }
        // Register a listener to receive the token.
        MiPushClientWrapper.registerPushCallback(this);

        // Without both values, the callback is still registered but no registration is requested.
        if (appId != null && appKey != null)
        {
            TLog.ffe(TAG, StringDecoder.decode("") + appId + StringDecoder.decode("") + appKey);
            MiPushClientWrapper.registerPush(context, appId, appKey);
            TLog.ffe(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public String getToken()
    {
        return token;
    }
}
