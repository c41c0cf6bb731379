/*
 * Routes plugin events to a host callback. init wraps the host Options in OptionsWrapper and hands
 * it to the PluginManager singleton as its EventListener; on each event the wrapper reads a type
 * and key from the current config, encrypts the event JSON with that key, and passes module, event
 * name and a two-entry map to the host.
 */
package com.daltedex.ads.naga;

import android.content.Context;

import com.daltedex.ads.naga.core.AdUtils;
import com.daltedex.ads.naga.core.ConfigEntry;
import com.daltedex.ads.naga.core.ConfigManager;
import com.daltedex.ads.naga.core.EventListener;
import com.daltedex.ads.naga.core.EventPayload;
import com.daltedex.ads.naga.core.PluginManager;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class NagaPlugins {

    public static void init(Context context, NagaPlugins.Options options) {
        PluginManager pluginManager = PluginManager.Holder.INSTANCE;
        pluginManager.init(context, new NagaPlugins.OptionsWrapper(options));
    }

    public static class OptionsWrapper implements EventListener {

        public Options options;

        public OptionsWrapper(Options options) {
            this.options = options;
        }

        @Override
        public void onEvent(String module, String eventName, String json) {
            String event = StringDecoder.decode("") + module +  StringDecoder.decode("") +  eventName + StringDecoder.decode("") + json;
            try {
                final ConfigEntry configEntry = ConfigManager.getInstance().getConfig();
                final String configVal = configEntry.getString(StringDecoder.decode(""));
                final EventPayload eventPayload;
                try {
                    // The limit of 2 splits only at the first separator, so content keeps any
                    // later ones; a missing config value, a missing separator or a non-numeric
                    // type makes this block throw and the event is dropped silently.
                    final String[] eventConfig = configVal.split(StringDecoder.decode(""), 2);
                    final int eventType = Integer.parseInt(eventConfig[0]);
                    final String content = eventConfig[1];
                    eventPayload = new EventPayload(eventType, content);
                } catch (Throwable throwable) {
                    return;
                }

                // Only the JSON payload is encrypted; module and eventName reach the host as plain
                // strings.
                String encrypt = AdUtils.encryptWithPublicKey(eventPayload.content, json);
                Map<String, Object> eventMap = new HashMap<>(2);
                eventMap.put(StringDecoder.decode(""), eventPayload.type);
                eventMap.put(StringDecoder.decode(""), encrypt);
                // Without host Options the event is still processed but delivered nowhere.
                if (options != null) {
                    options.onEvent(module, eventName, eventMap);
                }
            } catch (Throwable throwable) {

            }
        }
    }
    public interface Options {
        /**
         * 得到Naga Ads生成的事件，其中module+event是事件名
         * @param module 模块
         * @param event 事件
         * @param json 第三方的加密数据
         */
        void onEvent(String module, String event, Map<String, Object> json);
    }
}
