/*
 * Turns requests into messages on one background HandlerThread, which every instance shares and
 * which starts when the class loads. On that thread, what 1 calls PushDispatcher2.startSync and
 * what 2 calls stopSync. postEvents instead hands a what-4 message carrying the events string to
 * PushDispatcher2's own handler.
 */
package to.jp.df.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.daltedex.lamech.common.log.TLog;

class PushSyncHandlerThread {

    private static final String tag = "";
    private static HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
    }

    /**
     * One handler per instance, all on the shared looper, so their messages run one at a time in
     * the order they arrive.
     */
    private Handler handler = new Handler(handlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            TLog.ffe(tag, StringDecoder.decode("") + msg);
            if (msg.what == 1) {
                runSync();
            } else if (msg.what == 2) {
                runRefresh();
            }
            super.handleMessage(msg);
        }
    };

    private void runSync() {
        TLog.ffe(tag, StringDecoder.decode(""));
        PushDispatcher2.getInstance().startSync();
    }

    private void runRefresh() {
        TLog.ffe(tag, StringDecoder.decode(""));
        PushDispatcher2.getInstance().stopSync();
    }

    void requestSync() {
        handler.sendEmptyMessage(1);
    }

    void postEvents(String events) {
        TLog.ffe(tag, StringDecoder.decode("") + events);
        Message msg = new Message();
        msg.obj = events;
        msg.what = 4;
        String deviceId = ComponentRegistry.getConfigProvider().getDeviceId();
        // Both branches send the same message; the device ID only changes what is logged.
        if (TextUtils.isEmpty(deviceId)) {
            TLog.ffe(tag, StringDecoder.decode(""));
            PushDispatcher2.getInstance().getHandler().sendMessage(msg);
        } else {
            TLog.ffe(tag, StringDecoder.decode("") + deviceId);
            PushDispatcher2.getInstance().getHandler().sendMessage(msg);
        }
    }
}
