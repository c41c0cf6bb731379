package com.eldedor.android.mediation.http;

/** Answer of an asynchronous OkHttpProcessor call: the HTTP code and the body text, or the error. */
public abstract class OkHttpCallBack {
    public abstract void onResponse(int code, Object response);

    public abstract void onError(Exception e);
}
