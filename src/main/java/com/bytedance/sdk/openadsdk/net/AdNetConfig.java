/*
 * Supplies the network library, through the AdConfig interface, with a version code, type, app
 * name, app key, device id, key list and a key-value store. Persisted values go through
 * CrossProcessSpClient under the one store name held in storeKey, so getStoredString reads what
 * storeValues wrote from any process that uses that client. No location is ever supplied.
 */
package com.bytedance.sdk.openadsdk.net;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.adnet.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.ClickIdProvider;
import com.bytedance.sdk.openadsdk.multipro.d.CrossProcessSpClient;

import java.util.Map;

import to.jp.df.download.StringDecoder;

public class AdNetConfig implements AdConfig {
    /**
     * Store name for every read and write below; the Context arguments of those methods play no
     * part in storage.
     */
    String storeKey = StringDecoder.fff("");
    private Context context;

    public AdNetConfig(Context context) {
        this.context = context;
    }

    @Override
    public int getSdkVersionCode() {
        return Integer.parseInt(StringDecoder.fff(""));
    }

    @Override
    public int getSdkType() {
        return 2801;
    }

    @Override
    public String getAppName() {
        return StringDecoder.fff("");
    }

    @Override
    public String getAppKey() {
        return StringDecoder.fff("");
    }

    @Override
    public String getDeviceId() {
        // Uses the Context given to the constructor, not a per-call one.
        return ClickIdProvider.getDeviceId(context);
    }

    @Override
    public String getStoredString(Context context, String key, String value) {
        return CrossProcessSpClient.getString(storeKey, key, value);
    }

    @Override
    public void storeValues(Context context, Map<String, ?> values) {
        // Writes each entry by its runtime type; values of other types, such as Double or null,
        // are skipped. Any Throwable ends the loop silently, and entries written before it stay
        // written.
        try {
            if (values == null) return;
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                Object value = entry.getValue();

                if (value instanceof Integer) {
                    CrossProcessSpClient.putInt(storeKey, entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    CrossProcessSpClient.putLong(storeKey, entry.getKey(), (Long) value);
                } else if (value instanceof Float) {
                    CrossProcessSpClient.putFloat(storeKey, entry.getKey(), (Float) value);
                } else if (value instanceof Boolean) {
                    CrossProcessSpClient.putBoolean(storeKey, entry.getKey(), (Boolean) value);
                } else if (value instanceof String) {
                    CrossProcessSpClient.putString(storeKey, entry.getKey(), (String) value);
                }
            }
        } catch (Throwable tr) {
            // ignore
        }
    }

    @Override
    public String[] getKeys() {
        return new String[]{
                StringDecoder.fff(""),
                StringDecoder.fff(""),
                StringDecoder.fff("")
        };
    }

    @Override
    public Address getLocation(Context context) {
        return null;
    }
}
