package to.jp.df.download;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;

import java.util.List;
import java.util.Map;

/** Hands a response's code and headers to the request's binder listener (on RequestCallback2's dispatch). */
class HeadersTask implements Runnable {
    final RequestCallback2 owner;
    final ResponseCallback listener;
    final int code;
    final Map<String, List<String>> headers;

    HeadersTask(RequestCallback2 owner, ResponseCallback listener, int code, Map<String, List<String>> headers) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            listener.onHeader(code, new ParcelableHeader(code, headers));
        } catch (RemoteException ignored) {
        }
    }
}
