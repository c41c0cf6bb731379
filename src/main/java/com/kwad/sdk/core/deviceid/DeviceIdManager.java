/*
 * Finds a device identifier once, on a background thread, and caches it in the static deviceId.
 * The upper-cased manufacturer name selects one of several reader classes, each of which binds a
 * vendor service or queries a content provider. getDeviceId never blocks: when nothing is cached
 * it starts a load and returns the current value, so early callers can get an empty string. The
 * loading flag stops a second worker from starting while one is running, and the registered
 * callback receives the result on that worker thread.
 */
package com.kwad.sdk.core.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.deviceid.reader.ClassServiceReader;
import com.kwad.sdk.core.deviceid.reader.CursorIdReader;
import com.kwad.sdk.core.deviceid.reader.IdServiceClient;
import com.kwad.sdk.core.deviceid.reader.PackageIdClient;
import com.kwad.sdk.core.deviceid.reader.PackageServiceReader;
import com.kwad.sdk.core.deviceid.reader.ProviderCallReader;
import com.kwad.sdk.core.deviceid.reader.ProviderIdReader;
import com.kwad.sdk.core.deviceid.reader.ReflectIdReader;
import com.kwad.sdk.core.deviceid.reader.ServiceBinderReader;
import com.kwad.sdk.core.deviceid.reader.SignedIdClient;

import java.lang.reflect.Method;

import to.jp.df.download.StringDecoder;

public class DeviceIdManager {

    /**
     * An empty string means no id yet. The worker thread writes this field and callers read it,
     * with no locking.
     */
    private static String deviceId = "";

    /**
     * Set before any other check in loadDeviceId. It is cleared only when no context can be found
     * or after the worker thread finishes.
     */
    private static boolean loading;
    private static IdCallback callback;

    /**
     * Called on the loader thread after each load attempt, with the id that attempt produced,
     * which may be empty.
     */
    public interface IdCallback {
        @WorkerThread
        void onIdReady(String id);
    }

    /**
     * Returns at once. For example, a first call with an empty cache starts the worker and returns
     * "", and a later call returns whatever the worker stored.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            loadDeviceId(KsAdSDKImpl.get().getContext());
        }
        return deviceId;
    }

    /**
     * 这个方法控制容许重复调用,所以业务方可以不考虑多次调用的情况
     */
    public static void loadDeviceId(@Nullable Context context) {
        if (loading) {
            return;
        }
        loading = true;
        if (!TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Falls back to the SDK-wide context. If that is also null, clearing loading lets a later
        // call try again.
        if (context == null) {
            context = KsAdSDKImpl.get().getContext();
        }
        if (context == null) {
            loading = false;
            return;
        }
        // Only the application context reaches the worker, so a slow reader does not keep a
        // shorter-lived context such as an Activity alive.
        final Context appContext = context.getApplicationContext();
        // The readers block on binder waits of up to five seconds or on provider calls, so they
        // run off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceManufacturer = Build.MANUFACTURER.toUpperCase();
                // the manufacturer is matched by hash code first, then by the decoded name
                int vendor = -1;
                // vendor stays -1 when the hash matches no case, or when it matches but the exact
                // name comparison fails; -1 leads to the default branch of the next switch. The
                // numbers 0 to 14 only link this switch to the next one.
                switch (deviceManufacturer.hashCode()) {
                    case -2053026509:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 6;
                        }
                        break;
                    case -1712043046:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 10;
                        }
                        break;
                    case -1706170181:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 1;
                        }
                        break;
                    case -1134767290:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 2;
                        }
                        break;
                    case -602397472:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 4;
                        }
                        break;
                    case 89163:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 12;
                        }
                        break;
                    case 2018896:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 11;
                        }
                        break;
                    case 2432928:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 3;
                        }
                        break;
                    case 2555124:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 14;
                        }
                        break;
                    case 2634924:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 5;
                        }
                        break;
                    case 73239724:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 8;
                        }
                        break;
                    case 74632627:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 9;
                        }
                        break;
                    case 630905871:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 7;
                        }
                        break;
                    case 976565563:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 13;
                        }
                        break;
                    case 2141820391:
                        if (deviceManufacturer.equals(StringDecoder.decode(""))) {
                            vendor = 0;
                        }
                        break;
                    default:
                        break;
                }
                // Several indices share one reader: 1 and 2, 3 and 4, 6 and 7, and 12 to 14. Each
                // reader returns "" on failure, which leaves the cache empty, so a later
                // getDeviceId call tries again.
                switch (vendor) {
                    case 0:
                        deviceId = new PackageServiceReader(appContext).readId();
                        break;
                    case 1:
                    case 2:
                        deviceId = new ReflectIdReader(appContext).reflectId();
                        break;
                    case 3:
                    case 4:
                        deviceId = new SignedIdClient(appContext).fetchId();
                        break;
                    case 5:
                        deviceId = new ProviderIdReader(appContext).queryProviderId();
                        break;
                    case 6:
                    case 7:
                        deviceId = new ClassServiceReader(appContext).readId();
                        break;
                    case 8:
                        deviceId = new CursorIdReader(appContext).readId();
                        break;
                    case 9:
                        deviceId = new ProviderCallReader(appContext).readId();
                        break;
                    case 10:
                        deviceId = new IdServiceClient(appContext).fetchId();
                        break;
                    case 11:
                        deviceId = new ServiceBinderReader(appContext).readId();
                        break;
                    case 12:
                    case 13:
                    case 14:
                        deviceId = new PackageIdClient(appContext).fetchId();
                        break;
                    default:
                        // For an unmatched manufacturer, PackageIdClient is tried only if one of
                        // two system property checks passes. Otherwise deviceId keeps its old
                        // value.
                        if (isPropertyMatched() || isPropertyMismatched()) {
                            deviceId = new PackageIdClient(appContext).fetchId();
                        }
                        break;
                }
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + deviceManufacturer + StringDecoder.decode("") + deviceId);
                // The callback runs while loading is still true, so a loadDeviceId call made from
                // inside the callback returns without starting another thread.
                notifyCallback();
                loading = false;
            }
        }).start();
    }


    /**
     * Uses reflection to find a class by name and calls its static get method, which takes a key
     * and a default value. The class object is passed as the receiver, which reflection ignores
     * for a static method. Returns null for a null key or after any logged exception.
     */
    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key) {
        if (key == null) {
            return null;
        }
        String value = null;
        try {
            final Class<?> c = Class.forName(StringDecoder.decode(""));
            final Method get = c.getMethod(StringDecoder.decode(""), String.class, String.class);
            value = (String) get.invoke(c, key, StringDecoder.decode(""));
        } catch (Exception e) {
            AdLogger.logError(e);
        }
        return value;
    }

    /**
     * True only for a non-empty property that equals the expected text, ignoring case. A null or
     * empty property gives false.
     */
    private static boolean isPropertyMatched() {
        String property = getSystemProperty(StringDecoder.decode(""));
        return !TextUtils.isEmpty(property) && property.equalsIgnoreCase(StringDecoder.decode(""));
    }

    /**
     * True only for a non-empty property that differs from the expected text. Its key is looked up
     * separately from isPropertyMatched.
     */
    private static boolean isPropertyMismatched() {
        String property = getSystemProperty(StringDecoder.decode(""));
        return !TextUtils.isEmpty(property) && !property.equalsIgnoreCase(StringDecoder.decode(""));
    }

    /**
     * Does nothing when no callback is registered.
     */
    private static void notifyCallback() {
        if (callback != null) {
            callback.onIdReady(deviceId);
        }
    }
}
