/*
 * Moves a bridge reply onto the main thread: handle stores the callback and posts a task that
 * first tells the CompleteListener, then reports success with no data. destroy clears the listener
 * and the callback and removes pending posts, so a call whose task has not yet run does nothing.
 */
package com.kwad.sdk.core.webview.handler;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import to.jp.df.download.StringDecoder;

public class PostCallbackHandler implements BridgeHandler {

    private CompleteListener listener;
    @Nullable
    private BridgeCallback callback;
    private Handler mainHandler;

    public PostCallbackHandler(CompleteListener listener) {
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handle(String params, @NonNull BridgeCallback callback) {
        // Only the latest callback is kept: if two calls arrive before their tasks run, both tasks
        // answer through the second call's callback, and the first call gets no reply.
        this.callback = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyComplete();
                // The field is read again at run time, so a destroy between post and run stops the
                // reply.
                if (PostCallbackHandler.this.callback != null) {
                    PostCallbackHandler.this.callback.onSuccess(null);
                }
            }
        });
    }

    private void notifyComplete() {
        final CompleteListener listener = this.listener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void destroy() {
        listener = null;
        callback = null;
        // A null token removes every pending task posted by handle.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public interface CompleteListener {
        @MainThread
        void onComplete();
    }

}
