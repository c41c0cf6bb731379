/*
 * Singleton that connects the push library to the base library. install creates the instance once
 * and registers it with the base on every call. reset builds the preference store and the
 * environment provider, gives them and the context source to ComponentRegistry, and then applies
 * the config. Applying registers the configured vendor channels, the show and click handlers and a
 * log sink, starts the push library, and listens for activation changes. Delivery and activity
 * status callbacks go to the push library and are reported as events.
 */
package to.jp.df.download;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.business.bbase;
import com.daltedex.business.func.lamech.BBaseLamechHandler;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.Channel;
import com.daltedex.lamech.push.DataType;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;

import java.util.HashMap;
import java.util.Map;

public class PushManager3 implements PushStatusListener {

    private static final Object lock = new Object();
    private static PushManager3 instance;
    /**
     * Stored and returned unchanged by setPushEnabled and isPushEnabled.
     */
    private boolean enabled = false;
    private boolean autoStart = true;
    private PushConfig2 config;
    private PreferenceImpl storage;
    private EnvInfoProvider pushHandler;
    private InfoProvider actionListener;
    private PushFilter listener;

    public static void install() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushManager3();
                }
            }
        }
        bbase.fff.fff(instance);
    }

    private PushManager3() {
        // The config is created empty once and not replaced in this class, so reset applies
        // whatever its fields hold at that moment.
        config = PushConfig2.create();
    }

    @Override
    public void reset() {
        // Each reset builds a new store and provider and applies the config again, so a second
        // reset registers the handlers and calls addListener again.
        storage = new PreferenceImpl(bbase.ffc());
        pushHandler = new EnvInfoProvider();
        ComponentRegistry.getInstance().setContextSource(bbase::ffc);
        ComponentRegistry.getInstance().setConfigProvider(pushHandler);
        ComponentRegistry.getInstance().setSettingsProvider(storage);
        applyConfig(config);
    }

    private void applyConfig(@NonNull PushConfig2 pushConfig) {
        TLog.fff(LogBridge.wrap(PushManager3::logLine));
        // MI_PUSH and OPPO take their id and key pairs from the config; HUAWEI, VIVO and XINGE
        // register with empty strings; any other channel is skipped, and an empty list registers
        // none.
        for (Channel channel : pushConfig.channels) {
            switch (channel) {
                case MI_PUSH:
                    LamechPush.fff(channel, pushConfig.miAppId, pushConfig.miAppKey);
                    break;
                case OPPO:
                    LamechPush.fff(channel, pushConfig.oppoAppKey, pushConfig.oppoAppSecret);
                    break;
                case HUAWEI:
                case VIVO:
                case XINGE:
                    LamechPush.fff(channel, "", "");
                    break;
                default:
                    break;
            }
        }
        // Only this one data type is routed to handleShow; the click handler is registered next,
        // before the library is started.
        LamechPush.fff(new DataType[]{DataType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1}, this::handleShow);
        LamechPush.fff(this::handleAction);
        if (pushConfig.listener != null) {
            // Debug mode is set from the checker only when one is configured.
            DebugConfig3.setDebug(pushConfig.listener.check());
        }
        LamechPush.ffe();
        // Each activation change triggers a timely refresh; if the app is already activated, one
        // trigger runs right away.
        ActivationManager.getInstance(bbase.ffc()).addListener(this::refreshPush);
        if (ActivationState.isActivated(bbase.ffc())) {
            onTrigger(LamechPush.Trigger.TIMELY);
        }
    }

    private static void logLine(TLog.LogLevel level, String tag, String message) {
        // Lines reach logcat only while the base flag is true, with the level name added to the
        // log tag.
        if (bbase.fff()) {
            Log.v(StringDecoder.decode("") + level.name(), tag + StringDecoder.decode("") + message);
        }
    }

    private void handleShow(PushAnalyzeInfo info, Object rawData) {
        bbase.fff(StringDecoder.decode(""), StringDecoder.decode("") + rawData);
        // A filter that accepts the message consumes it and the default show handling is skipped;
        // with no filter, every message goes to the default handler.
        if (listener != null && listener.accept(info, rawData)) {
            return;
        }
        BBaseLamechHandler.fff(bbase.ffc(), info, rawData, BBaseLamechHandler.HandleType.SHOW);
    }

    private ActStatus.Info handleAction(PushAnalyzeInfo info, Object rawData) {
        // With an action provider, its info is reported as a click and the batch id is passed to
        // the base unless the info is PLACEHOLDER; PLACEHOLDER is returned either way, so the
        // default click handling is skipped.
        if (actionListener != null) {
            ActStatus.Info provideInfo = actionListener.provideInfo(info, rawData);
            if (!ActStatus.Info.PLACEHOLDER.equals(provideInfo)) {
                bbase.fek().fff(ActStatus.CLICK, provideInfo, info);
                bbase.fea().fff(info.getBatchId());
            }
            return ActStatus.Info.PLACEHOLDER;
        } else {
            return handleClick(info, rawData);
        }
    }

    private void refreshPush(String token) {
        // The token argument is not read; any activation change triggers a refresh and calls the
        // library.
        onTrigger(LamechPush.Trigger.TIMELY);
        LamechPush.fff();
    }

    private void onTrigger(LamechPush.Trigger trigger) {
    }

    public ActStatus.Info handleClick(PushAnalyzeInfo info, Object rawData) {
        BBaseLamechHandler.fff(bbase.ffc(), info, rawData, BBaseLamechHandler.HandleType.CLICK);
        return ActStatus.Info.PLACEHOLDER;
    }

    @Override
    public String getPushTag() {
        // Before reset runs there is no store, and the tag is the empty string.
        if (storage != null) {
            return storage.getString(StringDecoder.decode(""), "");
        }
        return "";
    }

    @Override
    public void onEdStatus(@NonNull EdStatus status, @Nullable EdStatus.Info info, PushAnalyzeInfo pushAnalyzeInfo) {
        // Only statuses tied to a message are passed to the push library; every status is
        // reported, with a flag telling whether message details follow.
        if (pushAnalyzeInfo != null) {
            LamechPush.fff(status, info, pushAnalyzeInfo);
        }
        Map map = new HashMap();
        map.put(StringDecoder.decode(""), status.getContent());
        // A null info is reported as null content instead of failing.
        map.put(StringDecoder.decode(""), info != null ? info.getContent() : null);
        if (pushAnalyzeInfo == null) {
            map.put(StringDecoder.decode(""), false);
        } else {
            map.put(StringDecoder.decode(""), true);
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getBatchId());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getCustom());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getDataType());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getPushChannel());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getPushId());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getPushSource());
        }
        bbase.ffp().fff(StringDecoder.decode(""), map);
    }

    @Override
    public void onActStatus(@NonNull ActStatus status, @Nullable ActStatus.Info info, PushAnalyzeInfo pushAnalyzeInfo) {
        // Activity statuses are handled the same way as delivery statuses in onEdStatus.
        if (pushAnalyzeInfo != null) {
            LamechPush.fff(status, info, pushAnalyzeInfo);
        }
        Map map = new HashMap();
        map.put(StringDecoder.decode(""), status.getContent());
        map.put(StringDecoder.decode(""), info != null ? info.getContent() : null);
        if (pushAnalyzeInfo == null) {
            map.put(StringDecoder.decode(""), false);
        } else {
            map.put(StringDecoder.decode(""), true);
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getBatchId());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getCustom());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getDataType());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getPushChannel());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getPushId());
            map.put(StringDecoder.decode(""), pushAnalyzeInfo.getPushSource());
        }
        bbase.ffp().fff(StringDecoder.decode(""), map);
    }

    @Override
    public boolean isPushEnabled() {
        return enabled;
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
