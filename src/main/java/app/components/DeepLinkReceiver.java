/*
 * Receives broadcasts, logging each action and data uri. For the one expected action, it reads a
 * string extra, url-decodes it and passes the result to TokenRegistrar as the token for this
 * context. Other actions are only logged, and a null intent is ignored.
 */
package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.TokenRegistrar;

public class DeepLinkReceiver extends BroadcastReceiver {
    public static final String ACTION = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        bbase.log(StringDecoder.decode("") + action);
        bbase.log(StringDecoder.decode("") + intent.getDataString());

        if (ACTION.equals(action)) {
            String data = intent.getStringExtra(StringDecoder.decode(""));
            bbase.log(StringDecoder.decode("") + data);
            if (data != null) {
                // Uri.decode turns percent escapes back into characters, for example a%20b becomes
                // a b.
                data = Uri.decode(data);
            }

            if (data != null) {
                TokenRegistrar.setToken(context, data);
            }
        }
    }

}
