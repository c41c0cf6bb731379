/*
 * Gathers the static helpers that an ad SDK's other classes call. It builds parameter maps from
 * device facts, NagaAds.options and ad data, and serialises them to JSON for timed report tasks.
 * It wraps the shared memory and disk caches in per-key decorators, and hashes, encrypts and
 * decrypts data. It routes an ad click to a deep link, a download manager or an in-app browser
 * intent, and forwards download and install states to the DownloadController singleton and to
 * ReportBuilder tracking lists. Several methods read NagaAds.appContext and NagaAds.options, so
 * those must be set before the methods run. initDiskCache should run before getDiskCacheRequest,
 * because the decorator wraps whatever diskCache holds at the moment it is built.
 */
package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;
import com.daltedex.ads.naga.R;

import app.components.AdWebHost;
import app.components.BrowserActivity;
import app.components.RouteActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class AdUtils {
    /**
     * Cache shared by every memory cache request. Being volatile, a value written by one thread is
     * seen by the next getMemoryCacheRequest call on any thread.
     */
    public static volatile Cache2 memoryCache;
    /**
     * Disk cache that initDiskCache creates lazily. Being volatile, the assignment is visible to
     * other threads that later call getDiskCacheRequest.
     */
    public static volatile Cache2 diskCache;

    /**
     * Returns 0 when the placement entry is missing, otherwise an int read from the entry under
     * one fixed key. sendAdRequest passes the result to getPlatformProvider, where 0 selects
     * DownloadRegistry and any other value selects DownloadManager2.
     */
    public static int queryCount(@Nullable ConfigEntry entry) {
        if (entry == null) return 0;

        return entry.getInt(StringDecoder.decode(""));
    }

    /**
     * Runs an HttpRequestTask on the calling thread and returns what its call() produces. The
     * caller waits for the whole request; send runs the same call on the shared executor instead.
     */
    public static String fetchText(String str) {
        return new HttpRequestTask(str, null).call();
    }

    /**
     * Builds a map of app options, package and version, maker and model, three permission flags as
     * "true" or "false", OS release, device type and the current time in milliseconds. Any
     * Throwable stops the filling and returns the entries put so far, so callers can get a partial
     * map. The only difference from collectBasicDeviceParams is the device type entry.
     */
    public static Map<String, String> collectDeviceParams(Context context) {
        Map<String, String> map = new HashMap<>();
        try {
            DeviceInfo info = DeviceInfo.getInstance();
            NagaOptions options = NagaAds.options;
            // Before the SDK options exist, the app id, channel and oaid entries are left out
            // rather than stored as null.
            if (options != null) {
                map.put(StringDecoder.decode(""), options.getAppId());
                map.put(StringDecoder.decode(""), options.getAppChannel());
                map.put(StringDecoder.decode(""), options.getOaid());
            }
            map.put(StringDecoder.decode(""), info.getSdkVersion());
            map.put(StringDecoder.decode(""), context.getPackageName());
            map.put(StringDecoder.decode(""), PackageUtils.getVersionName(context));
            map.put(StringDecoder.decode(""), String.valueOf(1));
            map.put(StringDecoder.decode(""), Build.MANUFACTURER);
            map.put(StringDecoder.decode(""), Build.MODEL);
            map.put(StringDecoder.decode(""), String.valueOf(info.hasLocationPermission(context)));
            map.put(StringDecoder.decode(""), String.valueOf(info.hasPhoneStatePermission(context)));
            map.put(StringDecoder.decode(""), String.valueOf(info.hasStoragePermission(context)));
            map.put(StringDecoder.decode(""), String.valueOf(1));
            map.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            map.put(StringDecoder.decode(""), info.getDeviceType());
            // The timestamp is taken at the moment the map is built, not when it is sent.
            map.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignored) {
        }
        return map;
    }

    /**
     * Same sequence as collectDeviceParams, with the device type entry left out. A Throwable
     * likewise leaves a partial map.
     */
    public static Map<String, String> collectBasicDeviceParams(Context context) {
        Map<String, String> map = new HashMap<>();
        try {
            DeviceInfo info = DeviceInfo.getInstance();
            NagaOptions options = NagaAds.options;
            if (options != null) {
                map.put(StringDecoder.decode(""), options.getAppId());
                map.put(StringDecoder.decode(""), options.getAppChannel());
                map.put(StringDecoder.decode(""), options.getOaid());
            }
            map.put(StringDecoder.decode(""), info.getSdkVersion());
            map.put(StringDecoder.decode(""), context.getPackageName());
            map.put(StringDecoder.decode(""), PackageUtils.getVersionName(context));
            map.put(StringDecoder.decode(""), String.valueOf(1));
            map.put(StringDecoder.decode(""), Build.MANUFACTURER);
            map.put(StringDecoder.decode(""), Build.MODEL);
            map.put(StringDecoder.decode(""), String.valueOf(info.hasLocationPermission(context)));
            map.put(StringDecoder.decode(""), String.valueOf(info.hasPhoneStatePermission(context)));
            map.put(StringDecoder.decode(""), String.valueOf(info.hasStoragePermission(context)));
            map.put(StringDecoder.decode(""), String.valueOf(1));
            map.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            map.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignored) {
        }
        return map;
    }

    /**
     * Builds the common ad map and then puts the key last, so it replaces any entry with the same
     * name that buildAdInfoParams added earlier.
     */
    public static HashMap<String, String> buildAdInfoParamsWithKey(AdInfo adEvent, @NonNull String key) {
        HashMap<String, String> adInfoParams = buildAdInfoParams(adEvent);
        adInfoParams.put(StringDecoder.decode(""), key);
        return adInfoParams;
    }

    /**
     * Ad fields come first and device fields after them, so a device entry with the same key name
     * overwrites an ad entry. Context comes from NagaAds.appContext. If it is still null,
     * getPackageName throws, the Throwable is swallowed, and the map holds only the ad fields
     * added up to that point.
     */
    public static HashMap<String, String> buildAdInfoParams(@Nullable AdInfo adEvent) {
        Context context = NagaAds.appContext;
        HashMap<String, String> params = new HashMap<>();
        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            if (adEvent != null) {
                params.put(StringDecoder.decode(""), adEvent.placementId);
                params.put(StringDecoder.decode(""), adEvent.adId);
                params.put(StringDecoder.decode(""), adEvent.slot);
                params.put(StringDecoder.decode(""), adEvent.creativeId);
                params.put(StringDecoder.decode(""), adEvent.type);
                params.put(StringDecoder.decode(""), adEvent.source);
                params.put(StringDecoder.decode(""), adEvent.title);
                params.put(StringDecoder.decode(""), adEvent.description);
                // The numeric ad code is stored as its decimal text, for example 3 becomes "3".
                params.put(StringDecoder.decode(""), String.valueOf(adEvent.code));
                // broken extra JSON is skipped, the common parameters are still added
                try {
                    // A malformed extraJson throws inside its own try. Only the loop is abandoned,
                    // and the device fields below are still added.
                    if (adEvent.extraJson != null) {
                        JSONObject jsonObject = new JSONObject(adEvent.extraJson);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            // Every key of the extra JSON gets the same prefix from StringDecoder.
                            // optString turns non-string values into their text form, so a nested
                            // object is stored as its JSON text.
                            params.put(StringDecoder.decode("") + next, jsonObject.optString(next));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            params.put(StringDecoder.decode(""), deviceInfo.getSdkVersion());
            params.put(StringDecoder.decode(""), context.getPackageName());
            params.put(StringDecoder.decode(""), PackageUtils.getVersionName(context));
            params.put(StringDecoder.decode(""), String.valueOf(1));
            params.put(StringDecoder.decode(""), Build.MANUFACTURER);
            params.put(StringDecoder.decode(""), Build.MODEL);
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.hasLocationPermission(context)));
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.hasPhoneStatePermission(context)));
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.hasStoragePermission(context)));
            params.put(StringDecoder.decode(""), String.valueOf(1));
            params.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            params.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignored) {
        }
        return params;
    }

    /**
     * Creates the disk cache only when none exists yet. Its size is a tenth of the free space,
     * limited to between 30 MiB and 100 MiB. With 2 GiB free, 214,748,364 is cut to 104,857,600.
     * With 200 MiB free, 20 MiB is raised to 31,457,280. When getAvailableStorage returns -1, the
     * integer division gives 0 and the floor of 30 MiB applies. An IOException leaves diskCache
     * null, so a later call tries again.
     */
    public static void initDiskCache(Context context) {
        if (diskCache == null) {
            try {
                File cacheDir = context.getCacheDir();
                File file = new File(cacheDir, StringDecoder.decode(""));
                long availableStorage = getAvailableStorage(file.getParent());
                long min = Math.max(Math.min(availableStorage / 10, 104857600L), 10485760L * 3);
                diskCache = new DiskCache2(file, min);
                new StringBuilder().append(StringDecoder.decode("")).append(min / 1024 / 1024)
                        .append(StringDecoder.decode("")).toString();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the free bytes on the filesystem holding the path, or -1 on any failure such as a
     * missing or null path. API 18 and later ask StatFs directly. Older releases multiply the
     * block count by the block size.
     */
    public static long getAvailableStorage(String str) {
        long blockSize;
        try {
            StatFs statFs = new StatFs(str);
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getAvailableBytes();
            } else {
                // Casting the block size to long makes the product long. Three million blocks of
                // 4096 bytes is 12.3e9, which would overflow an int.
                blockSize = statFs.getAvailableBlocks() * ((long) statFs.getBlockSize());
            }
            return blockSize;
        } catch (Throwable unused) {
            return -1;
        }
    }

    /**
     * Each call makes a new decorator that pairs the shared cache with a request for this key. The
     * field is read at that moment, not later.
     */
    public static Cache2 getMemoryCacheRequest(String str) {
        return new CacheDecorator(memoryCache, new MemoryCacheRequest(str));
    }

    /**
     * Wraps the current diskCache. If initDiskCache has not yet succeeded, the decorator is given
     * null.
     */
    public static Cache2 getDiskCacheRequest(String str) {
        return new CacheDecorator(diskCache, new DiskCacheRequest(str));
    }

    /**
     * Runs a CacheFileTask on the calling thread that resolves url through the memory cache
     * request for key. An IOException from the task reaches the caller.
     */
    public static File getMemoryCachedFile(String url, String key) throws IOException {
        return CacheFileTask.create(url, getMemoryCacheRequest(key)).call();
    }

    /**
     * Same as getMemoryCachedFile but backed by the disk cache request. It blocks until the task's
     * call returns.
     */
    public static File getDiskCachedFile(String url, String key) throws IOException {
        return CacheFileTask.create(url, getDiskCacheRequest(key)).call();
    }

    /**
     * An existing path must already be a directory, or an IOException is thrown. A missing path is
     * created together with its parents, and a false return from mkdirs becomes an IOException
     * naming the absolute path.
     */
    public static void ensureDirectory(File file) throws IOException {
        if (file.exists()) {
            if (!file.isDirectory()) {
                throw new IOException(StringDecoder.decode("") + file + StringDecoder.decode(""));
            }
        } else if (!file.mkdirs()) {
            throw new IOException(String.format(StringDecoder.decode(""), file.getAbsolutePath()));
        }
    }

    /**
     * Tries the Wi-Fi connection first. If that gives nothing, it takes the first non-loopback
     * IPv4 address among the network interfaces. Returns null when both fail.
     */
    public static String getLocalIpAddress(Context context) {
        String str = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    int ipAddress = connectionInfo.getIpAddress();
                    // The address int stores the first octet in its lowest byte. 0x0101A8C0 yields
                    // 192, 168, 1, 1 in that order, joined by the separator from StringDecoder. A
                    // value of 0 still yields four zero octets, which is not null, so the
                    // interface scan is skipped.
                    str = (ipAddress & 255) + StringDecoder.decode("") + ((ipAddress >> 8) & 255) + StringDecoder.decode("")
                            + ((ipAddress >> 16) & 255) + StringDecoder.decode("") + ((ipAddress >> 24) & 255);
                }
            }
        } catch (Throwable ignored) {
        }

        if (str == null) {
            try {
                // The interfaces are scanned in the order the platform lists them, and the first
                // match wins.
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (true) {
                    if (!networkInterfaces.hasMoreElements()) {
                        break;
                    }
                    for (Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses(); ; ) {
                        if (!inetAddresses.hasMoreElements()) {
                            break;
                        }
                        InetAddress nextElement = inetAddresses.nextElement();
                        if (!nextElement.isLoopbackAddress() && (nextElement instanceof Inet4Address)) {
                            str = nextElement.getHostAddress();
                            // This break leaves only the address loop. The check on str below then
                            // stops the interface loop.
                            break;
                        }
                    }
                    if (str != null) {
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return str;
    }

    /**
     * Hashes the string's bytes, in the charset from StringDecoder, with md5Hex and returns
     * lowercase hex. Any failure, including a null argument, gives an empty string.
     */
    public static String md5OfString(String str) {
        try {
            return md5Hex(str.getBytes(StringDecoder.decode("")));
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns the raw digest bytes of the string, or null on any exception. decryptFile uses this
     * result directly as the cipher key, so the digest length must fit the key size that cipher
     * expects.
     */
    public static byte[] md5Bytes(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            instance.update(str.getBytes(StringDecoder.decode("")));
            return instance.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] base64Decode(String str) {
        // Flag 0 is Base64.DEFAULT. Malformed input makes Base64.decode throw
        // IllegalArgumentException, which reaches the caller.
        return Base64.decode(str, 0);
    }

    /**
     * Does nothing for a null context, an empty package name or a package without a launch intent.
     * Failures while starting the activity are swallowed.
     */
    public static void launchApp(Context context, String str) {
        Intent launchIntentForPackage;
        if (context != null && !TextUtils.isEmpty(str)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (!(packageManager == null || (launchIntentForPackage = packageManager.getLaunchIntentForPackage(str)) == null)) {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. The context may be an
                    // application context, which cannot start an activity without a new task.
                    launchIntentForPackage.addFlags(268435456);
                    context.startActivity(launchIntentForPackage);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Digests the bytes with the algorithm named by StringDecoder and returns lowercase hex. Any
     * failure, including a null array, gives an empty string.
     */
    public static String md5Hex(byte[] bArr) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            instance.update(bArr);

            return bytesToHex(instance.digest());
        } catch (Throwable th) {
            return "";
        }
    }

    public static String bytesToHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bArr) {
            // OR-ing with 256 always gives three hex digits, and substring(1, 3) keeps the last
            // two with a leading zero. 0x0A gives "10a" and then "0a". The byte -1 is masked to
            // 255, giving "1ff" and then "ff".
            sb.append(Integer.toHexString(256 | (b & 255)).substring(1, 3));
        }

        return sb.toString();
    }

    /**
     * Failure to encode the string and failure to digest it are caught separately. Both give an
     * empty string rather than an exception.
     */
    public static String digestHexOfString(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes(StringDecoder.decode(""));
        } catch (Throwable th) {
            return "";
        }
        try {
            return bytesToHex(digest(StringDecoder.decode(""), bytes));
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Unlike the other hash helpers, this one does not catch anything: an unknown algorithm name
     * throws NoSuchAlgorithmException to the caller.
     */
    public static byte[] digest(String str, byte[] bArr) throws NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance(str);
        instance.update(bArr);
        return instance.digest();
    }

    /**
     * Swallows every Exception from close(), runtime ones included. A null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Swallows only IOException. A RuntimeException thrown by close() still reaches the caller,
     * which is how this differs from closeQuietly.
     */
    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the system display metrics rather than a context's, and truncates the result. 1080 px
     * at density 2.75 is 392.7, which returns 392.
     */
    public static int getScreenWidthDp() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Chooses a source by API level. Below 23 it asks WifiManager. From 24 it scans the network
     * interfaces. On exactly 23 it reads the first line of a file. A found address is upper-cased
     * with the English locale, so the result does not depend on the device locale. When nothing is
     * found, a fixed default from StringDecoder is returned.
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        mac = connectionInfo.getMacAddress();
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                mac = getMacFromInterface();
            } else {
                try {
                    FileReader fileReader = new FileReader(new File(StringDecoder.decode("")));
                    mac = new BufferedReader(fileReader).readLine();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        if (mac != null) {
            return mac.toUpperCase(Locale.ENGLISH);
        }

        return StringDecoder.decode("");
    }

    /**
     * Looks only at the interface whose name equals the StringDecoder name, ignoring case. It
     * returns at the first such interface, giving null when that interface has no hardware
     * address. Each byte is formatted and appended, and one trailing character is then trimmed
     * from the joined text. Any exception gives null.
     */
    public static String getMacFromInterface() {
        try {
            Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (iterator.hasNext()) {
                NetworkInterface networkInterface = iterator.next();
                if (!networkInterface.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
                    continue;
                }
                byte[] bArr = networkInterface.getHardwareAddress();
                if (bArr == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bArr) {
                    sb.append(String.format(StringDecoder.decode(""), Byte.valueOf(b)));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads one Settings.Secure value through the context's resolver. Any Throwable, including a
     * null context, gives null.
     */
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Returns the telephony network operator, or null when the service is missing or the call
     * throws.
     */
    public static String getNetworkOperator(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperator();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * A null context throws from checkNotNull before the try. Otherwise the method returns null
     * unless the permission named by StringDecoder is granted. Any Throwable from the telephony
     * call also gives null. The SuppressLint annotation silences lint, which cannot see the
     * runtime hasPermission check.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        checkNotNull(context);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null && hasPermission(context, StringDecoder.decode(""))) {
                return telephonyManager.getDeviceId();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    @NonNull
    public static Map<String, String> buildDefaultParams() {
        // A null session makes buildAdParams fill the first entries from NagaAds.options instead
        // of ad data.
        return buildAdParams(NagaAds.appContext, null);
    }

    /**
     * Adds a 0 entry and the message to the default map and sends the result through reportMap,
     * which posts it to endpoint 108.
     */
    public static void reportMessage(@NonNull String message) {
        Map<String, String> map = buildDefaultParams();
        map.put(StringDecoder.decode(""), String.valueOf(0));
        map.put(StringDecoder.decode(""), message);
        reportMap(map);
    }

    /**
     * With a session, the first entries are the ad id and four extras read from it. Without one,
     * they are the app id, channel and oaid when options exist. The device entries follow in both
     * cases. Any Throwable ends the filling early and returns the partial map.
     */
    public static Map<String, String> buildAdParams(Context context, AdSession adEventTracker) {
        Map<String, String> hashMap = new HashMap<>();
        try {
            DeviceInfo instance = DeviceInfo.getInstance();
            if (adEventTracker != null) {
                hashMap.put(StringDecoder.decode(""), adEventTracker.adId);
                hashMap.put(StringDecoder.decode(""), adEventTracker.getExtra(StringDecoder.decode("")));
                hashMap.put(StringDecoder.decode(""), adEventTracker.getExtra(StringDecoder.decode("")));
                hashMap.put(StringDecoder.decode(""), adEventTracker.getExtra(StringDecoder.decode("")));
                hashMap.put(StringDecoder.decode(""), adEventTracker.getExtra(StringDecoder.decode("")));
            } else {
                NagaOptions options = NagaAds.options;
                if (options != null) {
                    hashMap.put(StringDecoder.decode(""), options.getAppId());
                    hashMap.put(StringDecoder.decode(""), options.getAppChannel());
                    hashMap.put(StringDecoder.decode(""), options.getOaid());
                }
            }

            hashMap.put(StringDecoder.decode(""), instance.getSdkVersion());
            hashMap.put(StringDecoder.decode(""), context.getPackageName());
            hashMap.put(StringDecoder.decode(""), PackageUtils.getVersionName(context));
            hashMap.put(StringDecoder.decode(""), String.valueOf(1));
            hashMap.put(StringDecoder.decode(""), Build.MANUFACTURER);
            hashMap.put(StringDecoder.decode(""), Build.MODEL);
            hashMap.put(StringDecoder.decode(""), String.valueOf(instance.hasLocationPermission(context)));
            hashMap.put(StringDecoder.decode(""), String.valueOf(instance.hasPhoneStatePermission(context)));
            hashMap.put(StringDecoder.decode(""), String.valueOf(instance.hasStoragePermission(context)));
            hashMap.put(StringDecoder.decode(""), String.valueOf(1));
            hashMap.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            hashMap.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignored) {
        }
        return hashMap;
    }

    /**
     * Deletes children depth first, because File.delete fails on a non-empty directory. The result
     * reflects only whether the top-level file or directory was deleted, since child results are
     * ignored. A null argument returns false.
     */
    public static boolean deleteRecursively(File file) {
        boolean deleted = false;
        try {
            if (file != null && file.isDirectory()) {
                String[] list = file.list();
                if (list != null) {
                    for (String str : list) {
                        deleteRecursively(new File(file, str));
                    }
                }
            }
            if (file != null && file.delete()) {
                deleted = true;
            }
        } catch (Throwable ignored) {
        }
        return deleted;
    }

    /**
     * Returns false when the file does not exist or a SecurityException is thrown. Otherwise it
     * returns File.delete's result.
     */
    public static boolean deleteFile(@NonNull File file) {
        try {
            if (file.exists()) {
                return file.delete();
            }
        } catch (SecurityException ignored) {
        }
        return false;
    }

    /**
     * Strings are returned as they are and other objects through String.valueOf. Null stays null
     * instead of becoming "null".
     */
    public static String toStringOrNull(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj != null) {
            return String.valueOf(obj);
        }
        return null;
    }

    /**
     * Returns 0 for null, for a missing file and on SecurityException, so an empty file and a
     * missing one cannot be told apart.
     */
    public static long getFileSize(File file) {
        try {
            if (file == null || !file.exists()) {
                return 0L;
            }
            return file.length();
        } catch (SecurityException unused) {
            return 0L;
        }
    }

    /**
     * Joins the app cache path, a separator and a fixed name from StringDecoder. The directory is
     * not created here; ensureDirectory does that. NagaAds.appContext must already be set.
     */
    public static File getCacheDirectory() {
        String path = NagaAds.appContext.getCacheDir().getPath();
        return new File(AdTracker.newBuilder(path).append(File.separator).append(StringDecoder.decode("")).toString());
    }

    public static int dpToPxInt(float f, Context context) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. 10 dp at
        // density 2.625 is 26.25, which becomes 26.75 and then 26. Negative values are truncated
        // toward zero instead.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPx(float f, Context context) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this rounds the same way as dpToPxInt.
        return (int) (TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float dpToPxFloat(float f, Context context) {
        // Returns the unrounded pixel value, for callers that need sub-pixel sizes.
        return f * context.getResources().getDisplayMetrics().density;
    }

    public static void showToast(@NonNull Context context, String str) {
        // Duration 0 is Toast.LENGTH_SHORT.
        showCustomToast(context, str, 0);
    }

    /**
     * Inflates the SDK's own toast layout and puts the text into its message view. A Toast needs a
     * thread with a Looper, so this is normally called on the main thread.
     */
    public static void showCustomToast(@NonNull Context context, String str, int i) {
        Toast toast = new Toast(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.__naga__custom_toast, null, false);
        ((TextView) inflate.findViewById(R.id.toastMsgTv)).setText(str);
        // 16 is Gravity.CENTER_VERTICAL, so the toast appears in the vertical centre with no
        // offset.
        toast.setGravity(16, 0, 0);
        toast.setDuration(i);
        toast.setView(inflate);
        toast.show();
    }

    // Hybrid encryption: a random session key is encrypted with the public key and put in front of the
    // data encrypted with the session key (first half used as key, second half as IV).
    public static String encryptWithPublicKey(String publicKey, String plainText) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] plainBytes = plainText.getBytes(StringDecoder.decode(""));
        byte[] keyBytes = Base64.decode(publicKey, 0);
        // Thirty-two random bytes split into a 16-byte key and a 16-byte IV. A fresh value on
        // every call makes the same plaintext encrypt differently each time.
        byte[] sessionKey = new byte[32];
        new SecureRandom().nextBytes(sessionKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey key = KeyFactory.getInstance(StringDecoder.decode("")).generatePublic(keySpec);
        Cipher keyCipher = Cipher.getInstance(StringDecoder.decode(""));
        // Mode 1 is Cipher.ENCRYPT_MODE. The public key encrypts only the session bytes, never the
        // data itself.
        keyCipher.init(1, key);
        byte[] encryptedKey = keyCipher.doFinal(sessionKey);
        byte[] secretKey = Arrays.copyOfRange(sessionKey, 0, sessionKey.length / 2);
        byte[] iv = Arrays.copyOfRange(sessionKey, sessionKey.length / 2, sessionKey.length);
        String transformation = StringDecoder.decode("");
        // 47 is '/'. A transformation "A/B/C" gives the key algorithm "A", and a string without a
        // slash is used whole.
        int slashIndex = transformation.indexOf(47);
        String algorithm = slashIndex < 0 ? transformation : transformation.substring(0, slashIndex);
        Cipher dataCipher = Cipher.getInstance(transformation);
        dataCipher.init(1, new SecretKeySpec(secretKey, algorithm), new IvParameterSpec(iv));
        byte[] encryptedData = dataCipher.doFinal(plainBytes);
        // The encrypted key comes first with no length marker, so the receiver must know its
        // length to split off the data part.
        byte[] result = new byte[encryptedKey.length + encryptedData.length];
        System.arraycopy(encryptedKey, 0, result, 0, encryptedKey.length);
        System.arraycopy(encryptedData, 0, result, encryptedKey.length, encryptedData.length);
        // Flag 2 is Base64.NO_WRAP, so the result is one line with no newline characters.
        return Base64.encodeToString(result, 2);
    }

    // Removes trailing padding whose length is stored in the last byte.
    public static byte[] unpadBytes(byte[] bytes) {
        byte[] result = null;
        // Null or empty input returns null. So does any trailing byte that leaves no bytes, such
        // as a value equal to the length.
        if (bytes != null && bytes.length != 0) {
            byte padding = bytes[bytes.length - 1];
            // The byte is signed. A last byte of 0x80 or above is negative, so length exceeds the
            // array size and null is returned. A last byte of 0 copies the whole array. Sixteen
            // bytes ending in 0x04 give twelve bytes.
            int length = bytes.length - padding;
            if (length > 0 && length <= bytes.length) {
                result = new byte[length];
                System.arraycopy(bytes, 0, result, 0, length);
            }
        }
        return result;
    }

    // The first 16 bytes of the source file are the IV, the key is the MD5 of the password.
    public static boolean decryptFile(File file, File file2, String str) {
        // Mode 2 is Cipher.DECRYPT_MODE. After the IV, the file is read in 1 KiB chunks and passed
        // through update. Intermediate output is written as it is, and only the output of the
        // final chunk goes through unpadBytes. A null password returns false before any file is
        // opened. The listed exceptions print a stack trace and return false. Both channels are
        // closed in the finally block.
        FileChannel openChannel = null;
        FileChannel fileChannel = null;
        try {
            Cipher instance = Cipher.getInstance(StringDecoder.decode(""));
            if (str == null) {
                return false;
            }
            openChannel = new RandomAccessFile(file, StringDecoder.decode("")).getChannel();
            fileChannel = new RandomAccessFile(file2, StringDecoder.decode("")).getChannel();
            long size = openChannel.size();
            ByteBuffer allocate = ByteBuffer.allocate(16);
            // The file position is now past the 16 IV bytes, so the loop below starts reading at
            // the ciphertext.
            openChannel.read(allocate);
            ((Buffer) allocate).flip();
            byte[] bArr = new byte[16];
            allocate.get(bArr, 0, 16);
            byte[] key = md5Bytes(str);
            instance.init(2, new SecretKeySpec(key, StringDecoder.decode("")), new IvParameterSpec(bArr));
            ByteBuffer allocate2 = ByteBuffer.allocate(1024);
            while (true) {
                openChannel.read(allocate2);
                ((Buffer) allocate2).flip();
                byte[] bArr2 = new byte[allocate2.remaining()];
                allocate2.get(bArr2, 0, bArr2.length);
                ((Buffer) allocate2).clear();
                byte[] update = instance.update(bArr2);
                // The end is detected by comparing the position with the size measured before
                // reading. A file that grows during decryption is read only up to that size.
                if (openChannel.position() == size) {
                    byte[] unpadBytes = unpadBytes(update);
                    // A null result from unpadBytes writes nothing for the last chunk, yet the
                    // method still returns true.
                    if (unpadBytes != null) {
                        fileChannel.write(ByteBuffer.wrap(unpadBytes));
                    }
                    break;
                }
                fileChannel.write(ByteBuffer.wrap(update));
            }
            return true;
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (openChannel != null) {
                    openChannel.close();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public static NetworkType getNetworkType(@NonNull Context context) {
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        if (connectivityManager == null) {
            return NetworkType.NONE;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return NetworkType.NONE;
        }
        if (Build.VERSION.SDK_INT < 23) {
            if (activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 1) {
                return NetworkType.WIFI;
            }

            return activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 0 ? NetworkType.MOBILE : NetworkType.NONE;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            return NetworkType.NONE;
        }
        if (networkCapabilities.hasTransport(1)) {
            return NetworkType.WIFI;
        }
        if (networkCapabilities.hasTransport(0)) {
            return NetworkType.MOBILE;
        }
        return NetworkType.NONE;
    }

    public static ImageRequest createTracker(Context context) {
        // Each call returns a new ImageRequest bound to the given context.
        return new ImageRequest(context);
    }

    public static void checkNotNull(Object obj) {
        // A null argument throws NullPointerException with a fixed message from StringDecoder. The
        // empty string is passed as an unused format argument.
        checkArgument(obj, true, StringDecoder.decode(""), "");
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        // Same as checkNotNull, but the caller's message becomes the NullPointerException text.
        checkArgument(obj, true, str, "");
    }

    public static void checkSession(Context context, AdSession adEventTracker) {
        // The checks go down the chain one level at a time. A null session or creative throws from
        // checkNotNull before any field of it is read.
        checkNotNull(context);
        checkNotNull(adEventTracker);
        checkNotNull(adEventTracker.creative);
        checkNotNull(adEventTracker.creative.config);
        checkNotNull(adEventTracker.creative.size);
    }

    // Averages the eight neighbours at the given distance, halving the distance on every pass.
    @NonNull
    public static Bitmap blurBitmap(@NonNull Bitmap bitmap, int i) {
        // An immutable bitmap is returned unchanged because setPixels would fail on it. Otherwise
        // pixels are blurred in place and the same object is returned. With i of 10, the passes
        // use distances 10, 5, 2 and 1. An i of 0 or less runs no pass. Pixels within the current
        // distance of an edge are skipped in that pass. Later pixels in a pass read neighbours
        // already changed earlier in it.
        if (!bitmap.isMutable()) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] iArr = new int[(width * height)];
        bitmap.getPixels(iArr, 0, width, 0, 0, width, height);
        for (int i2 = i; i2 >= 1; i2 /= 2) {
            for (int i3 = i2; i3 < height - i2; i3++) {
                for (int i4 = i2; i4 < width - i2; i4++) {
                    int top = (i3 - i2) * width + i4;
                    int topLeft = iArr[top - i2];
                    int topRight = iArr[top + i2];
                    int topMid = iArr[top];
                    int bottom = (i3 + i2) * width + i4;
                    int bottomLeft = iArr[bottom - i2];
                    int bottomRight = iArr[bottom + i2];
                    int bottomMid = iArr[bottom];
                    int center = i3 * width + i4;
                    int left = iArr[center - i2];
                    int right = iArr[center + i2];
                    // Each channel is masked in place, summed over the eight neighbours and
                    // shifted right by 3, which divides by 8. The centre pixel is not included.
                    // The largest sum, 8 × 0xff0000, still fits an int. The mask after the shift
                    // drops bits that moved down from the next-higher channel.
                    int red = ((topLeft & 0xff0000) + (topRight & 0xff0000) + (topMid & 0xff0000) + (bottomLeft & 0xff0000)
                            + (bottomRight & 0xff0000) + (bottomMid & 0xff0000) + (left & 0xff0000) + (right & 0xff0000)) >> 3 & 0xff0000;
                    int blue = ((topLeft & 0xff) + (topRight & 0xff) + (topMid & 0xff) + (bottomLeft & 0xff)
                            + (bottomRight & 0xff) + (bottomMid & 0xff) + (left & 0xff) + (right & 0xff)) >> 3 & 0xff;
                    int green = ((topLeft & 0xff00) + (topRight & 0xff00) + (topMid & 0xff00) + (bottomLeft & 0xff00)
                            + (bottomRight & 0xff00) + (bottomMid & 0xff00) + (left & 0xff00) + (right & 0xff00)) >> 3 & 0xff00;
                    // The result is always fully opaque, because 0xff000000 replaces whatever
                    // alpha the neighbours had.
                    iArr[center] = red | (blue | 0xff000000 | green);
                }
            }
        }
        bitmap.setPixels(iArr, 0, width, 0, 0, width, height);

        return bitmap;
    }

    public static Bitmap getVideoFrame(String str, long j) {
        // The time argument goes to getFrameAtTime unchanged, in microseconds. Option 3 is
        // OPTION_CLOSEST, which picks the frame nearest to that time even if it is not a key
        // frame. The retriever is released on both the success and the failure path. Any failure,
        // including a null path, returns null.
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // The case-sensitive match checks the first 7 characters against a prefix from
            // StringDecoder. On a match, those 7 characters are cut off and the rest is used as
            // the data source.
            if (str.regionMatches(false, 0, StringDecoder.decode(""), 0, 7)) {
                mediaMetadataRetriever.setDataSource(str.substring(7));
            } else if (str.matches(StringDecoder.decode(""))) {
                // Strings that match the StringDecoder pattern use the overload that takes request
                // headers, here an empty map.
                mediaMetadataRetriever.setDataSource(str, Collections.emptyMap());
            } else {
                mediaMetadataRetriever.setDataSource(str);
            }
            Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(j, 3);
            try {
                mediaMetadataRetriever.release();
            } catch (Throwable ignored) {
            }
            return frameAtTime;
        } catch (Throwable ignored2) {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String str) {
        // Null arguments throw NullPointerException before the try. An exception from the
        // permission check itself gives false instead.
        checkNotNull(context);
        checkNotNull(str);
        try {
            if (ContextCompat.checkSelfPermission(context, str) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * A non-null object returns true. Otherwise the message is formatted with the arguments, and a
     * bad format keeps the raw message text. The method then throws NullPointerException when bl2
     * is true and returns false when it is not. A null message becomes "null".
     */
    public static boolean checkArgument(Object obj, boolean bl2, String string, Object... objectArray) {
        if (obj != null) {
            return true;
        }
        String string2 = String.valueOf(string);
        try {
            string2 = String.format(string2, objectArray);
        } catch (IllegalFormatException e) {
            AdTracker.newBuilder(StringDecoder.decode("")).append(e.getMessage()).toString();
        }
        if (bl2) {
            throw new NullPointerException(string2);
        }

        return false;
    }

    /**
     * The second argument is the part and the first is the whole: percentageLong(200, 50) is 25. A
     * zero in either argument gives 0, which also avoids dividing by zero. Fractions are
     * truncated, so 1 of 3 gives 33. Float arithmetic loses precision for values above 2^24.
     */
    public static int percentageLong(long j, long j2) {
        if (j == 0 || j2 == 0) {
            return 0;
        }
        return (int) ((((float) j2) * 100.0f) / ((float) j));
    }

    /**
     * Int version of percentageLong, with the same order: percentage(200, 50) is 25. A zero in
     * either argument gives 0, and fractions are truncated.
     */
    public static int percentage(int i, int i2) {
        if (i == 0 || i2 == 0) {
            return 0;
        }

        return (int) ((((float) i2) * 100.0f) / ((float) i));
    }

    /**
     * Drops sub-second milliseconds, then splits the rest. 3,725,000 ms is 3725 s, which gives 1
     * h, 2 min and 5 s and uses the three-field pattern. 125,000 ms gives 0 h, 2 min and 5 s and
     * uses the two-field pattern. Hours are not capped, so 100 h prints as 100.
     */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        String result;
        if (hours > 0L) {
            Formatter formatter = new Formatter();
            result = formatter.format(StringDecoder.decode(""), hours, minutes, seconds).toString();
        } else {
            Formatter formatter = new Formatter();
            result = formatter.format(StringDecoder.decode(""), minutes, seconds).toString();
        }
        return result;
    }

    public static void reportDownloadState(boolean z, @Nullable DownloadResult.DownloadStatus downloadStatus, boolean z2, AdConfig5 adConfig5, List<String> list, long j, long j2, long j3) {
        AdErrorCode adErrorCode;
        if (downloadStatus != null) {
            // The mapping depends on the declaration order of DownloadResult.DownloadStatus.
            // Reordering that enum changes which error code is reported. An unknown ordinal, or a
            // null status, reports null.
            switch (downloadStatus.ordinal()) {
                case 0:
                    adErrorCode = AdErrorCode.DOWNLOAD_CREATED;
                    break;
                case 1:
                    adErrorCode = AdErrorCode.DOWNLOAD_STARTED;
                    break;
                case 2:
                    adErrorCode = AdErrorCode.DOWNLOAD_PAUSED;
                    break;
                case 3:
                    adErrorCode = AdErrorCode.DOWNLOAD_RESUMED;
                    break;
                case 4:
                    adErrorCode = AdErrorCode.DOWNLOAD_COMPLETED;
                    break;
                case 5:
                    adErrorCode = AdErrorCode.DOWNLOAD_INSTALLED;
                    break;
                case 6:
                    adErrorCode = AdErrorCode.DOWNLOAD_FAILED_STATUS;
                    break;
                case 7:
                    adErrorCode = AdErrorCode.DOWNLOAD_CANCELED;
                    break;
                case 8:
                    adErrorCode = AdErrorCode.DOWNLOAD_PROGRESS;
                    // The progress code is written into the shared DOWNLOAD_PROGRESS constant, so
                    // each progress report overwrites the extra that earlier reports set.
                    adErrorCode.extra = downloadStatus.code;
                    break;
                default:
                    adErrorCode = null;
                    break;
            }
        } else {
            adErrorCode = null;
        }
        // The controller is told about every call. The tracking list is fired only when z is true
        // and the list exists, with the current time filled in as the end time.
        DownloadController.Holder.instance.reportDownloadState(z, adErrorCode, z2, adConfig5, j, j2, j3);
        if (z && list != null) {
            ReportBuilder builder = new ReportBuilder(list);
            builder.params.put(ReportKeys.END_TIME, String.valueOf(System.currentTimeMillis()));
            builder.replacePlaceholders();
        }
    }

    public static void recordAdEvent(@NonNull AdConfig5 adConfig5, String str, @NonNull String pkgName) {
        // Passes the ad config, str and package name straight to the DownloadController singleton.
        DownloadController.Holder.instance.recordAdEvent(adConfig5, str, pkgName);
    }

    /**
     * Ordinal 0 maps to DOWNLOAD_FAILED and 1 to DOWNLOAD_CANCELLED. Any other error, or none,
     * reports null. The tracking list gets a start time only when z is true, the list exists and
     * z2 is false.
     */
    public static void reportStateChange(boolean z, @Nullable DownloadError downloadError, boolean z1, boolean z2, AdConfig5 adConfig5, List<String> list) {
        AdErrorCode adErrorCode = null;
        if (downloadError != null) {
            int ordinal = downloadError.ordinal();
            if (ordinal == 0) {
                adErrorCode = AdErrorCode.DOWNLOAD_FAILED;
            } else if (ordinal == 1) {
                adErrorCode = AdErrorCode.DOWNLOAD_CANCELLED;
            }
        }
        DownloadController.Holder.instance.reportStateChange(z, adErrorCode, z1, z2, adConfig5);
        if (z && list != null & (true ^ z2)) {
            ReportBuilder builder = new ReportBuilder(list);
            builder.params.put(ReportKeys.START_TIME, String.valueOf(System.currentTimeMillis()));
            builder.replacePlaceholders();
        }
    }

    /**
     * Hands every argument to an InstallReportTask on the shared executor and returns at once, so
     * the report runs on another thread.
     */
    public static void reportInstallResultAsync(boolean z, @NonNull ClickTracker clickTracker, @Nullable FileTarget fileTarget, boolean z1,
            @Nullable String packageName, @NonNull AdConfig5 adConfig5, List<String> list, @NonNull Context context,
            @NonNull ClickConfig clickConfig, @NonNull String source) {
        ExecutorHolder.executor.execute(new InstallReportTask(fileTarget, packageName, context, z, clickTracker, z1, adConfig5, clickConfig, list, source));
    }

    public static void reportInstallResult(boolean z, @NonNull ClickTracker clickTracker, @Nullable FileTarget fileTarget, @NonNull String packageName,
            @Nullable String detail, @NonNull AdConfig5 adConfig5, List<String> list, @NonNull ClickConfig clickConfig, boolean z1,
            @NonNull String source) {
        // INSTALL_FAILED is reported only when the file target is EXTERNAL. Any other target, or
        // none, reports null.
        AdErrorCode adErrorCode = fileTarget != null && fileTarget == FileTarget.EXTERNAL ? AdErrorCode.INSTALL_FAILED : null;
        DownloadController.Holder.instance.reportInstallResult(z, adErrorCode, clickTracker.name(), packageName, detail, adConfig5, clickConfig, z1);
        // The tracking list gets the package name and the detail only when they are non-empty,
        // plus the source and the lowercase click type, before its placeholders are filled.
        if (z && list != null) {
            ReportBuilder builder = new ReportBuilder(list);
            if (!TextUtils.isEmpty(packageName)) {
                builder.params.put(ReportKeys.PACKAGE_NAME, packageName);
            }
            if (!TextUtils.isEmpty(detail)) {
                builder.params.put(ReportKeys.INSTALL_DETAIL, detail);
            }
            builder.withSource(source).withClickType(clickConfig.name().toLowerCase()).replacePlaceholders();
        }
    }

    public static void reportDeepLinkResult(AdInfo eventInfo, int code, String url, String packageName) {
        // Passes the deep link outcome code, URL and package straight to the DeepLinkReporter
        // singleton.
        DeepLinkReporter.getInstance().report(eventInfo, code, url, packageName);
    }

    public static void sendAdRequest(String str, AdSession adEventTracker, @NonNull Context context, @NonNull DownloadController.Origin origin) {
        // A null placement gives queryCount 0, which selects DownloadRegistry. The provider is
        // cast to BaseDownloadManager, so it must extend that class. The activity is passed only
        // when the context is one, and null otherwise.
        AdConfig5 create = AdConfig5.create(adEventTracker, str, origin);
        StringLists fromAdSpec = StringLists.fromAdSpec(adEventTracker);
        ReportCallback platformProvider = getPlatformProvider(queryCount(adEventTracker.placement), context);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        ((BaseDownloadManager) platformProvider).startDownload(AdRequestBuilder.create(adEventTracker, str, origin).build(), new DownloadTaskListener(create, fromAdSpec, context), activity);
    }

    /**
     * A deep link is tried first. If resolveIntent returns an intent, the link's tracking URLs
     * fire, the link is recorded, and the method returns after launching or opening it. If there
     * is no intent, the code falls through. interactionType 1 then starts a download through
     * sendAdRequest. Otherwise buildAdIntent is used, and when it gives null nothing is started
     * and no click is reported.
     */
    public static void handleClick(String str, AdSession adEventTracker, @NonNull Context context) {
        checkNotNull(context);
        AdData2 data = adEventTracker.creative;
        DeepLinkInfo deepLink = DeepLinkInfo.of(data.config);
        if (deepLink != null) {
            LaunchResult result = resolveIntent(deepLink.url, deepLink.packageName, context);
            reportDeepLinkResult(AdInfo.create(adEventTracker, deepLink.url), result.code, deepLink.url, deepLink.packageName);
            if (result.intent != null) {
                AdTracker.newBuilder(StringDecoder.decode("")).append(result.intent).toString();
                List<String> trackUrls = deepLink.trackUrls;
                if (trackUrls != null) {
                    new ReportBuilder(trackUrls).replacePlaceholders();
                }
                AdConfig5 adConfig5 = AdConfig5.create(adEventTracker, deepLink.url, DownloadController.Origin.CLICK);
                DownloadController.Holder.instance.recordDeepLink(adConfig5, deepLink.url, deepLink.packageName);
                // resolveIntent sets hasTargetPackage only for the StringDecoder scheme with a
                // non-empty package query parameter. An installed target is launched directly and
                // the deep link intent is dropped. A missing target gets a PackageReceiver
                // subscription, with auto-open when autoOpen is above 0, before the deep link
                // intent is started.
                if (result.hasTargetPackage) {
                    if (result.targetInstalled) {
                        launchApp(context, result.targetPackage);
                        return;
                    }
                    AdConfig2 config = data.config;
                    PackageReceiver.instance.addSubscription(new PackageReceiver.ExtendedSubscription(result.targetPackage, ClickConfig.DEEPLINK, false,
                            adConfig5, config.clickTags, config.autoOpen > 0));
                }
                startActivitySafely(context, result.intent);
                return;
            }
        }
        if (data.config.interactionType == 1) {
            AdConfig5 adConfig5 = AdConfig5.create(adEventTracker, str, DownloadController.Origin.CLICK);
            DownloadController.Holder.instance.reportClick(StringDecoder.decode(""), adConfig5);
            sendAdRequest(str, adEventTracker, context, DownloadController.Origin.CLICK);
            return;
        }
        Intent intent = buildAdIntent(str, adEventTracker, context);
        if (intent != null) {
            AdConfig5 adConfig5 = AdConfig5.create(adEventTracker, str, DownloadController.Origin.CLICK);
            DownloadController.Holder.instance.reportClick(StringDecoder.decode(""), adConfig5);
            startActivitySafely(context, intent);
        }
    }

    /**
     * Follows the same deep link path as handleClick, but records it with Origin.DOWNLOAD. When no
     * deep link intent results, it always reports a click and starts the download, whatever the
     * interactionType.
     */
    public static void handleDownloadClick(String str, AdSession adEventTracker, @NonNull Context context) {
        checkNotNull(context);
        AdData2 data = adEventTracker.creative;
        DeepLinkInfo deepLink = DeepLinkInfo.of(data.config);
        if (deepLink != null) {
            LaunchResult result = resolveIntent(deepLink.url, deepLink.packageName, context);
            reportDeepLinkResult(AdInfo.create(adEventTracker, deepLink.url), result.code, deepLink.url, deepLink.packageName);
            if (result.intent != null) {
                AdTracker.newBuilder(StringDecoder.decode("")).append(result.intent).toString();
                List<String> trackUrls = deepLink.trackUrls;
                if (trackUrls != null) {
                    new ReportBuilder(trackUrls).replacePlaceholders();
                }
                AdConfig5 adConfig5 = AdConfig5.create(adEventTracker, deepLink.url, DownloadController.Origin.DOWNLOAD);
                DownloadController.Holder.instance.recordDeepLink(adConfig5, deepLink.url, deepLink.packageName);
                if (result.hasTargetPackage) {
                    if (result.targetInstalled) {
                        launchApp(context, result.targetPackage);
                        return;
                    }
                    AdConfig2 config = data.config;
                    PackageReceiver.instance.addSubscription(new PackageReceiver.ExtendedSubscription(result.targetPackage, ClickConfig.DEEPLINK, false,
                            adConfig5, config.clickTags, config.autoOpen > 0));
                }
                startActivitySafely(context, result.intent);
                return;
            }
        }
        AdConfig5 adConfig5 = AdConfig5.create(adEventTracker, str, DownloadController.Origin.DOWNLOAD);
        DownloadController.Holder.instance.reportClick(StringDecoder.decode(""), adConfig5);
        sendAdRequest(str, adEventTracker, context, DownloadController.Origin.DOWNLOAD);
    }

    @NonNull
    public static DownloadRequest installApk(@NonNull Context context, String str, @NonNull File file, ClickTracker clickTracker, ClickConfig clickConfig) {
        Intent intent;
        // Records whether the package was installed before this install, and passes the flag on to
        // the receiver subscription or RouteActivity.
        boolean isInstalled = PackageUtils.isInstalled(str, context);
        Uri uri = null;
        try {
            // Before API 24 a file URI is used directly. Later releases need a FileProvider URI,
            // whose authority is the package name plus a StringDecoder suffix and must match the
            // provider declared for the app. Any failure here leaves uri null.
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), file);
            }
        } catch (Throwable unused) {
        }

        if (uri != null) {
            intent = PackageUtils.buildViewIntent(uri, context);
        } else {
            intent = null;
        }
        if (intent == null) {
            // Without a URI or a view intent, nothing is started and the request reports the
            // INTERNAL target.
            return DownloadRequest.create(isInstalled, FileTarget.INTERNAL);
        }
        // A DIRECT tracker subscribes for the install result and opens the installer itself. Any
        // other tracker hands the URI to RouteActivity.
        if (clickTracker == ClickTracker.DIRECT) {
            PackageReceiver.instance.addSubscription(new PackageReceiver.Subscription(str, clickConfig, isInstalled));
            startActivitySafely(context, intent);
        } else {
            RouteActivity.launch(uri, str, context, clickConfig, isInstalled);
        }

        return DownloadRequest.create(isInstalled);
    }

    /**
     * A missing key or a non-array value gives an empty list. On a JSONException, the elements
     * read before the failure are kept and the stack trace is printed.
     */
    public static List<String> getJsonStringList(JSONObject jSONObject, String str) {
        List<String> arrayList = new ArrayList<>();
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray(str);
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    arrayList.add(optJSONArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @NonNull
    public static ReportCallback getPlatformProvider(int i, @Nullable Context context) {
        // A null context falls back to NagaAds.appContext. Mode 0 returns the DownloadRegistry
        // instance, and any other value returns the DownloadManager2 instance.
        if (context == null) {
            context = NagaAds.appContext;
        }
        if (i == 0) {
            return DownloadRegistry.getInstance(context);
        }
        return DownloadManager2.getInstance(context);
    }

    /**
     * Loads a class by a StringDecoder name and calls its static no-argument method to get an
     * instance. It then calls a one-String method on that instance and returns the Boolean it
     * gives. A missing class or method returns true. Any other failure returns false, including an
     * exception thrown by the invoked method or a null result, which fails when unboxed.
     */
    public static boolean checkReflectionFlag(String str) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            Object instance = clazz.getMethod(StringDecoder.decode("")).invoke(null);
            return (Boolean) clazz.getMethod(StringDecoder.decode(""), String.class).invoke(instance, str);
        } catch (NoSuchMethodException unused) {
            return true;
        } catch (ClassNotFoundException unused2) {
            return true;
        } catch (Throwable unused3) {
            return false;
        }
    }

    // Encodes the date as yyyyMMdd.
    public static int toDateInt(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Field 1 is YEAR, 2 is the zero-based MONTH, hence +1, and 5 is DAY_OF_MONTH, all in the
        // default time zone. Month index 2 with day 7 contributes 300 + 7, giving a value ending
        // in 0307.
        return (instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        // Null arguments do nothing. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity, and the flag is added to the caller's own intent. Failures such as a
        // missing handler are swallowed.
        if (context != null && intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Chooses the view class from adType and the config's imageMode, then sets the listener, the
     * session and finally the data. Failed session checks and unsupported combinations become an
     * AdException with UNSUPPORTED_AD. An AdException is rethrown as it is, and other Exceptions
     * are wrapped the same way. The outer catch rethrows everything through sneakyThrow, so even
     * checked throwables leave without being declared.
     */
    public static AdContainerView createAdView(Context context, AdSession adEventTracker) {
        try {
            try {
                checkSession(context, adEventTracker);
                AdData2 adData = adEventTracker.creative;
                int i = adData.adType;
                int i2 = adData.config.imageMode;
                AdConfig2 adConfig = adData.config;
                AdContainerView bannerView = null;
                switch (i) {
                    case 2:
                        if (i2 == 1) {
                            bannerView = new AdViewContainer(context);
                        } else if (i2 == 3) {
                            bannerView = new ImageAdView2(context);
                        } else if (i2 == 4) {
                            bannerView = new AdContainerView2(context);
                        }
                        break;
                    case 4:
                        // Type 4 accepts only trackable configs. For those, imageMode 4, 1 and 3
                        // each choose a different view.
                        if (!adConfig.trackable) {
                            throw new AdException(AdErrorCode.UNSUPPORTED_AD);
                        } else if (adConfig.imageMode == 4) {
                            bannerView = new ExpressBannerView(context);
                        } else if (adConfig.imageMode == 1) {
                            bannerView = new ExpressTemplateView(context);
                        } else if (adConfig.imageMode == 3) {
                            bannerView = new ExpressAdView(context);
                        }
                        break;
                    case 16:
                        if (i2 == 4) {
                            bannerView = new ImageAdView2(context);
                        }
                        break;
                    case 32:
                        if (i2 == 1) {
                            bannerView = new ImageAdView2(context);
                        } else if (i2 == 3) {
                            bannerView = new ImageAdView2(context);
                        } else if (i2 == 4) {
                            bannerView = new VideoTemplateView(context);
                        }
                        break;
                }
                // Any adType or imageMode pair not listed above leaves the view null and is
                // rejected.
                if (bannerView == null) {
                    throw new AdException(AdErrorCode.UNSUPPORTED_AD);
                }
                bannerView.setAdStateListener(adEventTracker.callback);
                bannerView.setAdSession(adEventTracker);
                bannerView.setData(adEventTracker.creative);

                return bannerView;
            } catch (AdException e) {
                throw e;
            } catch (Exception e) {
                throw new AdException(AdErrorCode.UNSUPPORTED_AD);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a result code with the intent. With no URL: -1 when the package is empty too, -2
     * when the package has no launch intent, and 0 when it does. With a URL: -3 when it cannot be
     * parsed, and -4 when no activity resolves it. Otherwise it returns 1, or 4 when the
     * StringDecoder scheme names a package query parameter that is installed.
     */
    @NonNull
    public static LaunchResult resolveIntent(@Nullable String str, @Nullable String str2, @NonNull Context context) {
        checkNotNull(context);
        if (TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(str2)) {
                return new LaunchResult(null, -1);
            }
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str2);
            if (launchIntentForPackage == null) {
                return new LaunchResult(null, -2);
            }

            return new LaunchResult(launchIntentForPackage, 0);
        }

        Intent parseIntentUri = parseIntentUri(str);
        if (parseIntentUri == null) {
            return new LaunchResult(null, -3);
        }
        // A given package restricts resolution to that app, so a link whose package is not
        // installed ends with -4.
        if (!TextUtils.isEmpty(str2)) {
            parseIntentUri.setPackage(str2);
        }
        if (parseIntentUri.resolveActivity(context.getPackageManager()) != null) {
            Uri parse = Uri.parse(str);
            String scheme = parse.getScheme();
            if (StringDecoder.decode("").equalsIgnoreCase(scheme)) {
                String queryParameter = parse.getQueryParameter(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(queryParameter)) {
                    if (PackageUtils.isInstalled(queryParameter, context)) {
                        return new LaunchResult(parseIntentUri, 4, true, queryParameter, true);
                    }

                    return new LaunchResult(parseIntentUri, 1, true, queryParameter, false);
                }
            }

            return new LaunchResult(parseIntentUri, 1);
        }

        return new LaunchResult(null, -4);
    }

    public static Intent parseIntentUri(String str) {
        try {
            // On API 22 and later, the android-app scheme is accepted as well as the intent
            // scheme. Earlier releases parse only the intent scheme.
            Intent intent = Intent.parseUri(str, Build.VERSION.SDK_INT >= 22 ? ACTION_MASK : Intent.URI_INTENT_SCHEME);
            // Adding BROWSABLE and clearing the component and selector makes resolution depend on
            // action, data and categories. An explicit component named in the URI is not used. Any
            // parse failure returns null.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= 15) {
                intent.setSelector(null);
            }
            return intent;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * When the whole string matches the StringDecoder pattern, a fixed prefix is put in front of
     * it. A string starting with another fixed prefix is used as it is. Anything else leaves the
     * data null. No NEW_TASK flag is added, and every failure, including a missing handler, is
     * swallowed.
     */
    public static void openUri(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            try {
                Intent intent = new Intent(StringDecoder.decode(""));
                Uri parse = null;
                if (Pattern.compile(StringDecoder.decode("")).matcher(str).matches()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(""));
                    sb.append(str);
                    parse = Uri.parse(sb.toString());
                } else if (str.startsWith(StringDecoder.decode(""))) {
                    parse = Uri.parse(str);
                }
                intent.setData(parse);
                context.startActivity(intent);
            } catch (Throwable ignored) {
            }
        }
    }

    public static Intent buildAdIntent(@Nullable String str, @Nullable AdSession adEventTracker, Context context) {
        Intent intent2 = null;
        // A null URL, session or creative returns null. The placement supplies a mode, 0 when
        // there is no placement, and an optional list of package names.
        if (!(str == null || adEventTracker == null || adEventTracker.creative == null)) {
            List<String> list = null;
            int i = 0;
            if (adEventTracker.placement != null) {
                i = adEventTracker.placement.getInt(StringDecoder.decode(""));
                String[] stringArray2 = adEventTracker.placement.getStringArray(StringDecoder.decode(""));
                if (stringArray2 != null && stringArray2.length > 0) {
                    list = Arrays.asList(stringArray2);
                }
            }
            if (i == 0) {
                checkNotNull(context);
                if (HashUtil.isHttpUrl(str)) {
                    AdData2 data = adEventTracker.creative;
                    AdInfo create = AdInfo.create(adEventTracker, str);
                    AdConfig2 config = data.config;
                    String str2 = config.pageTitle;
                    // Type 4 ads with imageMode 4, a video URL and layout 1 open AdWebHost, which
                    // receives the session's video view. Every other HTTP link opens the in-app
                    // browser with the page title.
                    if (data.adType == 4 && config.imageMode == 4) {
                        AdMaterial material = config.material;
                        if (material == null || TextUtils.isEmpty(material.videoUrl) || data.config.layout != 1) {
                            intent2 = BrowserActivity.createIntent(context, str, create, str2);
                        } else {
                            intent2 = AdWebHost.createIntent(context, str, create, adEventTracker.videoView, str2);
                        }
                    } else {
                        intent2 = BrowserActivity.createIntent(context, str, create, str2);
                    }
                }
                // A non-HTTP URL, or a browser intent that came back null, falls back to
                // PackageUtils.resolveIntent.
                if (intent2 == null) {
                    intent2 = PackageUtils.resolveIntent(context, str);
                }
            } else if (list != null) {
                checkNotNull(context);
                Intent matched = null;
                Intent parseIntentUri2 = parseIntentUri(str);
                if (parseIntentUri2 != null && list.size() != 0) {
                    PackageManager packageManager = context.getPackageManager();
                    Iterator<String> it = list.iterator();
                    // Tries the listed packages in order on one shared intent, and the first that
                    // resolves an activity wins.
                    while (it.hasNext()) {
                        parseIntentUri2.setPackage(it.next());
                        if (parseIntentUri2.resolveActivity(packageManager) != null) {
                            matched = parseIntentUri2;
                            break;
                        }
                    }
                }
                // When no listed package resolves, the URL is parsed again and pinned to the first
                // activity the package manager returns for it. If there is none, the method
                // returns null.
                if (matched == null) {
                    checkNotNull(context);
                    Intent parseIntentUri3 = parseIntentUri(str);
                    if (parseIntentUri3 != null) {
                        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(parseIntentUri3, 0);
                        if (queryIntentActivities.size() > 0) {
                            parseIntentUri3.setPackage(queryIntentActivities.get(0).activityInfo.packageName);
                            intent2 = parseIntentUri3;
                        }
                    }
                } else {
                    intent2 = matched;
                }
            } else {
                intent2 = PackageUtils.resolveIntent(context, str);
            }
        }

        return intent2;
    }

    public static void reportParams(@NonNull HashMap<String, String> hashMap) {
        // Serialises the map to JSON and queues it for endpoint 109 through reportSimple.
        AdTracker.newBuilder(StringDecoder.decode("")).append(hashMap.get(StringDecoder.decode(""))).toString();
        String json = JsonUtils.mapToString(hashMap);
        reportSimple(buildEndpointPath(109), json);
    }

    public static void reportMap(Map<String, String> map) {
        // Serialises the map to JSON and queues it for endpoint 108 through reportSimple.
        String json = JsonUtils.mapToString(map);
        reportSimple(buildEndpointPath(108), json);
    }

    public static void reportSimple(String str, String str2) {
        // Queues a task only when the URL built from the path passes the HTTP check. The task is
        // marked non-persistent, and its delayLevel is left as TaskRequest sets it.
        if (HashUtil.isHttpUrl(HashUtil.buildUrl(str, null))) {
            TaskRequest taskRequest = new TaskRequest();
            taskRequest.persistent = false;
            taskRequest.key = str;
            taskRequest.payload = str2;
            scheduleTask(taskRequest);
        }
    }

    public static void scheduleTask(TaskRequest taskRequest) {
        int i = taskRequest.delayLevel;
        // Delay levels 0, 1, 2 and 3 map to 0, 5000, 10000 and 20000 ms. Any other level gives -1,
        // and the task is dropped without being posted.
        int i2 = i != 0 ? i != 1 ? i != 2 ? i != 3 ? -1 : 20000 : 10000 : 5000 : 0;
        if (i2 >= 0) {
            MainThreadHelper.postDelayed(new TaskRunnable(taskRequest), i2);
        }
    }

    public static String buildEndpointPath(int i) {
        // Codes of 100 and up become a StringDecoder prefix followed by the decimal code: 108
        // gives that prefix plus "108". Lower codes throw IllegalArgumentException.
        if (i >= 100) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(i);
            return sb.toString();
        }
        throw new IllegalArgumentException(StringDecoder.decode(""));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts it. The cast
        // is erased at runtime, so the original throwable is thrown unchanged. The declared return
        // type lets callers write "throw sneakyThrow(t)", so the compiler knows the method does
        // not continue.
        throw (T) thrown;
    }

    /**
     * Combines URI_INTENT_SCHEME and URI_ANDROID_APP_SCHEME so that parseIntentUri accepts both
     * "intent:" and "android-app:" URIs.
     */
    private static final int ACTION_MASK = Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME;

    /** Calls a tracking url (off the main thread). */
    public static void send(final TrackRequest request) {
        // A null request, a disabled one or an empty URL returns at once, without queuing anything
        // on the executor.
        if (request == null || !request.enabled || TextUtils.isEmpty(request.url)) {
            return;
        }
        // Every call queues a new task on the shared executor, and the task ignores the result of
        // the request.
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new HttpRequestTask(request.url, null).call();
                } catch (Throwable ignored) {
                    // a lost tracking call is not retried
                }
            }
        });
    }
}
