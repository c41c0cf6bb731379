/*
 * Base for requests whose body is an optional string. It holds the success listener so that cancel
 * can drop it, after which deliverResponse skips the callback. Subclasses supply only
 * parseNetworkResponse.
 */
package com.bytedance.sdk.adnet.request;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.bytedance.sdk.adnet.core.ErrorLogger;
import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.core.Request;

import java.io.UnsupportedEncodingException;

import to.jp.df.download.StringDecoder;

public abstract class BaseBodyRequest<T> extends Request<T> {

    /**
     * Guards listener between cancel and deliverResponse.
     */
    private final Object listenerLock = new Object();

    @GuardedBy("mLock")
    @Nullable
    private NetResponse.Listener<T> listener;

    /**
     * Computed once and shared by every instance.
     */
    private static final String bodyContentType =
            String.format(StringDecoder.decode(""), StringDecoder.decode(""));

    @Nullable
    private final String body;

    public BaseBodyRequest(int method, String url, @Nullable String body, @Nullable NetResponse.Listener<T> listener) {
        super(method, url, listener);
        // Kept here as well so cancel can clear it.
        this.listener = listener;
        this.body = body;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (listenerLock) {
            listener = null;
        }
    }

    @Override
    public void deliverResponse(NetResponse<T> response) {
        NetResponse.Listener<T> listener;
        synchronized (listenerLock) {
            // The reference is copied under the lock and the callback runs outside it, so a slow
            // listener cannot hold up cancel.
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    @Deprecated
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            // A null body gives a null array rather than an empty one.
            body = this.body == null ? null : this.body.getBytes(StringDecoder.decode(""));
        } catch (UnsupportedEncodingException uee) {
            ErrorLogger.fatal(
                    StringDecoder.decode(""),
                    this.body,
                    StringDecoder.decode(""));
            // An unsupported charset is logged, and the request then sends no body instead of
            // throwing.
            body = null;
        }
        return body;
    }

    @Override
    public abstract NetResponse<T> parseNetworkResponse(NetworkResponse response);
}
