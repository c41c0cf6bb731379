package to.jp.df.download;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of one request on its way through RequestTask: the request, the listener of its response, the
 * step now running (call), the timeout (future) and whether it has finished.
 */
class FetchState {
    final RequestConfig2 request;
    ResponseListener callback;
    final String url;
    final AtomicBoolean finished = new AtomicBoolean(false);
    volatile CancelableTask call;
    volatile Future future;

    FetchState(RequestConfig2 request, RequestCallback2 callback) {
        this.request = request;
        this.callback = callback;
        this.url = request.seq;
    }

    void cancelFuture() {
        Future f = future;
        if (f != null) {
            f.cancel(true);
            future = null;
        }
    }

    void cancelCall() {
        CancelableTask c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
