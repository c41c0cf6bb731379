/*
 * Registers the device with a reporting endpoint on a background loop and keeps the identifiers
 * the server sends back. start() fills a JSON header through DeviceInfoCollector and launches
 * ReportThread. The thread loads the last success time and session id from SharedPreferences, then
 * repeatedly waits on waitLock for a computed delay and uploads a copy of the header with the
 * static extra params and channel merged in. A parsed reply updates the session id, saved value
 * and remote id in memory, in the header and in preferences, then notifies weakly held
 * StatsSdk.StatusCallback listeners and the GlobalConfig report listener. Device id and uuid are
 * created lazily and, when no valid ones exist, written to SharedPreferences and to a locked file
 * on external storage.
 */
package to.jp.df.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SessionReporter
{
    /**
     * Set after every send attempt finishes, whether or not it succeeded; shared by all instances.
     */
    private static volatile boolean hasUploaded = false;
    private String deviceId;
    private String uuid;
    private ReportThread reportThread;
    private long lastSuccessTime;
    private long lastAttemptTime;
    private long sessionStartTime;
    private int configVersion;
    private String sessionId;
    /**
     * Monitor that ReportThread waits on with a timeout between uploads; the loop re-checks
     * stopped before and after each wait.
     */
    private final Object waitLock = new Object();
    private boolean stopped;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Header built once in start() and reused as the template for every upload; handleResponse
     * writes new ids back into it so later uploads carry them.
     */
    private JSONObject requestJson;
    /**
     * Cache for readSavedValue; the same instance is returned while the stored string equals it.
     */
    private String savedValue;
    private String remoteId;
    /**
     * True only while send is in flight; upload returns at once while it is set.
     */
    private static volatile boolean uploading = false;
    private static final Object uploadLock = new Object();
    private static final ThreadLocal<Boolean> uploadingFlag = new ThreadLocal<Boolean>();
    /**
     * Process-wide extras merged into every upload; guarded by synchronizing on the map itself.
     */
    private static final Map<String, Object> extraParams = new HashMap<String, Object>();
    private static volatile String channel;
    /**
     * Time of the previous send, used to flag sends less than ten minutes apart as lazy.
     */
    private long lastSendTime; 
    /**
     * Static, so callbacks registered before any instance exists still get notified; weak
     * references let callers be collected, and the notify loops prune cleared entries.
     */
    private static List<WeakReference<StatsSdk.StatusCallback>> listeners = new ArrayList<WeakReference<StatsSdk.StatusCallback>>();

    public SessionReporter(Context context)
    {
        this.context = context;
        // Holds the config version, last success time and the three ids of this instance.
        prefs = context.getSharedPreferences(StringDecoder.decode(""), 0);
    }

    /**
     * Returns a device id: the Settings.Secure value when it is non-null, not equal to one
     * rejected decoded string and at least 13 chars, otherwise an id kept in preferences,
     * generating and storing a new one when that is missing or fails isValidId. Errors are logged
     * and the best value so far is returned, which is null if both steps fail.
     */
    @SuppressLint("TrulyRandom")
    private static String getSecureId(Context ctx, boolean tryExternal) {
        String s = null;
        try {
            s = Settings.Secure.getString(ctx.getContentResolver(), StringDecoder.decode(""));
        } catch (Exception e) {
            Logger3.logError(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
        try {
            if(s == null || s.equals(StringDecoder.decode("")) || s.length() < 13) {
                SharedPreferences prefs = ctx.getSharedPreferences(StringDecoder.decode(""), 0);
                String stored = prefs.getString(StringDecoder.decode(""), null);
                if(!isValidId(stored)) {
                    SecureRandom random = new SecureRandom();
                    // 64 random bits as hex: at most 16 chars, fewer when leading bits are zero.
                    String generated = new BigInteger(64, random).toString(16);
                    if (generated.charAt(0) == '-') {
                        generated = generated.substring(1);
                    }
                    // pad to the minimum id length
                    int gap = 13 - generated.length();
                    // Example: an 11-char hex string gives gap 2, so the result is "FF" followed
                    // by those 11 chars, 13 in all, the minimum isValidId accepts.
                    if(gap > 0)
                    {
                        StringBuilder sb = new StringBuilder();
                        while(gap > 0)
                        {
                            sb.append('F');
                            gap--;
                        }
                        sb.append(generated);
                        generated = sb.toString();
                    }
                    // When asked, defers to a valid id already in the external file; the chosen
                    // value is stored in preferences either way.
                    if(tryExternal) {
                        String persisted = persistToExternal(StringDecoder.decode(""), generated);
                        if(isValidId(persisted))
                            generated = persisted;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(StringDecoder.decode(""), generated);
                    // commit writes synchronously, so the id is on disk before it is returned.
                    editor.commit();
                    s = generated;
                } else {
                    s = stored;
                }
            }
        } catch(Exception e) {
            Logger3.logError(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
        return s;
    }

    // Returns a valid id already kept in a locked file on external storage, otherwise writes the given one there
    private static String persistToExternal(String device, String oldDevice) 
    {
        RandomAccessFile raf = null;
        FileLock lock = null;
        String state = Environment.getExternalStorageState();
        // Without the expected storage state the given id is returned unchanged and nothing is
        // written.
        if(!StringDecoder.decode("").equals(state))
            return oldDevice;
        String dir = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode("");
        String path = dir + StringDecoder.decode("") + device;
        String newDevice = oldDevice;
        boolean written = false;
        try {
            File dirFile = new File(dir);
            if(!dirFile.exists() && !dirFile.mkdirs())
                return oldDevice;
            File deviceFile = new File(path);
            raf = new RandomAccessFile(deviceFile, StringDecoder.decode(""));
            // An exclusive lock on the whole file is held across the read and the write, so
            // another process locking the same file waits until this check-and-write is done.
            lock = raf.getChannel().lock();
            if(deviceFile.isFile()) {
                // Reads up to 129 bytes; a read of exactly 129 means the content exceeds the
                // 128-char maximum and is ignored, as is an empty file.
                byte[] bytes = new byte[129];
                int length = raf.read(bytes, 0, bytes.length);
                if(length > 0 && length < 129) {
                    String persisted = new String(bytes, 0, length, StringDecoder.decode(""));
                    if(isValidId(persisted)) {
                        newDevice = persisted;
                        written = true;
                    }
                }
            }
            if(!written) {
                byte[] bytes = oldDevice.getBytes(StringDecoder.decode(""));
                // Truncates first so longer earlier content leaves no trailing bytes after the new
                // id.
                raf.setLength(0L);
                raf.write(bytes);
            }
        } catch(Exception e) {
            Logger3.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + e);
        } finally {
            if(lock != null)
                try {lock.release();} catch(Exception ignored) {}
            if(raf != null)
                try {raf.close();} catch(Exception ignored) {}
        }
        // Stays oldDevice if anything failed before a valid stored id was read.
        return newDevice;
    }

    /**
     * Accepts 13 to 128 chars of hex digits in either case and '-'. A string from UUID.randomUUID
     * has 36 such chars and passes; null or a 12-char string fails.
     */
    private static boolean isValidId(String id)
    {
        if(id == null)
            return false;
        int len = id.length();
        if(len < 13 || len > 128)
            return false;
        for(int i = 0; i < len; ++i) {
            char c = id.charAt(i);
            if((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-')
                return false;
        }
        return true;
    }

    /**
     * Later calls overwrite existing keys; null or empty input is ignored. Values take effect on
     * the next upload.
     */
    public static void addExtraParams(Map<String, Object> params) 
    {
        if(params == null || params.isEmpty())
            return;
        synchronized (extraParams) {
            extraParams.putAll(params);
        }
    }

    /**
     * Empty values are ignored, so a set channel cannot be cleared here; a set value overrides the
     * header's channel in each upload.
     */
    public static void setChannel(String channel) 
    {
        if(StringUtils2.isEmpty(channel))
            return;
        if(channel.equals(SessionReporter.channel))
            return;
        SessionReporter.channel = channel;
    }

    public static String getChannel() 
    {
        return SessionReporter.channel;
    }

    /**
     * Returns the uuid from preferences, or creates a random one, prefers a valid one already in
     * the external file, and stores the result. Any exception yields an empty string, which
     * getUuid treats as missing and retries on the next call.
     */
    private static String getOrCreateUuid(Context ctx) 
    {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(StringDecoder.decode(""), 0);
            String uuid = prefs.getString(StringDecoder.decode(""), null);
            if(!isValidId(uuid)) 
            {
                uuid = UUID.randomUUID().toString();
                String persisted = persistToExternal(StringDecoder.decode(""), uuid);
                if(isValidId(persisted))
                    uuid = persisted;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(StringDecoder.decode(""), uuid);
                editor.commit();
            }
            return uuid;
        } 
        catch(Exception e) 
        {
            Logger3.logError(StringDecoder.decode(""), StringDecoder.decode("") + e);
            return "";
        }
    }

    /**
     * Computed on first use and cached; a null or empty result is recomputed on the next call.
     */
    public String getDeviceId()
    {
        if(StringUtils2.isEmpty(deviceId))
            deviceId = getSecureId(context, true);
        return deviceId;
    }

    public String getUuid() 
    {
        if(StringUtils2.isEmpty(uuid))
            uuid = getOrCreateUuid(context);
        return uuid;
    }

    public String getSavedValue()
    {
        return readSavedValue(prefs);
    }

    /**
     * With a null reader, returns the cached value if non-empty. Otherwise reads the stored
     * string, empty by default, keeps the cached instance when equal, and replaces the cache with
     * what was read, so an empty stored value clears it. Exceptions return null and leave the
     * cache alone.
     */
    private String readSavedValue(SharedPreferences reader)
    {
        if(reader == null && !TextUtils.isEmpty(savedValue))
            return savedValue;
        try {
            String ret = null;
            if(reader != null)
                ret = reader.getString(StringDecoder.decode(""), "");
            if(!StringUtils2.isEmpty(ret) && StringUtils2.isEqual(ret, savedValue))
                return savedValue;
            savedValue = ret;
            return ret;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cached after the first non-empty read; handleResponse also sets the field directly when the
     * server sends a new remote id.
     */
    public String getRemoteId()
    {
        if(StringUtils2.isEmpty(remoteId))
            remoteId = prefs.getString(StringDecoder.decode(""), "");
        return remoteId;
    }

    public String getSessionId()
    {
        if(StringUtils2.isEmpty(sessionId))
            sessionId = prefs.getString(StringDecoder.decode(""), "");
        return sessionId;
    }

    /**
     * Must run before the thread uses requestJson. A failed header collection throws only when
     * debug logging is on; otherwise the thread starts with the partial header.
     */
    public void start() 
    {
        requestJson = new JSONObject();
        if(!DeviceInfoCollector.collectHeader(context, requestJson) && Logger3.isDebugEnabled())
            throw new RuntimeException(StringDecoder.decode(""));
        reportThread = new ReportThread();
        reportThread.start();
    }

    /**
     * Runs one upload directly on the calling thread, outside the waiting loop; it returns at once
     * while a send is in flight. It does not set stopped.
     */
    public void stop() 
    {
        ReportThread thread = reportThread;
        if(thread == null)
            return;
        thread.upload();
    }

    public static void addListener(StatsSdk.StatusCallback callback) 
    {
        if(callback == null)
            return;
        listeners.add(new WeakReference<StatsSdk.StatusCallback>(callback));
    }

    /**
     * The report loop uses sessionStartTime only as a sign test when choosing the upload interval.
     */
    public void markResume()
    {
        sessionStartTime = System.currentTimeMillis();
    }

    /**
     * This and reportEvent forward to whatever listener GlobalConfig holds at call time and do
     * nothing when none is set.
     */
    private void notifyEvent(String eventName, Bundle b)
    {
        StatsSdk.ReportCallback listener = GlobalConfig.getListener();
        if(listener != null)
            listener.onEvent(eventName, b);
    }

    private void reportEvent(Context ctx, String event, String tag, String label, long v1, long v2, JSONObject extra)
    {
        StatsSdk.ReportCallback listener = GlobalConfig.getListener();
        if(listener != null)
            listener.onReport(ctx, event, tag, label, v1, v2, extra);
    }

    /**
     * The stored last success time is used only if it was written under the current version code;
     * otherwise the field keeps its value, 0 on a fresh instance, so the first round computes a
     * negative wait and uploads at once. A time in the future is clamped to now.
     */
    private void loadState()
    {
        long now = System.currentTimeMillis();
        configVersion = prefs.getInt(StringDecoder.decode(""), 0);
        if(configVersion == DeviceInfoCollector.getVersionCode())
        {
            long t = prefs.getLong(StringDecoder.decode(""), 0L);
            lastSuccessTime = t <= now ? t : now;
        }
        sessionId = prefs.getString(StringDecoder.decode(""), "");
    }

    /**
     * Calls onFlagChanged on every live listener, dropping null or collected references during
     * iteration; a throwing callback is logged and the others still run.
     */
    private void notifyListeners(boolean exists)
    {
        Iterator<WeakReference<StatsSdk.StatusCallback>> iterator = listeners.iterator();
        while(iterator.hasNext()) 
        {
            WeakReference<StatsSdk.StatusCallback> ref = iterator.next();
            if(ref == null)
            {
                iterator.remove();
                continue;
            }
            StatsSdk.StatusCallback callback = ref.get();
            if(callback == null)
            {
                iterator.remove();
                continue;
            }
            try 
            {
                callback.onFlagChanged(exists);
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pruning loop as notifyListeners; first is true when no saved value existed before the
     * upload.
     */
    private void notifyUploadResult(boolean ok, boolean first)
    {
        Iterator<WeakReference<StatsSdk.StatusCallback>> iterator = listeners.iterator();
        while(iterator.hasNext()) 
        {
            WeakReference<StatsSdk.StatusCallback> ref = iterator.next();
            if(ref == null)
            {
                iterator.remove();
                continue;
            }
            StatsSdk.StatusCallback callback = ref.get();
            if(callback == null)
            {
                iterator.remove();
                continue;
            }
            try 
            {
                callback.onFlagsChanged(ok, first);
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private boolean isEnabled()
    {
        return GlobalConfig.isEnabled();
    }

    /**
     * Pushes the current ids into DeviceInfoCollector's extras first, then reports them to each
     * live listener. getSavedValue reads preferences, so it sees a new value only after the editor
     * has committed.
     */
    private void notifyIdsChanged()
    {
        DeviceInfoCollector.addExtraParam(StringDecoder.decode(""), sessionId);
        DeviceInfoCollector.addExtraParam(StringDecoder.decode(""), getSavedValue());
        DeviceInfoCollector.addExtraParam(StringDecoder.decode(""), remoteId);
        Iterator<WeakReference<StatsSdk.StatusCallback>> iterator = listeners.iterator();
        while(iterator.hasNext()) 
        {
            WeakReference<StatsSdk.StatusCallback> ref = iterator.next();
            if(ref == null)
            {
                iterator.remove();
                continue;
            }
            StatsSdk.StatusCallback callback = ref.get();
            if(callback == null)
            {
                iterator.remove();
                continue;
            }
            try 
            {
                callback.onDataReady(getSavedValue(), sessionId, remoteId);
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loop that decides when to upload, sends the request and applies the reply, reading and
     * writing the outer instance's timing and id fields directly.
     */
    class ReportThread extends Thread
    {
        /**
         * Counts loop rounds for shouldRetry; after two rounds the thirty-second wait no longer
         * applies.
         */
        int retryCount = 0;
        ReportThread()
        {
            super(StringDecoder.decode(""));
        }

        @Override
        public void run()
        {
            super.run();
            // Tells listeners whether the header built in start() already carries a session id,
            // before any upload.
            String sessionId = requestJson.optString(StringDecoder.decode(""), null);
            notifyListeners(!StringUtils2.isEmpty(sessionId));
            loadState();
            while(!stopped)
            {
                long now = System.currentTimeMillis();
                boolean sameVersion = configVersion == DeviceInfoCollector.getVersionCode();
                // Six hours (21600000 ms) in debug, when sessionStartTime is non-negative, or
                // after a version change; twelve hours otherwise.
                long expectInterval = GlobalConfig.isDebugEnabled() || sessionStartTime >= 0L || !sameVersion ? 21600000L : 43200000L;
                long minTimeout;
                // Minimum spacing between attempts: three minutes normally, one minute after a
                // version change, thirty seconds while shouldRetry holds.
                if(sameVersion)
                    minTimeout = 180000L;
                else
                    minTimeout = 60000L;
                // Called every round, so its counter advances each time.
                if(shouldRetry())
                    minTimeout = 30000L;
                // The wait is the later of the two deadlines. Example: same version, last success
                // 2 h ago, last attempt 1 min ago gives timeout1 = 21600000 - 7200000 = 14400000
                // and timeout2 = 180000 - 60000 = 120000, so it waits 4 h. With both times still
                // 0, both values are negative and the upload runs at once.
                long timeout1 = expectInterval - (now - lastSuccessTime);
                long timeout2 = minTimeout - (now - lastAttemptTime);
                long timeout = Math.max(timeout1, timeout2);
                if(Logger3.isDebugEnabled())
                {
                    long planTime;
                    if(timeout < 0)
                        planTime = now;
                    else
                        planTime = now + timeout;
                    Logger3.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + DateFormat.getDateTimeInstance().format(new Date(planTime)));
                }
                synchronized (waitLock)
                {
                    // A zero or negative timeout skips waiting, since wait(0) would block until
                    // notified.
                    if(timeout > 0)
                    {
                        try 
                        {
                            // Checked under the lock right before waiting and again after waking,
                            // so no further upload runs once stopped is seen.
                            if (stopped) {
                                break;
                            }
                            waitLock.wait(timeout);
                        }
                        catch (InterruptedException e) 
                        {
                            // An interrupt ends the wait early and falls through to the upload.
                            e.printStackTrace();
                        }
                    }
                    if (stopped) {
                        break;
                    }
                }
                upload();
            }
            if (Logger3.isDebugEnabled()) {
                Logger3.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        private void upload() 
        {
            // A send already in flight wins; this call is dropped rather than queued.
            if (uploading) {
                return;
            }
            try 
            {
                // Stamped before the network check, so a skipped attempt still delays the next one
                // by minTimeout.
                lastAttemptTime = System.currentTimeMillis();
                if(!NetworkUtils.ffe(context))
                    return;
                String cached = DeviceInfoCollector.getCachedDeviceId(context);
                if(!StringUtils2.isEmpty(cached))
                    requestJson.put(StringDecoder.decode(""), cached);
                // Works on a deep copy made by serialising and reparsing, so extras and channel
                // added here never land in requestJson.
                JSONObject root = new JSONObject(new JSONTokener(requestJson.toString()));
                // Any failure while merging extras or the channel is swallowed, and the upload
                // goes ahead with whatever root holds.
                try {
                    JSONObject extra = root.optJSONObject(StringDecoder.decode(""));
                    if(extra == null)
                        extra = new JSONObject();
                    // Snapshot taken under the map's lock, then merged without holding it; empty
                    // keys and null values are skipped.
                    Map<String, Object> temp = new HashMap<String, Object>();
                    synchronized (extraParams) {
                        temp.putAll(extraParams);
                    }
                    for(String k : temp.keySet()) {
                        if(StringUtils2.isEmpty(k))
                            continue;
                        Object v = temp.get(k);
                        if(v != null)
                            extra.put(k, v);
                    }
                    root.put(StringDecoder.decode(""), extra);
                    String channel = root.optString(StringDecoder.decode(""), null);
                    String manifestChannel = root.optString(StringDecoder.decode(""), null);
                    // Precedence: the value from setChannel, else the header's existing channel,
                    // else manifestChannel when the channel is empty.
                    if(!StringUtils2.isEmpty(SessionReporter.channel)) {
                        root.put(StringDecoder.decode(""), SessionReporter.channel);
                    } else if(StringUtils2.isEmpty(channel) && !StringUtils2.isEmpty(manifestChannel)) {
                        root.put(StringDecoder.decode(""), manifestChannel);
                    }
                } catch(Throwable ignored) {
                    
                }
                // Wraps the merged header with a constant field and the current time in
                // milliseconds.
                JSONObject payload = new JSONObject();
                payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
                payload.put(StringDecoder.decode(""), root);
                payload.put(StringDecoder.decode(""), System.currentTimeMillis());
                // uploading is cleared under uploadLock with notifyAll, so any thread waiting on
                // that lock is woken once the send returns.
                uploading = true;
                uploadingFlag.set(Boolean.TRUE);
                boolean ok = send(payload.toString());
                synchronized (uploadLock) {
                    uploading = false;
                    try {
                        uploadLock.notifyAll();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                hasUploaded = true;
                uploadingFlag.remove();
                // On failure listeners get ok false; success is reported from handleResponse
                // instead.
                if(!ok) { 
                    String savedValue = getSavedValue();
                    boolean empty = StringUtils2.isEmpty(savedValue);
                    notifyUploadResult(false, empty);
                }
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }

        /**
         * Returns true only when a non-empty reply parsed as JSON and handleResponse completed; a
         * null or empty reply, or any exception, returns false.
         */
        private boolean send(String content)
        {
            try 
            {
                Logger3.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + content);
                byte[] data = content.getBytes(StringDecoder.decode(""));
                String url = GlobalConfig.getTag();
                long now = System.currentTimeMillis();
                // lazy is true when the previous send was under ten minutes (600000 ms) ago; the
                // timestamp is updated on every call.
                boolean lazy = now - lastSendTime < 600000L;
                lastSendTime = now;
                if (Logger3.isDebugEnabled()) {
                    Logger3.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + url);
                }
                // Reporter2 gets a copy, so the plain fallback posts the bytes of data itself.
                byte[] payload = data.clone();
                String res;
                boolean jsxEnabled = isEnabled();
                // When GlobalConfig enables it, Reporter2 sends first and only a RuntimeException
                // falls back to HttpClient3; other exceptions reach the outer catch and return
                // false.
                if (jsxEnabled) {
                    try {
                        res = Reporter2.gzipAndSend(url, payload, context, lazy);
                    } catch (RuntimeException e) {
                        res = HttpClient3.getInstance().post(url, data, true, StringDecoder.decode(""), false);
                    }
                } else {
                    res = HttpClient3.getInstance().post(url, data, true, StringDecoder.decode(""), false);
                }
                if(res == null || res.length() == 0)
                    return false;
                Logger3.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + res);
                handleResponse(new JSONObject(res));
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Applies a server reply. The current version code is always stored; lastSuccessTime
         * advances only when Reporter2.isBlankOrZero rejects neither new id, so a partial reply
         * does not restart the long interval.
         */
        private void handleResponse(JSONObject ret) 
        {
            if(ret == null)
                return;
            configVersion = DeviceInfoCollector.getVersionCode();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(StringDecoder.decode(""), configVersion);
            boolean refreshIds = false;
            String oldSessionId = sessionId;
            String oldSavedValue = getSavedValue();
            // True when no saved value existed before this reply; passed to listeners as first.
            boolean isInited = StringUtils2.isEmpty(oldSavedValue);
            String newSessionId = ret.optString(StringDecoder.decode(""), null);
            String newSavedValue = ret.optString(StringDecoder.decode(""), null);
            String newRemoteId = ret.optString(StringDecoder.decode(""), null);
            boolean savedValueEmpty = Reporter2.isBlankOrZero(newSavedValue);
            boolean sessionIdEmpty = Reporter2.isBlankOrZero(newSessionId);
            
            if(!savedValueEmpty && !sessionIdEmpty)
            {
                lastSuccessTime = System.currentTimeMillis();
                editor.putLong(StringDecoder.decode(""), lastSuccessTime);
            }

            // A reply without a usable saved value is forwarded whole as an event bundle.
            if(savedValueEmpty)
            {
                Bundle b = new Bundle();
                b.putString(StringDecoder.decode(""), ret.toString());
                notifyEvent(StringDecoder.decode(""), b);
            }
            // A new session id replaces the field at once; the change is reported as an event only
            // when an earlier non-empty id existed.
            if(!sessionIdEmpty && !newSessionId.equals(sessionId)) 
            {
                refreshIds = true;
                sessionId = newSessionId;
                if(!StringUtils2.isEmpty(oldSessionId)) 
                {
                    try 
                    {
                        JSONObject extra = new JSONObject();
                        extra.put(StringDecoder.decode(""), oldSessionId);
                        extra.put(StringDecoder.decode(""), newSessionId);
                        reportEvent(null, StringDecoder.decode(""), StringDecoder.decode(""), null, 0, 0, extra);
                    } 
                    catch (Exception ignore) 
                    {
                        
                    }
                }
            }
            // A changed saved value is not put in the field here; it reaches preferences below and
            // getSavedValue then reads it. The change event carries old and new values with the
            // device id and uuid, computing those if not cached.
            if(!savedValueEmpty && !newSavedValue.equals(oldSavedValue))
            {
                refreshIds = true;
                if(!StringUtils2.isEmpty(oldSavedValue))
                {
                    try 
                    {
                        String deviceId = getDeviceId();
                        String uuid = getUuid();
                        JSONObject extra = new JSONObject();
                        extra.put(StringDecoder.decode(""), oldSavedValue);
                        extra.put(StringDecoder.decode(""), newSavedValue);
                        extra.put(StringDecoder.decode(""), deviceId);
                        extra.put(StringDecoder.decode(""), uuid);
                        reportEvent(null, StringDecoder.decode(""), StringDecoder.decode(""), null, 0, 0, extra);
                    }
                    catch (Exception ignore) 
                    {
                        
                    }
                }
            }
            // Taken only when non-empty, not equal, ignoring case, to either of two rejected
            // decoded strings, and different from the current remote id.
            if(!StringUtils2.isEmpty(newRemoteId) && !newRemoteId.equalsIgnoreCase(StringDecoder.decode("")) && !newRemoteId.equalsIgnoreCase(StringDecoder.decode("")) && !newRemoteId.equals(remoteId))
            {
                refreshIds = true;
                remoteId = newRemoteId;
            }
            // When the reply's saved value was blank or zero, the old one is kept in both the
            // header and preferences, so such a reply never erases it.
            if(refreshIds) 
            {
                try 
                {
                    requestJson.put(StringDecoder.decode(""), sessionId);
                    requestJson.put(StringDecoder.decode(""), savedValueEmpty ? oldSavedValue : newSavedValue);
                    requestJson.put(StringDecoder.decode(""), remoteId);
                    editor.putString(StringDecoder.decode(""), sessionId);
                    editor.putString(StringDecoder.decode(""), savedValueEmpty ? oldSavedValue : newSavedValue);
                    editor.putString(StringDecoder.decode(""), remoteId);
                }
                catch (Exception ignore) 
                {
                    
                }
            }
            // Commit comes before notifyIdsChanged, whose getSavedValue reads preferences and
            // needs the new value.
            editor.commit();
            if(refreshIds) {
                notifyIdsChanged();
            }
            // Reached for every parsed reply, even when no id changed.
            notifyUploadResult(true, isInited);
        }

        // Shortens the wait for the first two rounds while either id is still missing
        private boolean shouldRetry() 
        {
            // True in the first two calls if either id is blank or zero. Example: with no ids
            // stored it returns true, true, then false from the third call on, whatever the ids.
            boolean result = retryCount < 2 && (Reporter2.isBlankOrZero(getSavedValue()) || Reporter2.isBlankOrZero(getSessionId()));
            retryCount++;
            return result;
        }
    }
}
