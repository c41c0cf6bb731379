/*
 * Buffers usage records on a background handler thread by encrypting each one as a serialized
 * object file inside a per-rule directory of the cache directory, and later uploads them in
 * batches. The request methods only post messages. MessageHandler then runs uploadCachedFiles,
 * onEmptyTick, saveData or replaceDataFile on the one worker thread, so all cache file access
 * happens there in order. Upload timing compares the current time with per-rule timestamps kept in
 * PrefsStore2, and those timestamps are refreshed only after a fully successful upload pass.
 */
package to.jp.df.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.daltedex.usage.UsageData;
import com.daltedex.usage.UsageOutOfMemoryError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;
import androidx.core.content.ContextCompat;

class UsageCacheManager {
    /**
     * Key that recordUsage uses to add the proxy port to each record's value map; logTag and
     * eventName identify the event sent when saveData trims a directory.
     */
    private static final String sizeKey = StringDecoder.decode("");
    private static final String logTag = StringDecoder.decode("");
    private static final String eventName = StringDecoder.decode("");
    private WebClientConfig config;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Kept so scheduleAlarm can cancel the previously registered alarm before it registers a new
     * one.
     */
    private PendingIntent alarmIntent;
    /**
     * Created in initUploader and used only by saveData, which runs on the worker thread.
     */
    private Random random;
    /**
     * Filled lazily by getCipherKey and reused for every later encrypt and decrypt call on this
     * instance.
     */
    private String cacheKey;

    /**
     * scheduleAlarm runs before initUploader, and handler stays null until initUploader finishes,
     * so the request methods must not be reached before the constructor returns.
     */
    UsageCacheManager(WebClientConfig config) {
        this.config = config;
        scheduleAlarm();
        initUploader();
    }

    /**
     * Posts message 0, which runs uploadCachedFiles. It is sent at once when ensure is set, when
     * the config is ready, or when the interval is negative. Otherwise it waits a random delay in
     * [0, interval): an interval of 60000 gives up to 59999 ms. A zero interval makes nextInt
     * throw IllegalArgumentException.
     */
    void requestUpload(boolean ensure) {
        Message m = handler.obtainMessage(0);
        if (ensure || config.isReady() || config.getRefreshInterval() < 0) {
            handler.sendMessage(m);
        } else {
            handler.sendMessageDelayed(m, new Random().nextInt((int) config.getRefreshInterval()));
        }
    }

    /**
     * Uses the same immediate-or-jittered policy as requestUpload, but posts message 3 and has no
     * flag to force an immediate send.
     */
    void requestCheck() {
        Message m = handler.obtainMessage(3);
        if (config.isReady() || config.getRefreshInterval() < 0) {
            handler.sendMessage(m);
        } else {
            handler.sendMessageDelayed(m, new Random().nextInt((int) config.getRefreshInterval()));
        }
    }

    /**
     * The caller's map is changed in place and is only turned into JSON later on the worker
     * thread. It must therefore be mutable, and the caller should not change it after this call.
     */
    void recordUsage(String type, String path, Map<String, Object> value) {
        if (config.getProxyPort() >= 0) {
            value.put(sizeKey, config.getProxyPort());
        }
        Message m = handler.obtainMessage(1, new UsageMessage(type, path, value));
        handler.sendMessage(m);
    }

