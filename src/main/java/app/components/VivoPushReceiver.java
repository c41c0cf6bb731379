package app.components;

import android.content.Context;

import com.vivo.push.PushClient;

import to.jp.df.download.PushChannel;
import to.jp.df.download.PushTokenListener;

/** The Vivo push channel: turns Vivo push on and keeps its registration id as the channel's token. */
public class VivoPushReceiver implements PushChannel {
    private Context context;
    private PushTokenListener callback;
    private String token = "";

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void setPushInfo(String appId, String appToken, PushTokenListener pushCallback) {
        this.callback = pushCallback;
    }

    @Override
    public void start() {
        final PushClient client = PushClient.getInstance(context);
        client.initialize();
        client.turnOnPush(state -> {
            String regId = client.getRegId();
            if (state == 0 && regId != null) {
                token = regId;
            }
        });
    }

    @Override
    public String getToken() {
        return token;
    }
}
