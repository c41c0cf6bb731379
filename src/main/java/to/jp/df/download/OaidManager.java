package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.embedapplog.IOaidObserver;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class OaidManager {

    private static final String LOG_TAG = OaidManager.class.getSimpleName() + StringDecoder.decode("");
    @Nullable
    private static IOaidObserver observer;
    @Nullable
    private static Map<String, String> cachedIds = null;
    private static final OaidMapCallback idsCallback = new OaidMapCallback() {
        @Override
        public void onIdsLoaded(Map<String, String> ids) {
            cachedIds = ids;
            notifyObserver(new IOaidObserver.Oaid(ids.get(StringDecoder.decode(""))));
        }
    };

    /**
     * Starts both loaders.
     *
     * @param context a {@link Context} instance.
     * @param prefs   a {@link SharedPreferences} instance.
     */
    @AnyThread
    static void preload(Context context, SharedPreferences prefs) {
        DeviceIdentity.init(context, prefs);
        OaidLoader.init(context, prefs);
    }

    /**
     * Loads the ids, from the own loader first and else from the provider, and caches them in {@link #cachedIds}.
     *
     * @param context a {@link Context} instance.
     * @param prefs   a {@link SharedPreferences} instance.
     * @return the ids, or null.
     */
    @WorkerThread
    @Nullable
    static Map<String, String> loadIds(Context context, SharedPreferences prefs) {
        Map<String, String> rlt = null;

        // Method#1: load by the own loader.
        OaidLoader.OaidRecord loaderRlt = loadFromLoader(context, prefs);

        if (null != loaderRlt) {
            rlt = loaderRlt.toMap();
        } else {
            // Method#2: load by the provider.
            DeviceIdentity.Info providerRlt = loadFromProvider(context, prefs);

            if (null != providerRlt) {
                rlt = providerRlt.toMap();
            }
        }

        DrLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + rlt);
        cachedIds = rlt;
        return rlt;
    }

    @AnyThread
    static void setObserver(@Nullable IOaidObserver observer) {
        OaidManager.observer = observer;

        // Notify at once if the ids are already loaded.
        Map<String, String> ids = cachedIds;
        if (null != ids) {
            notifyObserver(new IOaidObserver.Oaid(ids.get(StringDecoder.decode(""))));
        }
    }

    private static void notifyObserver(@Nullable IOaidObserver.Oaid id) {
        if (null != id) {
            IOaidObserver current = OaidManager.observer;
            if (null != current) {
                current.onOaidLoaded(id);
            }
        }
    }

    private OaidManager() {
    }

    /**
     * Load the ids by the provider.
     *
     * @param context a {@link Context} instance.
     * @param prefs   a {@link SharedPreferences} instance.
     * @return a {@link DeviceIdentity.Info} instance or null.
     */
    @Nullable
    @WorkerThread
    private static DeviceIdentity.Info loadFromProvider(Context context, SharedPreferences prefs) {
        DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode(""));
        DeviceIdentity.Info info = null;

        if (null != context && null != prefs && DeviceIdentity.hasProvider(context)) {
            DeviceIdentity identity = DeviceIdentity.getInstance(context, prefs);
            info = identity.getInfo();

            // Not loaded yet: wait briefly for the callback.
            if (null == info) {
                final CountDownLatch latch = new CountDownLatch(1);
                final Holder<DeviceIdentity.Info> holder = new Holder<>();
                identity.setCallback(new ProviderResultCallback(holder, latch, idsCallback));

                try {
                    latch.await(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + (null != holder.value ? holder.value.toJson() : null));
                info = holder.value;
            } else {
                DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + info.toJson());
            }
        }

        return info;
    }

    /**
     * Load the ids by the own loader.
     *
     * @param context a {@link Context} instance.
     * @param prefs   a {@link SharedPreferences} instance.
     * @return an {@link OaidLoader.OaidRecord} instance or null.
     */
    @Nullable
    @WorkerThread
    private static OaidLoader.OaidRecord loadFromLoader(Context context, SharedPreferences prefs) {
        DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode(""));
        OaidLoader.OaidRecord rlt = null;

        if (null != context && null != prefs && OaidLoader.VendorOaidReader.isSupported()) {
            OaidLoader loader = OaidLoader.getInstance(context, prefs);
            rlt = loader.getInfo();

            // Not loaded yet: wait briefly for the callback.
            if (null == rlt) {
                final CountDownLatch latch = new CountDownLatch(1);
                final Holder<OaidLoader.OaidRecord> holder = new Holder<>();
                loader.setListener(new OaidResultCallback(holder, latch, idsCallback));

                try {
                    latch.await(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + (null != holder.value ? holder.value.toJson() : null));
                rlt = holder.value;
            } else {
                DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + rlt.toJson());
            }
        }

        return rlt;
    }

    interface ResultCallback<T> {

        /**
         * Receive info.
         *
         * @param info the loaded info, or null.
         */
        void onResult(T info);
    }

    static class ProviderResultCallback implements ResultCallback<DeviceIdentity.Info> {

        private final Holder<DeviceIdentity.Info> holder;
        private final CountDownLatch latch;
        private final OaidMapCallback callback;

        ProviderResultCallback(Holder<DeviceIdentity.Info> holder, CountDownLatch latch, OaidMapCallback callback) {
            this.holder = holder;
            this.latch = latch;
            this.callback = callback;
        }

        @Override
        public void onResult(DeviceIdentity.Info info) {
            holder.value = info;

            if (null != info) {
                Map<String, String> ids = info.toMap();

                if (null != ids) {
                    this.callback.onIdsLoaded(ids);
                }
            }

            this.latch.countDown();
        }

    }

    static class OaidResultCallback implements ResultCallback<OaidLoader.OaidRecord> {

        private final Holder<OaidLoader.OaidRecord> holder;
        private final CountDownLatch latch;
        private final OaidMapCallback callback;

        OaidResultCallback(Holder<OaidLoader.OaidRecord> holder, CountDownLatch latch, OaidMapCallback callback) {
            this.holder = holder;
            this.latch = latch;
            this.callback = callback;
        }

        @Override
        public void onResult(OaidLoader.OaidRecord info) {
            holder.value = info;

            if (null != info) {
                Map<String, String> ids = info.toMap();

                if (null != ids) {
                    this.callback.onIdsLoaded(ids);
                }
            }

            this.latch.countDown();
        }
    }

}
