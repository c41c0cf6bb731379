package to.jp.df.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.daltedex.business.anticheat.UploadInfo;
import com.daltedex.business.bbase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    private static final String mediaType = StringDecoder.decode("");

    private static final String uploadPath = StringDecoder.decode("");

    private static final String cacheDirName = StringDecoder.decode("");

    private HandlerThread workerThread;

    private UploadHandler workerHandler;

    private Timer flushTimer;

    private Gson gson;

    private int retryCount = 0;

    UploadManager() {
        workerThread = new HandlerThread(StringDecoder.decode(""));
        workerThread.start();
        workerHandler = new UploadHandler(workerThread.getLooper());
        gson = new GsonBuilder().disableHtmlEscaping().create();
        startFlushTimer();
    }

    private void startFlushTimer() {
        if (flushTimer == null) {
            flushTimer = new Timer();
            flushTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    workerHandler.sendEmptyMessage(1);
                }
            }, 30000, 30000);
        }
    }


    class UploadHandler extends Handler {
        UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: {
                        if (canUpload()) {
                            uploadCachedFiles();
                        }
                        AntiCheatMonitor.getInstance().reset();
                        break;
                    }
                    case 2: {
                        UploadInfo info = (UploadInfo) msg.obj;
                        saveToFile(info);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueue(UploadInfo info) {
        if (info == null || info.mes == null || info.mes.get(0) == null) {
            return;
        }

        Message message = workerHandler.obtainMessage(2, info);
        workerHandler.sendMessage(message);
        if (bbase.isDebugMode()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + info);
        }
    }

    private boolean uploadBatch(ArrayList<UploadInfo> batch) {
        if (batch == null || batch.isEmpty()) {
            return false;
        }

        ArrayList<UploadInfo> batchCopy = new ArrayList<>(batch);
        batch.removeAll(batchCopy);

        OkHttpClient client = HttpClient2.getInstance().getClient();

        Map<String, Object> maps = new HashMap<>();
        maps.put(StringDecoder.decode(""), batchCopy);
        Context context = bbase.getContext();
        maps.put(StringDecoder.decode(""), String.valueOf(DeviceInfo2.getScreenWidth(context)));
        maps.put(StringDecoder.decode(""), String.valueOf(DeviceInfo2.getScreenHeight(context)));
        String motionValue = StringDecoder.decode("");
        if (AntiCheatMonitor.getInstance().isMotionDetected()) {
            motionValue = StringDecoder.decode("");
        }
        maps.put(StringDecoder.decode(""), motionValue);
        maps.put(StringDecoder.decode(""), AntiCheatMonitor.getProxyInfo());
        maps.put(StringDecoder.decode(""), String.valueOf(AntiCheatMonitor.getDownstreamBandwidth()));
        maps.put(StringDecoder.decode(""), StringDecoder.decode(""));
        maps.put(StringDecoder.decode(""), String.valueOf(DeviceInfo2.getVersionCode(context)));

        String obfuscatedEvents = null;
        try {
            obfuscatedEvents = PluginPaths.getEncodedPath(gson.toJson(maps));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When encoding succeeded, only the encoded payload is sent
        if (!TextUtils.isEmpty(obfuscatedEvents)){
            maps = new HashMap<>();
            maps.put(StringDecoder.decode(""), obfuscatedEvents);
            maps.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put(StringDecoder.decode(""), gson.toJson(maps));

        RequestBody body = RequestBody.create(MediaType.parse(mediaType), gson.toJson(jsonParams));
        Request.Builder requestBuilder = new Request.Builder()
                .url(StringDecoder.decode("").concat(ServerUrl.getHost2()).concat(uploadPath))
                .post(body);

        String token = bbase.getToken();
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader(StringDecoder.decode(""), StringDecoder.decode("") + token);
        }

        Call call = client.newCall(requestBuilder.build());
        try {
            Response response = call.execute();

            retryCount++;

            ResponseBody responseBody = response.body();
            if (response.code() == 200 && responseBody != null) {
                JSONObject jsonObject = new JSONObject(responseBody.string());
                int statusCode = jsonObject.getInt(StringDecoder.decode(""));
                if (statusCode == 0) {
                    return true;
                } else {
                    logMessage(StringDecoder.decode("") + statusCode);
                }
            } else {
                logMessage(StringDecoder.decode("") + response.code());
            }

        } catch (IOException e) {
            logMessage(StringDecoder.decode(""));
            e.printStackTrace();
        } catch (JSONException e) {
            logMessage(StringDecoder.decode(""));
            e.printStackTrace();
        } catch (Exception e) {
            logMessage(StringDecoder.decode(""));
            e.printStackTrace();
        }
        return false;
    }

    private void logMessage(String message) {
        if (bbase.isDebugMode()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + message);
        }
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    private void uploadCachedFiles() {
        File[] cachedFiles = getCacheDir(bbase.getContext()).listFiles();
        if (cachedFiles == null || cachedFiles.length == 0) {
            return;
        }

        ArrayList<File> batchFiles = new ArrayList<>();
        bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + cachedFiles.length);

        for (File file : cachedFiles) {
            batchFiles.add(file);
            // Send the batch without the file that overflowed it, then start a new batch with that file
            if (isBatchFull(batchFiles)) {
                batchFiles.remove(file);
                bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + batchFiles.size());
                uploadFiles(batchFiles);
                batchFiles = new ArrayList<>();
                batchFiles.add(file);
            }
        }
        bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + batchFiles.size());
        uploadFiles(batchFiles);
    }

    private boolean isBatchFull(ArrayList<File> files) {
        if (files == null || files.isEmpty()) {
            return false;
        }

        boolean fileCountExceeded = files.size() > 100;

        long totalSize = 0;
        for (File file : files) {
            totalSize += file.length();
        }
        boolean totalSizeExceeded = totalSize > 1048576L;
        return fileCountExceeded || totalSizeExceeded;
    }

    private boolean canUpload() {
        boolean alreadyLimited = isDailyLimitReached();
        if (alreadyLimited && retryCount >= 6 && !UploadLimiter.isAllowed(bbase.getContext())) {
            return false;
        }
        return true;
    }

    private boolean isDailyLimitReached() {
        long lastUploadDateMillis = PreferenceStore.getInstance().getLong(StringDecoder.decode(""), 0);

        boolean isRecentUpload = DateUtils.isToday(lastUploadDateMillis);
        if (isRecentUpload) {
            int uploadCount = PreferenceStore.getInstance().getInt(StringDecoder.decode(""), 0);
            bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + uploadCount);
            return uploadCount >= 40;
        } else {
            PreferenceStore.getInstance().putInt3(StringDecoder.decode(""), 0);
            return false;
        }
    }

    private void saveToFile(UploadInfo info) {
        if (isDailyLimitReached()) {
            return;
        }

        trimCache();

        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(createUniqueFile(getCacheDir(bbase.getContext()))));
            objectOutputStream.writeObject(info);
            objectOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // Drops the 1000 lowest-named files once the cache holds more than 5000
    private void trimCache() {
        synchronized (this) {
            File[] files = getCacheDir(bbase.getContext()).listFiles();
            if (files.length > 5000){
                bbase.usage().record(StringDecoder.decode(""), files.length);
                Arrays.sort(files);
                for (int i = 0; i < 1000; i++) {
                    try {
                        files[i].delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void uploadFiles(ArrayList<File> files) {
        ArrayList<UploadInfo> batch = new ArrayList<>();

        for (File file : files) {
            ObjectInputStream inputStream = null;
            try {
                inputStream = new ObjectInputStream(new FileInputStream(file));
                batch.add((UploadInfo) inputStream.readObject());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        boolean uploaded = uploadBatch(batch);
        if (uploaded) {
            recordUploadSuccess();
            for (File file : files) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void recordUploadSuccess() {
        PreferenceStore.getInstance().putLong4(StringDecoder.decode(""), System.currentTimeMillis());
        int uploadCount = PreferenceStore.getInstance().getInt(StringDecoder.decode(""), 0);
        PreferenceStore.getInstance().putInt3(StringDecoder.decode(""), ++uploadCount);
    }

    // Names the file after the current time, stepping back one millisecond while the name is taken
    private File createUniqueFile(File base) {
        long tempFileName = System.currentTimeMillis();
        File tempFile;
        do {
            tempFile = new File(base, String.valueOf(tempFileName--));
        } while (tempFile.exists());
        return tempFile;
    }

    private File getCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), cacheDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}
