/*
 * Sends a bind-token request through the secure API asynchronously. On a transport failure it
 * reports to the caller's callback and then queues a fresh copy of itself on TaskDispatcher's
 * pending list, so retries go on until some response arrives.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import com.daltedex.lamech.common.model.SimpleResponse;
import com.daltedex.lamech.push.model.BindTokenRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindTokenTask extends KeyedTask {

    private BindTokenRequest request;
    private Callback<SimpleResponse> callback;
    private int hash;

    public BindTokenTask(@NonNull final BindTokenRequest request, @NonNull final Callback<SimpleResponse> callback) {
        this.request = request;
        // The wrapper passes every HTTP reply on without retrying, including error status codes;
        // only onFailure, which Retrofit calls for transport or conversion errors, re-enqueues.
        this.callback = new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onFailure(call, t);
                TaskDispatcher.getInstance().enqueuePending(new BindTokenTask(request, callback));
            }
        };
        // Computed once, so changes made to the request after construction do not alter this
        // task's hash.
        hash = request.hashCode();
    }

    @Override
    public void execute() {
        ApiClientManager.getInstance().getSecureApi().bindToken(request).enqueue(callback);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
