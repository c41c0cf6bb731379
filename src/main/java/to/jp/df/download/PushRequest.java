package to.jp.df.download;

import androidx.annotation.NonNull;

import com.daltedex.lamech.common.model.SimpleResponse;
import com.daltedex.lamech.push.model.NotiConfigRequest;

import retrofit2.Callback;

/** Sends the notification setting to the push server (NotiConfigManager). */
class PushRequest extends KeyedTask {
    private final NotiConfigRequest request;
    private final Callback<SimpleResponse> callback;

    PushRequest(@NonNull NotiConfigRequest request, @NonNull Callback<SimpleResponse> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void execute() {
        ApiClientManager.getInstance().getSecureApi().uploadNotiConfig(request).enqueue(callback);
    }

    @Override
    public int hashCode() {
        return request.hashCode();
    }
}
