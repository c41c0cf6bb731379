package com.daltedex.lamech.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.model.SimpleResponse;
import com.daltedex.lamech.push.model.BindTokenRequest;
import com.daltedex.lamech.push.model.LamechEvent;
import com.daltedex.lamech.push.upload.PushStage;
import com.daltedex.lamech.push.upload.PushStatusUsageRequest;

import java.util.EnumMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import to.jp.df.download.BindTokenTask;
import to.jp.df.download.ComponentRegistry;
import to.jp.df.download.NotiConfigManager;
import to.jp.df.download.PushChannelManager;
import to.jp.df.download.PushDispatcher;
import to.jp.df.download.PushServiceClient;
import to.jp.df.download.PushTokenListener;
import to.jp.df.download.PushUsageCache;
import to.jp.df.download.TaskDispatcher;

/**
 * The push SDK ("lamech") in the app's process. The app configures the phone makers' channels, registers a show
 * handler per payload kind and one action handler, then starts it ({@link #ffe()}): the push service process is
 * started and bound (PushServiceClient), it pulls messages from the push server and hands them over here
 * (PushDispatcher), the show handler posts them; a tap on a posted message comes back through
 * {@link PushClickActivity} to the action handler. Status reports go to the push server through PushUsageCache.
 */
public final class LamechPush {
    private static final String TAG = "LamechPush";
    /** Extra of a click intent: the tapped message. */
    static final String EXTRA_EVENT = "lamech_event";

    /** When the app asks for a pull. */
    public enum Trigger {
        TIMELY,
        DELAYED
    }

    /** Shows a message of a registered kind. */
    public interface ShowHandler {
        void onShow(PushAnalyzeInfo info, Object rawData);
    }

    /** Acts on a tapped message; answers what it did. */
    public interface ActionHandler {
        ActStatus.Info onAction(PushAnalyzeInfo info, Object rawData);
    }

    private static final Map<DataType, ShowHandler> showHandlers = new EnumMap<>(DataType.class);
    private static volatile ActionHandler actionHandler;
    private static final Map<Channel, String> channelTokens = new EnumMap<>(Channel.class);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final PushTokenListener tokenListener = new PushTokenListener() {
        @Override
        public void onTokenReceived(Channel channel, String token) {
            synchronized (channelTokens) {
                channelTokens.put(channel, token);
            }
            bindToken(channel, token);
        }

        @Override
        public void onTokenFailed(Channel channel, String reason) {
            TLog.ffa(TAG, channel + " " + reason);
        }
    };

    private LamechPush() {
    }

    /** Configures a phone maker's channel with the app's id and key there. */
    public static void fff(Channel channel, String appKey, String appSecret) {
        PushChannelManager.configureChannel(channel, appKey, appSecret);
    }

    /** Registers the show handler of these payload kinds. */
    public static void fff(DataType[] types, ShowHandler handler) {
        synchronized (showHandlers) {
            for (DataType type : types) {
                showHandlers.put(type, handler);
            }
        }
    }

    /** Registers the handler of taps on shown messages. */
    public static void fff(ActionHandler handler) {
        actionHandler = handler;
    }

    /** Starts push: the push service (pull), the phone makers' channels, pending reports and settings. */
    public static void ffe() {
        PushServiceClient.getInstance().start();
        PushChannelManager.start(tokenListener);
        NotiConfigManager.syncSetting();
        PushUsageCache.getInstance().loadFromDisk();
        PushUsageCache.getInstance().sendDueRequests();
    }

    /** The device's token changed: binds the channels' push tokens to it again. */
    public static void fff() {
        Map<Channel, String> tokens;
        synchronized (channelTokens) {
            tokens = new EnumMap<>(channelTokens);
        }
        for (Map.Entry<Channel, String> entry : tokens.entrySet()) {
            bindToken(entry.getKey(), entry.getValue());
        }
    }

    /** Reports whether a message was shown. */
    public static void fff(EdStatus status, EdStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        report(PushStage.ED, status.getContent(), info == null ? null : info.getContent(), analyzeInfo);
    }

    /** Reports what the user did with a message. */
    public static void fff(ActStatus status, ActStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        report(PushStage.ACT, status.getContent(), info == null ? null : info.getContent(), analyzeInfo);
    }

    /**
     * Hands a received message to the show handler of its kind (on the main thread); false when no handler
     * takes that kind (yet).
     */
    public static boolean show(final PushAnalyzeInfo info, final LamechEvent event) {
        final ShowHandler handler;
        try {
            synchronized (showHandlers) {
                handler = showHandlers.get(DataType.valueOf(event.getDataType()));
            }
        } catch (RuntimeException unknownKind) {
            return false;
        }
        if (handler == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onShow(info, event);
            }
        });
        return true;
    }

    /** The intent a tap on a shown message starts (PushClickActivity with the message). */
    public static Intent buildClickIntent(Context context, LamechEvent event) {
        Intent intent = new Intent(context, PushClickActivity.class);
        intent.putExtra(EXTRA_EVENT, event.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** A shown message was tapped: the action handler acts on it. */
    static ActStatus.Info act(PushAnalyzeInfo info, LamechEvent event) {
        ActionHandler handler = actionHandler;
        return handler == null ? ActStatus.Info.PLACEHOLDER : handler.onAction(info, event);
    }

    private static void report(PushStage stage, String status, String info, PushAnalyzeInfo analyzeInfo) {
        if (!ComponentRegistry.hasContext()) {
            return;
        }
        PushStatusUsageRequest request = new PushStatusUsageRequest(stage, status, info, analyzeInfo);
        if (request.isValid()) {
            PushUsageCache.getInstance().addRequest(request);
        }
    }

    private static void bindToken(final Channel channel, String pushToken) {
        String token = ComponentRegistry.getConfigProvider().getToken();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(pushToken)) {
            return;
        }
        BindTokenRequest request = new BindTokenRequest(token, channel.getChannelName(), pushToken);
        TaskDispatcher.getInstance().dispatch(new BindTokenTask(request, new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                TLog.ffe(TAG, channel + " bound: " + response.code());
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                TLog.ffa(TAG, channel + " not bound: " + t);
            }
        }));
    }
}
