package to.jp.df.download;

import android.os.Handler;
import android.os.RemoteException;

import anet.channel.util.ALog;

import anetwork.channel.NetworkListener;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

public class CallbackDispatcher2 extends ResponseCallback.Stub {
    private static final String TAG = StringDecoder.decode("");
    private NetworkListener listener;
    private Handler handler;
    private Object callbackTag;
    private byte callbackFlags = 0;

    public CallbackDispatcher2(NetworkListener cb, Handler handler, Object tag) {
        listener = cb;
        if (listener != null) {
            if (NetworkCallbacks.ProgressCallback.class.isAssignableFrom(listener.getClass())) {
                callbackFlags |= 1;
            }
            if (NetworkCallbacks.FinishCallback.class.isAssignableFrom(listener.getClass())) {
                callbackFlags |= 2;
            }
            if (NetworkCallbacks.HeaderInterceptor.class.isAssignableFrom(listener.getClass())) {
                callbackFlags |= 4;
            }
            if (NetworkCallbacks.ResponseCallback.class.isAssignableFrom(listener.getClass())) {
                callbackFlags |= 8;
            }
        }
        this.handler = handler;
        this.callbackTag = tag;
    }

    private void dispatch(byte what, Object info) {
        Handler handler = this.handler;
        if (handler == null) {//non-ui thread
            dispatchNow(what, info);
        } else {
            handler.post(new CallbackRunnable2(this, what, info));
        }
    }

    final void dispatchNow(byte what, Object info) {
        try {
            if (what == 4) {
                ParcelableHeader headers = (ParcelableHeader) info;
                ((NetworkCallbacks.HeaderInterceptor) listener).onHeader(headers.getResponseCode(), headers.getHeader(), callbackTag);
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, StringDecoder.decode("") + headers, null);
                }
            } else if (what == 2) {
                DefaultProgressEvent event = (DefaultProgressEvent) info;
                if (event != null) {
                    event.setContext(callbackTag);
                }
                ((NetworkCallbacks.FinishCallback) listener).onFinished(event, callbackTag);
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, StringDecoder.decode("") + event, null);
                }
            } else if (what == 1) {
                DefaultFinishEvent event = (DefaultFinishEvent) info;
                if (event != null) {
                    event.setContext(callbackTag);
                }
                ((NetworkCallbacks.ProgressCallback) listener).onProgress(event, callbackTag);
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, StringDecoder.decode("") + event, null);
                }
            } else if (what == 8) {
                StreamService stream = (StreamService) info;
                ((NetworkCallbacks.ResponseCallback) listener).onResponse(stream, callbackTag);
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, StringDecoder.decode(""), null);
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, StringDecoder.decode(""), null);
        }
    }

    @Override
    public void onProgress(DefaultProgressEvent event) throws RemoteException {
        if ((callbackFlags & 2) != 0) {
            dispatch((byte) 2, event);
        }
    }

    @Override
    public void onFinish(DefaultFinishEvent finishEvent) throws RemoteException {
        if ((callbackFlags & 1) != 0) {
            dispatch((byte) 1, finishEvent);
        }
        listener = null;
        callbackTag = null;
        handler = null;
    }

    @Override
    public boolean onHeader(int i, ParcelableHeader header) throws RemoteException {
        if ((callbackFlags & 4) != 0) {
            dispatch((byte) 4, header);
        }
        return false;
    }

    @Override
    public void bindStream(StreamService stream) throws RemoteException {
        if ((callbackFlags & 8) != 0) {
            dispatch((byte) 8, stream);
        }
    }

    @Override
    public byte getState() throws RemoteException {
        return callbackFlags;
    }
}
