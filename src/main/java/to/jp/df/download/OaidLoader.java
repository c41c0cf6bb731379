/*
 * Loads a set of device identifiers through a provider class found by reflection, keeps the last
 * good set as JSON in SharedPreferences, and hands it to one listener. The single instance comes
 * from getInstance; its constructor starts a background task that first replays the stored record,
 * then reads fresh ids through VendorOaidReader, stores them and replays again. Each replay posts
 * another background task that sets cachedInfo and calls the listener, so getInfo stays null until
 * that task has run. OaidRecord carries the ids plus timing fields and converts to and from JSON
 * and a string map.
 */
package to.jp.df.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class OaidLoader {

    private static final String LOG_TAG = OaidLoader.class.getSimpleName() + StringDecoder.decode("");
    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully built instance.
     */
    private static volatile OaidLoader instance;

    /**
     * Written only by the posted notify task; null until the first record is delivered, and
     * replaced by any later delivery.
     */
    private OaidRecord cachedInfo;
    /**
     * Only one listener is kept; setListener replaces it, and a listener set after a delivery has
     * run is not called for that delivery.
     */
    private OaidManager.ResultCallback listener;

    /**
     * Starts loading the ids in the background.
     *
     * @param context a {@link Context} instance.
     * @param prefs   a {@link SharedPreferences} instance.
     */
    public static void init(Context context, final SharedPreferences prefs) {
        DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode(""));
        OaidLoader.getInstance(context, prefs);
    }

    /**
     * Get the singleton object.
     *
     * @param context a {@link Context} instance.
     * @param prefs   a {@link SharedPreferences} instance.
     * @return this class.
     */
    static OaidLoader getInstance(Context context, final SharedPreferences prefs) {
        // Double-checked locking: only the first call's context and prefs are used, and later
        // arguments are ignored.
        if (null == instance) {
            synchronized (OaidLoader.class) {
                if (null == instance) {
                    instance = new OaidLoader(context, prefs);
                }
            }
        }

        return instance;
    }

    /**
     * Reads the stored record and loads fresh ids in the background.
     *
     * @param context a {@link Context} instance.
     * @param prefs   a {@link SharedPreferences} instance.
     */
    private OaidLoader(Context context, final SharedPreferences prefs) {
        // When the context is null or the provider class could not be loaded, no task starts, so
        // this instance never gets a record and getInfo keeps returning null.
        if (context != null && VendorOaidReader.isSupported()) {
            final Context appCtx = context.getApplicationContext();
            // Shared by both deliveries: the stored record is put here first and is replaced only
            // if the fresh read yields a non-empty aaid.
            final Holder<OaidRecord> holder = new Holder<>();

            ThreadUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String uuid = prefs.getString(StringDecoder.decode(""), "");
                    int count;

                    // A random UUID is created once and persisted, so every record built
                    // afterwards carries the same requestId.
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = UUID.randomUUID().toString();
                        prefs.edit().putString(StringDecoder.decode(""), uuid).apply();
                    }

                    // Read load count.
                    count = prefs.getInt(StringDecoder.decode(""), 0);

                    // Read the stored record first.
                    OaidRecord record = OaidRecord.fromJson(prefs.getString(StringDecoder.decode(""), ""));

                    // A stored record is delivered at once only if isValid passes, so callers need
                    // not wait for the reflective reads.
                    if (record != null && record.isValid()) {
                        DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + record.toJson());
                        holder.value = record;
                        notifyListener(holder);
                    }

                    long start = SystemClock.elapsedRealtime();
                    VendorOaidReader reader = new VendorOaidReader(appCtx);
                    // delta is the wall time of the four reflective reads in the reader's
                    // constructor, e.g. a start at 5000 ms and an end at 5030 ms gives 30; it is
                    // stored as elapsedMillis.
                    long delta = SystemClock.elapsedRealtime() - start;
                    // The load count is bumped after every reader run, whether or not it produced
                    // ids.
                    prefs.edit().putInt(StringDecoder.decode(""), ++count).apply();

                    // Without a non-empty aaid the stored record stays in holder (if it was
                    // valid), and the final notify delivers it a second time.
                    if (!TextUtils.isEmpty(reader.aaid)) {
                        long timestamp = System.currentTimeMillis();
                        OaidRecord fresh = new OaidRecord(reader.oaid, reader.aaid, reader.vaid, reader.udid,
                            uuid, timestamp, delta);
                        prefs.edit().putString(StringDecoder.decode(""), fresh.toJson()).apply();
                        DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + fresh.toJson());
                        holder.value = fresh;
                    }

                    // The listener can thus be called twice per load, once with the stored record
                    // and once with the final one; with no valid stored record and no fresh ids it
                    // is not called.
                    notifyListener(holder);
                }

                // Does nothing for a null record; otherwise delivery runs on a further background
                // task, asynchronously to the load task.
                private void notifyListener(final Holder<OaidRecord> holder) {
                    if (holder.value != null) {
                        ThreadUtils2.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                cachedInfo = holder.value;
                                DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + cachedInfo.toJson());

                                if (listener != null) {
                                    listener.onResult(cachedInfo);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    void setListener(OaidManager.ResultCallback listener) {
        this.listener = listener;
    }

    @Nullable
    OaidRecord getInfo() {
        return cachedInfo;
    }

    /**
     * Looks up the provider class and its four Context-taking getters once, in the static
     * initializer; each instance calls all four getters on construction and keeps the results, any
     * of which may be null.
     */
    @SuppressLint("PrivateApi")
    final static class VendorOaidReader {

        private static Class<?> providerClass;
        private static Object providerInstance;
        private static Method oaidMethod;
        private static Method aaidMethod;
        private static Method vaidMethod;
        private static Method udidMethod;

        final String oaid;
        final String aaid;
        final String vaid;
        final String udid;

        static {
            try {
                // Any failure stops the remaining lookups and leaves later Method fields null;
                // isSupported checks only the class and instance, so invokeForId must cope with a
                // null Method.
                providerClass = Class.forName(StringDecoder.decode(""));
                // newInstance needs an accessible no-argument constructor, else the exception
                // lands in the catch below.
                providerInstance = providerClass.newInstance();
                oaidMethod = providerClass.getMethod(StringDecoder.decode(""), Context.class);
                aaidMethod = providerClass.getMethod(StringDecoder.decode(""), Context.class);
                vaidMethod = providerClass.getMethod(StringDecoder.decode(""), Context.class);
                udidMethod = providerClass.getMethod(StringDecoder.decode(""), Context.class);
                DrLog.logDebug(StringDecoder.decode(""), LOG_TAG + StringDecoder.decode("") + aaidMethod + StringDecoder.decode("") + oaidMethod);
            } catch (Exception e) {
                DrLog.logError(LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""), e);
            }

        }

        VendorOaidReader(Context context) {
            oaid = invokeForId(context, oaidMethod);
            aaid = invokeForId(context, aaidMethod);
            vaid = invokeForId(context, vaidMethod);
            udid = invokeForId(context, udidMethod);
        }

        static boolean isSupported() {
            return null != providerClass && providerInstance != null;
        }

        /**
         * Returns null when the instance or method is missing, when the call returns null or
         * throws, or when the result is not a String, since the cast's ClassCastException is
         * caught as well.
         */
        private static String invokeForId(Context context, Method method) {
            if (providerInstance != null && method != null) {
                try {
                    Object rlt = method.invoke(providerInstance, context);

                    if (null != rlt) {
                        return (String) rlt;
                    }
                } catch (Exception e) {
                    DrLog.logError(LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
            }

            return null;
        }

    }

    final static class OaidRecord {

        private final long elapsedMillis;

        final String oaid;
        final String vaid;
        final String aaid;
        final String udid;
        final String requestId;
        final long timestamp;

        OaidRecord(String oaid, String vaid, String aaid, String udid, String requestId, long timestamp, long elapsedMillis) {
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
            this.udid = udid;
            this.requestId = requestId;
            this.timestamp = timestamp;
            this.elapsedMillis = elapsedMillis;
        }

        /**
         * Null or empty input gives null, as does text that is not a JSON object; missing keys
         * default to empty strings and to -1 for the two longs, so a partial record can come back
         * and is then screened by isValid.
         */
        @Nullable
        static OaidRecord fromJson(@Nullable String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                JSONObject obj = new JSONObject(json);
                return new OaidRecord(
                    obj.optString(StringDecoder.decode(""), ""),
                    obj.optString(StringDecoder.decode(""), ""),
                    obj.optString(StringDecoder.decode(""), ""),
                    obj.optString(StringDecoder.decode(""), ""),
                    obj.optString(StringDecoder.decode(""), ""),
                    obj.optLong(StringDecoder.decode(""), -1),
                    obj.optLong(StringDecoder.decode(""), -1)
                );
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * org.json's put with a null value removes the key, so null ids are left out of the JSON
         * and return from fromJson as empty strings.
         */
        @NonNull
        String toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put(StringDecoder.decode(""), this.oaid);
                json.put(StringDecoder.decode(""), this.vaid);
                json.put(StringDecoder.decode(""), this.aaid);
                json.put(StringDecoder.decode(""), this.udid);
                json.put(StringDecoder.decode(""), this.requestId);
                json.put(StringDecoder.decode(""), this.timestamp);
                json.put(StringDecoder.decode(""), this.elapsedMillis);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json.toString();
        }

        /**
         * Only vaid, oaid, elapsedMillis and requestId go into the map; elapsedMillis is turned
         * into a string first, so that entry is never null.
         */
        Map<String, String> toMap() {
            Map<String, String> map = new HashMap<>();
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), this.vaid);
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), this.oaid);
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), String.valueOf(this.elapsedMillis));
            ThreadUtils2.putIfNotNull(map, StringDecoder.decode(""), this.requestId);
            return map;
        }

        /**
         * Validity rests on vaid alone; the other ids may be empty.
         */
        boolean isValid() {
            return !TextUtils.isEmpty(vaid);
        }
    }

}
