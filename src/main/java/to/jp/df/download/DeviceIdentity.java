/*
 * Obtains an OAID and a limit-tracking flag from a provider app's bound service and delivers them
 * as an Info to one registered callback. The single instance, created by the first init or
 * getInstance, starts a background task that republishes any Info cached as JSON in the given
 * SharedPreferences, then binds the service, waits for its answer and persists a fresh result.
 * Each publish builds the Info on a separate background runnable, stores it for getInfo and calls
 * the callback if one is set by then. A persistent random tag and a run counter from the same
 * preferences are attached to each result.
 */
package to.jp.df.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.embed_bdtracker.IOaidService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceIdentity {

    private static final String TAG = DeviceIdentity.class.getSimpleName() + StringDecoder.decode("");

    /**
     * Written once under the class lock; volatile so the unlocked check in getInstance sees a
     * fully constructed object.
     */
    private static volatile DeviceIdentity instance = null;

    /**
     * Read when a publish runs, so a callback set after that point misses that result, though
     * getInfo still returns it.
     */
    private OaidManager.ResultCallback resultCallback;
    /**
     * Last published result; null until a publish runs, and stays null for good if the constructor
     * returned early.
     */
    private Info info;

    /**
     * Only the first call's context and preferences are used; later calls get the existing
     * instance.
     */
    public static void init(Context context, SharedPreferences preferences) {
        DrLog.logDebug(StringDecoder.decode(""), TAG + StringDecoder.decode(""));
        getInstance(context, preferences);
    }

    static DeviceIdentity getInstance(Context context, SharedPreferences preferences) {
        if (null == instance) {
            synchronized (DeviceIdentity.class) {
                if (null == instance) {
                    instance = new DeviceIdentity(context, preferences);
                }
            }
        }

        return instance;
    }

    /**
     * An instance is created and cached even when this returns early: with a null context or no
     * provider installed no task starts, info stays null, the callback never fires, and later
     * calls do not retry.
     */
    private DeviceIdentity(Context context, final SharedPreferences preferences) {
        if (null == context) {
            return;
        }

        if (!hasProvider(context.getApplicationContext())) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        // Shared by both publish calls; it keeps the cached builder when the fresh query yields no
        // OAID, so the second publish sends the cached value again.
        final Holder<Info.Builder> holder = new Holder<>();

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The tag is created once as a random UUID and reused on every later run, so it
                // stays the same across launches until the preferences are cleared.
                String tag = preferences.getString(StringDecoder.decode(""), "");
                if (TextUtils.isEmpty(tag)) {
                    tag = UUID.randomUUID().toString();
                    preferences.edit()
                            .putString(StringDecoder.decode(""), tag)
                            .apply();
                }

                // Count of earlier runs; this run's result carries the value read here while the
                // stored count becomes retries + 1, e.g. a first launch reports 0 and stores 1.
                int retries = preferences.getInt(StringDecoder.decode(""), 0);

                // A missing, empty or unparsable stored JSON gives an empty builder, which fails
                // isValid, so nothing is published from the cache.
                Info.Builder builder = Info.Builder.fromJson(preferences.getString(StringDecoder.decode(""), ""));
                if (builder.isValid()) {
                    DrLog.logDebug(StringDecoder.decode(""), TAG + StringDecoder.decode("") + builder.build().toJson());
                    holder.value = builder;
                    publish(holder);
                }

                // Blocks this background task until the service connection answers or an error is
                // recorded.
                builder = queryOaid(appContext);
                builder.setTag(tag)
                        .setRetries(retries);
                preferences.edit()
                        .putInt(StringDecoder.decode(""), retries + 1)
                        .apply();

                // Only a non-empty OAID is persisted and replaces the cached builder; on failure
                // both the stored JSON and holder keep the cached value, if any.
                if (!TextUtils.isEmpty(builder.oaid)) {
                    builder.setTimestamp(System.currentTimeMillis());
                    // expiresAt receives the version code of the package looked up in
                    // getVersionCode, or -1 when that package is not found.
                    builder.setExpiresAt(getVersionCode(context));
                    preferences.edit()
                            .putString(StringDecoder.decode(""), builder.build().toJson())
                            .apply();
                    DrLog.logDebug(StringDecoder.decode(""), TAG + StringDecoder.decode("") + builder.build().toJson());
                    holder.value = builder;
                }
                // Second publish: the fresh result if one was obtained, else the cached one again,
                // else nothing, so a callback can see up to two results per run.
                publish(holder);
            }

            // holder.value is read when the posted runnable runs, not when publish is called, so
            // the first publish can already carry the fresh builder if the query finished in
            // between.
            private void publish(final Holder<Info.Builder> holder) {
                if (null != holder.value) {
                    ThreadUtils2.runNamedInBackground(StringDecoder.decode(""), new Runnable() {
                        @Override
                        public void run() {
                            info = holder.value.build();
                            DrLog.logDebug(StringDecoder.decode(""), TAG + StringDecoder.decode("") + info.toJson());
                            if (null != resultCallback) {
                                resultCallback.onResult(info);
                            }
                        }
                    });
                }
            }
        };
        ThreadUtils2.runNamedInBackground(StringDecoder.decode(""), task);
    }

    /**
     * Returns -1 when the package is not installed; the int versionCode is widened to long.
     */
    private long getVersionCode(Context context) {
        int version = -1;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecoder.decode(""), 0);
            if (null != packageInfo) {
                version = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Holds one callback; a later call replaces the earlier one.
     */
    void setCallback(OaidManager.ResultCallback callback) {
        this.resultCallback = callback;
    }

    @Nullable
    Info getInfo() {
        return info;
    }

    /**
     * Never returns null: on a RemoteException or any throwable from binding or waiting, the stack
     * trace is added to errors and the OAID stays null, which makes isValid false.
     */
    @NonNull
    private Info.Builder queryOaid(final Context context) {
        final Info.Builder builder = new Info.Builder();
        try {
            final long start = SystemClock.elapsedRealtime();
            // One count, released in onServiceConnected's finally block, so the wait ends whether
            // the remote calls succeed or throw.
            final CountDownLatch latch = new CountDownLatch(1);
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setPackage(StringDecoder.decode(""));

            context.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    DrLog.logDebug(StringDecoder.decode(""), TAG + StringDecoder.decode(""));

                    IOaidService oaidService = IOaidService.Stub.asInterface(service);
                    try {
                        String oaid = oaidService.getOaid();
                        boolean limitTracking = oaidService.isLimitTracking();
                        // durationMillis spans from just before binding to the answer, measured
                        // with elapsedRealtime so wall-clock changes do not skew it.
                        builder.setOaid(oaid)
                                .setLimitTracking(limitTracking)
                                .setTimestamp(System.currentTimeMillis())
                                .setDurationMillis(SystemClock.elapsedRealtime() - start);
                        DrLog.logDebug(StringDecoder.decode(""), TAG + StringDecoder.decode("") + oaid + StringDecoder.decode("") + limitTracking);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        builder.addError(Log.getStackTraceString(e));
                    } finally {
                        latch.countDown();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    DrLog.logDebug(StringDecoder.decode(""), TAG + StringDecoder.decode(""));
                }
            }, Context.BIND_AUTO_CREATE);
            // 等待服务连接回调
            latch.await();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            builder.addError(Log.getStackTraceString(throwable));
        }

        // Returns a copy, so later writes through the builder captured by the connection callback
        // do not reach the returned one.
        return new Info.Builder(builder);
    }

    /**
     * Checked before any binding; the constructor starts no work when this is false.
     */
    static boolean hasProvider(Context context) {
        return ThreadUtils2.isPackageInstalled(context, StringDecoder.decode(""));
    }

    /**
     * Immutable snapshot of one result; the error list is copied at construction, so later builder
     * changes do not show through.
     */
    static final class Info {

        final String oaid;
        final String tag;
        final boolean limitTracking;
        final long durationMillis;
        final long timestamp;
        private final List<String> errors;
        private final int retries;
        private final long expiresAt;

        Info(String oaid, String tag, boolean limitTracking, long durationMillis, long timestamp, List<String> errors, int retries, long expiresAt) {
            this.oaid = oaid;
            this.tag = tag;
            this.limitTracking = limitTracking;
            this.durationMillis = durationMillis;
            this.timestamp = timestamp;
            this.errors = Collections.unmodifiableList(new ArrayList<>(errors)); // 返回只读对象
            this.retries = retries;
            this.expiresAt = expiresAt;
        }

        /**
         * Writes only oaid, limitTracking, durationMillis, tag and expiresAt; timestamp, retries
         * and errors are left out of the map and therefore out of toJson.
         */
        Map<String, String> toMap() {
            Map<String, String> map = new HashMap<>();
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), oaid);
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), String.valueOf(limitTracking));
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), String.valueOf(durationMillis));
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), tag);
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), String.valueOf(expiresAt));
            return map;
        }

        String toJson() {
            return new JSONObject(toMap()).toString();
        }

        /**
         * Mutable counterpart of Info, used both for parsing the cached JSON and for collecting a
         * live service answer.
         */
        static class Builder {

            private String oaid;
            private String tag;
            private boolean limitTracking;
            private long durationMillis;
            private long timestamp;
            /**
             * Copy-on-write, since errors can be added from the connection callback as well as
             * from the querying thread.
             */
            private List<String> errors = new CopyOnWriteArrayList<>();
            private int retries;
            private long expiresAt;

            Builder() {
            }

            /**
             * Gives the copy its own error list, so errors added to one builder afterwards do not
             * appear in the other.
             */
            Builder(Builder source) {
                this.oaid = source.oaid;
                this.tag = source.tag;
                this.limitTracking = source.limitTracking;
                this.durationMillis = source.durationMillis;
                this.timestamp = source.timestamp;
                this.errors = new CopyOnWriteArrayList<>(source.errors);
                this.retries = source.retries;
                this.expiresAt = source.expiresAt;
            }

            @NonNull
            static Builder fromJson(String json) {
                Builder builder = new Builder();
                if (TextUtils.isEmpty(json)) {
                    return builder;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    String oaid = object.optString(StringDecoder.decode(""));
                    String limitTracking = object.optString(StringDecoder.decode(""));
                    String durationMillis = object.optString(StringDecoder.decode(""));
                    String timestamp = object.optString(StringDecoder.decode(""));
                    String tag = object.optString(StringDecoder.decode(""));
                    String retries = object.optString(StringDecoder.decode(""));
                    String expiresAt = object.optString(StringDecoder.decode(""));

                    builder.setOaid(oaid)
                            .setLimitTracking(Boolean.valueOf(limitTracking))
                            .setDurationMillis(ThreadUtils2.parseLongOr(durationMillis, -1))
                            .setTimestamp(ThreadUtils2.parseLongOr(timestamp, -1))
                            .setTag(tag)
                            .setRetries(ThreadUtils2.parseIntOr(retries, -1))
                            .setExpiresAt(ThreadUtils2.parseLongOr(expiresAt, -1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return builder;
            }

            Builder setOaid(String oaid) {
                this.oaid = oaid;
                return this;
            }

            Builder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            Builder setLimitTracking(boolean limitTracking) {
                this.limitTracking = limitTracking;
                return this;
            }

            Builder setDurationMillis(long durationMillis) {
                this.durationMillis = durationMillis;
                return this;
            }

            Builder setTimestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            Builder addError(String error) {
                errors.add(error);
                return this;
            }

            Builder setRetries(int retries) {
                this.retries = retries;
                return this;
            }

            Builder setExpiresAt(long expiresAt) {
                this.expiresAt = expiresAt;
                return this;
            }

            /**
             * Each call makes a new Info whose constructor copies the current errors.
             */
            Info build() {
                return new Info(oaid, tag, limitTracking, durationMillis, timestamp, errors, retries, expiresAt);
            }

            /**
             * Validity depends on the OAID alone; a builder with a tag and counters but no OAID is
             * not valid.
             */
            boolean isValid() {
                return !TextUtils.isEmpty(oaid);
            }
        }
    }
}
