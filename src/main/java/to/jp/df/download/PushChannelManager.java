/*
 * Starts vendor push channels and reports their tokens to a PushTokenListener. configureChannel
 * stores the app key and secret for each channel that PushChannelChecker supports. start builds,
 * initialises and starts a PushChannel for each stored channel that PushSupportChecker also
 * supports. If any channel started, a Timer polls the active channels. A channel's token is
 * reported again when it changes or when the account token from ComponentRegistry changes.
 * configureChannel must therefore run before start for a channel to be used.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.Pair;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.Channel;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class PushChannelManager {

    private static final String TAG = "edi";
    /**
     * Account token seen at the last poll. start seeds it, so the first poll reports only channels
     * whose own token is new to lastTokens.
     */
    private static String lastToken;
    /**
     * A second configureChannel for the same channel replaces the earlier key and secret pair.
     */
    private static Map<Channel, Pair<String, String>> pendingConfigs = new ConcurrentHashMap<>();
    private static Map<Channel, PushChannel> activeChannels = new ConcurrentHashMap<>();

    private static PushTokenListener pushListener;
    private static Timer pollTimer;
    /**
     * Last reported token per channel. It is read and written only inside the timer task.
     */
    private static Map<Channel, String> lastTokens = new HashMap<>();

    public static void configureChannel(Channel channel, String appKey, String appSecret) {
        if (PushChannelChecker.isChannelSupported(channel)) {
            pendingConfigs.put(channel, new Pair<>(appKey, appSecret));
        }
    }

    public static void start(PushTokenListener pushListener) {
        lastToken = ComponentRegistry.getConfigProvider().getToken();

        PushChannelManager.pushListener = pushListener;
        // Walks Channel.values() rather than the map, so channels start in enum order. A channel
        // that is stored but unsupported is skipped.
        for (Channel channel : Channel.values()) {
            if (pendingConfigs.containsKey(channel) &&
                    PushSupportChecker.isChannelSupported(channel)) {
                Pair<String, String> appInfo = pendingConfigs.get(channel);
                PushChannel pushChannel = ChannelFactory.create(channel);
                // Each channel gets the application context rather than the registry's context
                // object.
                pushChannel.initialize(ComponentRegistry.getContext().getApplicationContext());
                pushChannel.setPushInfo(appInfo.first, appInfo.second, pushListener);
                pushChannel.start();

                // If start runs again, a channel is rebuilt and replaces its earlier entry.
                activeChannels.put(channel, pushChannel);
            }
        }

        if (!activeChannels.isEmpty()) {
            startPolling();
        }
    }

    private static void startPolling() {
        // At most one Timer is created. The running task reads activeChannels on every tick, so
        // channels added by a later start are still polled.
        if (pollTimer == null) {
            pollTimer = new Timer();
            // First run after 10 s, then every 60 s, on the Timer's background thread.
            pollTimer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       String newToken = ComponentRegistry.getConfigProvider().getToken();
                                       for (Map.Entry<Channel, PushChannel> entry : activeChannels.entrySet()) {
                                           if (entry == null) {
                                               continue;
                                           }

                                           Channel channel = entry.getKey();
                                           PushChannel pushChannel = entry.getValue();

                                           String oldToken = lastTokens.get(channel);
                                           if (pushChannel != null) {
                                               String channelToken = pushChannel.getToken();
                                               TLog.ffk(StringCodec.decode("ewdYXFpa"), channel.getChannelName() + StringCodec.decode("DQ==") + channelToken);

                                               // An empty channel token is neither reported nor
                                               // stored, so the channel is checked again on the
                                               // next tick.
                                               if (TextUtils.isEmpty(channelToken)) {
                                                   continue;
                                               }

                                               // Report again when either the account token or the channel token changed
                                               if (!TextUtils.equals(newToken, lastToken) || !TextUtils.equals(channelToken, oldToken)) {
                                                   // Example: channel token unchanged but account token
                                                   // changed from A to B. The channel is reported once
                                                   // this tick, lastToken becomes B, and the next tick
                                                   // stays quiet.
                                                   pushListener.onTokenReceived(channel, channelToken);
                                               }

                                               if (!TextUtils.equals(channelToken, oldToken)) {
                                                   lastTokens.put(channel, channelToken);
                                               }
                                           }
                                       }
                                       // Updated after the loop, so every channel in one tick
                                       // compares against the same previous account token.
                                       lastToken = newToken;
                                   }
                               },
                    10 * 1000,
                    60 * 1000);
        }
    }
}
