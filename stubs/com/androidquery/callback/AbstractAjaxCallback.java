// Stand-in for AQuery's AbstractAjaxCallback (com.androidquery, not served): an ajax request the auth handlers
// resume (async) or fail once authentication is done.
package com.androidquery.callback;

import android.content.Context;

public abstract class AbstractAjaxCallback<T, K> {
    private int failureCode;
    private String failureMessage;

    /** Runs the request again, now with credentials. */
    public abstract void async(Context context);

    public void failure(int code, String message) {
        this.failureCode = code;
        this.failureMessage = message;
    }

    public int getFailureCode() {
        return failureCode;
    }

    public String getFailureMessage() {
        return failureMessage;
    }
}
