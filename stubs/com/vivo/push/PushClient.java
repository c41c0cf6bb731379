// Stand-in for the Vivo push SDK's PushClient: no Vivo push service here, so push is not supported and
// turning it on answers with an error state.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(-1);
    }

    /** The registration id, null while push is off. */
    public String getRegId() {
        return null;
    }
}