    /**
     * Lists the top-level cache entries once. Each entry is a directory named after its duration
     * rule. Round 0 handles entries whose rule is enabled and round 1 handles the rest, so each
     * entry is considered in only one round.
     */
    private void uploadCachedFiles() {
        boolean isNetworkAllowed = NetworkChecker2.isNetworkAllowed(config.getContext());
        long now = System.currentTimeMillis();
        File[] files = config.getCacheDir().listFiles();
        for (int round = 0; round < 2; ++round) {
            boolean ads = false;
            if (round == 0) {
                ads = true;
            }
            ArrayList<File> forceReportFiles = new ArrayList<>();
            ArrayList<ConfigLoader.DurationRule> rules = new ArrayList<>();
            ArrayList<File> normalReportFiles = new ArrayList<>();
            ArrayList<ConfigLoader.DurationRule> rulesForNormal = new ArrayList<>();
            // A null listing, such as a missing or unreadable cache directory, ends both rounds
            // with nothing uploaded.
            if (files == null) {
                break;
            }
            for (File file : files) {
                String name = file.getName();
                ConfigLoader.DurationRule rule = ConfigLoader.getInstance().getDurationRule(name);
                if (rule.enabled != ads) {
                    continue;
                }
                if (Sdk.isDebugEnabled()) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode("") + rule);
                }
                long firstTime = PrefsStore2.getInstance().loadValue(rule.name);
                long lastTime = PrefsStore2.getInstance().loadValue(rule.name);
                // A delay of zero turns this check off.
                boolean exceedDelay = (config.getDelay() != 0) && (now - firstTime > config.getDelay());
                // An entry is forced when it is older than the rule's non-negative maxDuration,
                // when the delay is exceeded, or when offline mode is allowed. For example, with
                // maxDuration 3600000 and firstTime 3600001 ms ago, the entry is forced.
                if (((rule.maxDuration >= 0)
                        && (now - firstTime > rule.maxDuration))
                        || exceedDelay
                        || config.isOfflineAllowed()
                        ) {
                    forceReportFiles.add(file);
                    rules.add(rule);
                } else if (rule.minDuration >= 0) {
                    if (isNetworkAllowed) {
                        if (now - lastTime > rule.minDuration) {
                            normalReportFiles.add(file);
                            rulesForNormal.add(rule);
                        }
                    }
                }
            }
            // Forced entries go into this normal-mode pass as well. Files that upload successfully
            // here are deleted, so the forced pass below lists only what is left in those
            // directories.
            if (!normalReportFiles.isEmpty()) {
                ArrayList<File> newFiles = new ArrayList<>(normalReportFiles);
                ArrayList<ConfigLoader.DurationRule> newRules = new ArrayList<>();
                newFiles.addAll(forceReportFiles);
                newRules.addAll(rules);
                uploadFiles(true, newFiles, newRules, ads);
            }
            if (!forceReportFiles.isEmpty()) {
                uploadFiles(false, forceReportFiles, rules, ads);
            }
        }
    }

    /**
     * Names the file after the current millisecond. On a name clash it steps back one ms at a
     * time, so a taken "1000" leads to "999". With these numeric names, the Arrays.sort in
     * saveData puts equal-length names oldest first.
     */
    private File createUniqueFile(File dir) {
        long timestamp = System.currentTimeMillis();
        File file = null;
        while (true) {
            file = new File(dir, String.valueOf(timestamp));
            if (file.exists()) {
                timestamp -= 1;
            } else {
                break;
            }
        }
        return file;
    }

    /**
     * Starts a fresh worker thread and binds handler to its looper. It also installs
     * OomCrashHandler as that thread's uncaught-exception handler. If the handler reports true,
     * this method runs again, replacing the thread and handler. Every outcome is passed to
     * config.onError. The local named handler shadows the field, which already holds the
     * MessageHandler.
     */
    private void initUploader() {
        thread = new HandlerThread(StringDecoder.decode(""));
        thread.start();
        handler = new MessageHandler(thread.getLooper());
        OomCrashHandler handler = new OomCrashHandler(config.getCacheDir().getAbsolutePath(), thread);
        handler.setListener(new OomCrashHandler.Callback2() {
            @Override
            public void onResult(boolean result, String message, Throwable cause) {
                if (result) {
                    initUploader();
                }
                config.onError(StringDecoder.decode("") + result + " " + message, cause);
            }
        });
        thread.setUncaughtExceptionHandler(handler);
        random = new Random();
    }

    /**
     * Gives the backup file name used by replaceDataFile, and passes a null host through
     * unchanged.
     */
    private String withSuffix(String host) {
        if (host == null) {
            return null;
        }
        return host + StringDecoder.decode("");
    }

    /**
     * Samples records by path, then stores each kept record encrypted in the directory its path
     * maps to. If any checked exception occurs, the stack trace is printed and the record is
     * dropped.
     */
    private void saveData(UsageData data) {
        int rate = ConfigLoader.getInstance().getMatchedLimit(data.path);
        String dirName = ConfigLoader.getInstance().getMatchedValue(data.path);
        if (Sdk.isDebugEnabled()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + data.path + StringDecoder.decode("") + rate + StringDecoder.decode("") + dirName);
        }
        // The draw is in 0..98 and the record is kept when the draw is below rate. So rate 30
        // keeps 30 of 99 draws, a rate of 99 or more keeps every record, and a rate of 0 keeps
        // none.
        int value = random.nextInt(99);
        if (value >= rate) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + data.path + StringDecoder.decode("") + value);
            return;
        }
        File dir = new File(config.getCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ConfigLoader.DurationRule rule = ConfigLoader.getInstance().getDurationRule(dirName);
        File[] files = listFilesSafely(dir);
        if (files != null) {
            if (rule.limit > 0) {
                // Trimming starts once the count reaches 110% of limit. With limit 100 and 110
                // files, over is 10, and the loop deletes the 11 first-sorted files, leaving 99
                // before the new file is added.
                if (rule.limit * 1.1 <= files.length) {
                    Arrays.sort(files);
                    long over = files.length - rule.limit;
                    for (int i = 0; i <= over; ++i) {
                        files[i].delete();
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put(StringDecoder.decode(""), rule.name);
                    map.put(StringDecoder.decode(""), rule.limit);
                    map.put(StringDecoder.decode(""), over);
                    Sdk.trackEventWithProperties(logTag, eventName, map);
                }
            }
        }
        File file = createUniqueFile(dir);
        ObjectOutputStream os = null;
        try {
            // Files written here can be read back only with the same key. If the base path or the
            // key derivation changes, existing cache files no longer decrypt.
            Cipher ciper = CryptoHelper.createCipher(getCipherKey(), Cipher.ENCRYPT_MODE);
            os = new ObjectOutputStream(new CipherOutputStream(new FileOutputStream(file), ciper));
            os.writeObject(data);
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the cipher stream, which writes the cipher's
            // final block.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reads every file in each given directory and groups the records by type into batches. A
     * batch is uploaded as soon as it holds 2000 records, and the leftover batches are uploaded at
     * the end. The files behind a batch are deleted only if its upload succeeds. A file that fails
     * to read is logged and left in place for a later pass.
     */
    private void uploadFiles(boolean normal, ArrayList<File> files, ArrayList<ConfigLoader.DurationRule> rules, boolean ads) {
        Map<String, Pair<ArrayList<UsageData>, ArrayList<File>>> fileMap = new HashMap<>();
        Map<String, Integer> fileIdsMap = new HashMap<>();
        boolean success = true;
        for (File dir : files) {
            File[] fls = listFilesSafely(dir);
            for (File file : fls) {
                ObjectInputStream is = null;
                try {
                    Cipher ciper = CryptoHelper.createCipher(getCipherKey(), Cipher.DECRYPT_MODE);
                    ObjectInputStream cipherStream = null;
                    UsageData data = null;
                    try {
                        cipherStream = new ObjectInputStream(new CipherInputStream(new FileInputStream(file), ciper));
                        data = (UsageData) cipherStream.readObject();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (cipherStream != null) {
                            try {
                                cipherStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Fall back to reading the file unencrypted
                    if (data == null) {
                        is = new ObjectInputStream(new FileInputStream(file));
                        data = (UsageData) is.readObject();
                    }


                    // The first record of a type opens batch 1, keyed by type, separator and batch
                    // number.
                    if (!fileIdsMap.containsKey(data.type)) {
                        fileIdsMap.put(data.type, 1);
                    }

                    Pair<ArrayList<UsageData>, ArrayList<File>> records = fileMap.get(data.type + StringDecoder.decode("") + fileIdsMap.get(data.type));
                    if (records == null) {
                        records = new Pair<ArrayList<UsageData>, ArrayList<File>>(new ArrayList<UsageData>(), new ArrayList<File>());
                        fileMap.put(data.type + StringDecoder.decode("") + fileIdsMap.get(data.type), records);
                    }
                    records.first.add(data);
                    records.second.add(file);
                    // A full batch is sent at once, then its key is removed and its number
                    // increased, so the next record of this type opens a new batch. These early
                    // results do not affect success.
                    if (records.first.size() >= 2000L) {
                        Integer key = fileIdsMap.get(data.type);
                        UsageUploader uploader = new UsageUploader(config, normal, data.type, records.first, ads);
                        boolean result = uploader.upload();
                        if (result) {
                            for (File f : records.second) {
                                f.delete();
                            }
                        }
                        fileMap.remove(data.type + StringDecoder.decode("") + key);
                        fileIdsMap.put(data.type, ++key);
                    }

                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        for (Map.Entry<String, Pair<ArrayList<UsageData>, ArrayList<File>>> entry : fileMap.entrySet()) {
            String keyKey = entry.getKey();
            // The type is cut at the last separator, so a separator inside the type itself is
            // kept.
            String type = keyKey.substring(0, keyKey.lastIndexOf(StringDecoder.decode("")));
            Pair<ArrayList<UsageData>, ArrayList<File>> value = entry.getValue();
            UsageUploader uploader = new UsageUploader(config, normal, type, value.first, ads);
            boolean result = uploader.upload();
            // A non-short-circuit AND is used, so every remaining batch is still uploaded after a
            // failure.
            success = success & result;
            if (result) {
                for (File f : value.second) {
                    f.delete();
                }
            }
        }
        // The rule timestamps advance only when every end-of-pass batch succeeded, so after any
        // failure the same directories stay due on the next pass.
        if (success) {
            for (ConfigLoader.DurationRule rule : rules) {
                PrefsStore2.getInstance().saveValue(rule.name, System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns whatever listFiles returns, which is null for a non-directory. An OutOfMemoryError
     * is rethrown as UsageOutOfMemoryError with the original error as its cause.
     */
    private File[] listFilesSafely(File file) {
        File[] files = null;
        try {
            files = file.listFiles();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Error wrapError = new UsageOutOfMemoryError();
            wrapError.initCause(e);
            throw wrapError;
        }
        return files;
    }

    /**
     * The key is built once from the base path and is always 1024 characters long. It is taken
     * from the character at index length / 3 * 2, so a path of length 30 gives index 20. An empty
     * base path makes charAt throw.
     */
    private String getCipherKey() {
        if (cacheKey == null) {
            String baseKey = config.getBasePath();
            StringBuilder sb = new StringBuilder();
            int index = baseKey.length() / 3 * 2;
            char ch = baseKey.charAt(index);
            for (int i = 0; i < 1024; ++i) {
                sb.append(ch);
                index = (index * ch + ch * ch) % baseKey.length();
            }
            cacheKey = sb.toString();
        }
        return cacheKey;
    }

    /**
     * A negative refresh interval turns the alarm off. Otherwise any earlier alarm is cancelled
     * and an immutable broadcast limited to this package is registered. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses the same PendingIntent. The alarm repeats on wall-clock RTC from
     * now, and RTC does not wake the device. Failures go to config.onError.
     */
    private void scheduleAlarm() {
        if (config.getRefreshInterval() < 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) ContextCompat.getSystemService(config.getContext(), AlarmManager.class);
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setPackage(config.getContext().getPackageName());
        alarmIntent = PendingIntent.getBroadcast(config.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        try {
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), config.getRefreshInterval(), alarmIntent);
        } catch (Exception e) {
            config.onError("", e);
            e.printStackTrace();
        }
    }

    /**
     * Copies sourceFile over the data file named by the default host, after backing up the current
     * data file under the suffixed name. If ConfigLoader cannot reload the result, the backup is
     * copied back and reloaded. Nothing happens when sourceFile is null or already is the data
     * file.
     */
    private void replaceDataFile(File sourceFile) {
        if (sourceFile == null) {
            return;
        }
        File currentData = config.getContext().getFileStreamPath(config.getDefaultHost());
        if (config.isReady()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + currentData);
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + sourceFile);
        }
        if (sourceFile.getAbsolutePath().equals(currentData.getAbsolutePath())) {
            return;
        }
        File backupData = config.getContext().getFileStreamPath(withSuffix(config.getDefaultHost()));
        if (!backupData.exists()) {
            try {
                backupData.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileCopier.copyFile(currentData, backupData);
        if (config.isReady()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        FileCopier.copyFile(sourceFile, currentData);

        // Restore the backup when the new data cannot be loaded
        if (!ConfigLoader.getInstance().reload()) {
            FileCopier.copyFile(backupData, currentData);
            if (config.isReady()) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            ConfigLoader.getInstance().reload();
            config.onLoadingChanged(false);
        }
        // This line is reached on both paths, so after a failed reload, listeners receive false
        // and then true.
        config.onLoadingChanged(true);
    }

    /**
     * Message 3 runs this method, so requestCheck currently only passes through the worker queue.
     */
    private void onEmptyTick() {
    }

    /**
     * Runs on the worker thread and dispatches on msg.what: 0 uploads, 1 stores a record, 2
     * replaces the data file from the File in msg.obj, and 3 is the empty tick.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 2:
                        File file = (File) msg.obj;
                        replaceDataFile(file);
                        break;
                    case 3:
                        onEmptyTick();
                        break;
                    case 0:
                        uploadCachedFiles();
                        break;
                    case 1:
                        UsageMessage usageMessage = (UsageMessage) msg.obj;
                        UsageData data = new UsageData();
                        data.type = usageMessage.type;
                        data.path = usageMessage.path;
                        Map<String, Object> value = (Map<String, Object>) usageMessage.value;
                        // An empty value map produces no record at all.
                        if (value.isEmpty()) {
                            break;
                        }
                        // If the map cannot be turned into JSON or saving fails, an error record
                        // is stored in its place. That record has a fixed path and holds the
                        // original path, the exception text and, when toString succeeds, the map
                        // text.
                        try {
                            data.value = new JSONObject(value).toString();
                            saveData(data);
                        } catch (Exception e) {
                            Map<String, String> map = new HashMap<>();
                            map.put(StringDecoder.decode(""), data.path);
                            map.put(StringDecoder.decode(""), e.toString());
                            try {
                                map.put(StringDecoder.decode(""), value.toString());
                            } catch (Throwable t) {
                                // ignore
                            }
                            data.path = StringDecoder.decode("");
                            data.value = new JSONObject(map).toString();
                            saveData(data);
                        }
                        break;
                }
            } catch (RuntimeException e) {
                if (config.isReady()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Carries the recordUsage arguments to the worker thread. value is declared as Object and cast
     * back to a Map when message 1 is handled.
     */
    class UsageMessage {
        public String type;
        public String path;
        public Object value;

        public UsageMessage(String type, String path, Object value) {
            this.type = type;
            this.path = path;
            this.value = value;
        }
    }
}
