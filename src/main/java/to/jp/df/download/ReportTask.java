package to.jp.df.download;

import android.os.AsyncTask;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports a launch (first page of the day, or a resume) with the device's and app's ids to the server
 * (ServerUrls, the server address setting); the callback hears how it went. The server answers "already
 * reported" with HTTP 409.
 */
class ReportTask extends AsyncTask<Void, Void, Object> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final DeviceInfo deviceInfo;
    private final UploadCallback callback;
    private final String type;

    ReportTask(DeviceInfo deviceInfo, UploadCallback callback, String type) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        this.type = type;
    }

    void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            body.put("app_key", deviceInfo.getAppKey());
            body.put("app_id", deviceInfo.getAppId());
            body.put("channel", deviceInfo.getChannel());
            body.put("app_version", deviceInfo.getAppVersion());
            body.put("device_id", deviceInfo.getOrCreateId());
            body.put("user_id", deviceInfo.getUserId());
            Request request = new Request.Builder()
                    .url(ServerUrls.INSTANCE.getUrl() + "/" + type)
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            try (Response response = HttpClient2.getInstance().getClient().newCall(request).execute()) {
                return response.code();
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        if (result instanceof Integer && (Integer) result / 100 == 2) {
            callback.onSuccess();
        } else if (result instanceof Integer && (Integer) result == 409) {
            callback.onDuplicate();
        } else {
            callback.onError(String.valueOf(result));
        }
    }
}
