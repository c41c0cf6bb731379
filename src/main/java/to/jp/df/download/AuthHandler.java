/*
 * Queues ajax callbacks that need credentials and runs one authentication attempt for all of them.
 * The first addCallback creates the queue and calls startAuth, and later calls only join it. A
 * subclass ends the attempt with notifySuccess or notifyFailure, which replays or fails every
 * queued callback and resets the queue to null, so the next addCallback starts a fresh attempt.
 * The remaining hooks let a subclass rewrite urls and queries, add to connections and requests,
 * and recognise auth errors.
 */
package to.jp.df.download;

import android.content.Context;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.HttpURLConnection;
import java.util.LinkedHashSet;

import org.apache.http.HttpRequest;

/**
 * AuthHandler handles a generic authentication flow for queued callbacks,
 * with hooks for url and query transform, request headers and auth error detection.
 */
public abstract class AuthHandler {

    /**
     * Pending callbacks in insertion order. Null means no attempt is in progress, which is how
     * addCallback decides whether to start one. Because it is a set, adding the same callback
     * twice queues it once.
     */
    private LinkedHashSet<AbstractAjaxCallback<?, ?>> callbacks;

    public synchronized void addCallback(AbstractAjaxCallback<?, ?> cb) {
        if (this.callbacks == null) {
            this.callbacks = new LinkedHashSet<AbstractAjaxCallback<?, ?>>();
            this.callbacks.add(cb);
            // startAuth runs while this lock is held. A subclass that notifies synchronously from
            // inside it re-enters the same monitor, which Java allows.
            startAuth();
            return;
        }
        this.callbacks.add(cb);
    }

    protected void notifySuccess(Context context) {
        synchronized (this) {
            if (this.callbacks != null) {
                for (AbstractAjaxCallback<?, ?> cb : this.callbacks) {
                    // Each queued request is re-run now that credentials are available.
                    cb.async(context);
                }
                this.callbacks = null;
            }
        }
    }

    protected void notifyFailure(Context context, int code, String msg) {
        synchronized (this) {
            if (this.callbacks != null) {
                for (AbstractAjaxCallback<?, ?> cb : this.callbacks) {
                    // Every queued callback receives the same failure code and message.
                    cb.failure(code, msg);
                }
                this.callbacks = null;
            }
        }
    }

    protected abstract void startAuth();

    public abstract boolean authenticate(AbstractAjaxCallback<?, ?> abstractAjaxCallback);

    public abstract boolean isAuthError(AbstractAjaxCallback<?, ?> abstractAjaxCallback, AjaxStatus ajaxStatus);

    public abstract boolean isAuthenticated();

    public String transformUrl(String url) {
        return url;
    }

    public String transformQuery(String query) {
        return query;
    }

    public void onConnection(AbstractAjaxCallback<?, ?> abstractAjaxCallback, HttpURLConnection conn) {
    }

    public void onRequest(AbstractAjaxCallback<?, ?> abstractAjaxCallback, HttpRequest request) {
    }
}
