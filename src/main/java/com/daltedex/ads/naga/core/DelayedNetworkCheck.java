package com.daltedex.ads.naga.core;

import android.content.Context;

/** The network was gone: look again later and resume the downloads if it is back. */
public class DelayedNetworkCheck implements Runnable {
    public final NetworkChangeReceiver receiver;
    public final Context context;

    public DelayedNetworkCheck(NetworkChangeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        if (AdUtils.getNetworkType(context) != NetworkType.NONE) {
            MainThreadHelper.post(new ActiveDownloadNotifier());
        }
    }
}
