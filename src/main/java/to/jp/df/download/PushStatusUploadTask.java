/*
 * Uploads a push status request through the plain API asynchronously. On a transport failure it
 * reports to the callback and queues a new task with the same request and callback on
 * TaskDispatcher's pending list. Tasks are equal, and hash alike, when their requests are equal.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import com.daltedex.lamech.push.upload.PushStatusUsageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This task sends the push status to the server and is queued again on failure.
 */
public class PushStatusUploadTask extends KeyedTask {
    private PushStatusUsageRequest request;
    private Callback<Void> callback;

    /**
     * For callers that need no result: the callback does nothing, but the wrapper still retries on
     * failure.
     */
    public PushStatusUploadTask(@NonNull PushStatusUsageRequest request) {
        this(request, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    public PushStatusUploadTask(@NonNull final PushStatusUsageRequest request,
                                @NonNull final Callback<Void> callback) {
        this.request = request;
        // Retrofit calls onResponse for any HTTP reply, including error codes, and this path does
        // not retry; only onFailure re-enqueues.
        this.callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(call, t);
                TaskDispatcher.getInstance().enqueuePending(new PushStatusUploadTask(request, callback));
            }
        };
    }

    @Override
    public void execute() {
        ApiClientManager.getInstance()
                .getApi()
                .uploadPushStatus(request)
                .enqueue(callback);
    }

    /**
     * Equality follows the request only and ignores the callback, so two tasks with equal requests
     * but different callbacks compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PushStatusUploadTask that = (PushStatusUploadTask) o;

        return request.equals(that.request);
    }

    @Override
    public int hashCode() {
        return request.hashCode();
    }
}
