/*
 * Handler that passes each non-null message to a callback held through a WeakReference, so queued
 * messages do not keep the callback alive. Once the callback is collected, messages are dropped.
 */
package to.jp.df.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 通过自定义 Handler 提供 Message 回调给外部调用方
 */
public class MessageHandler extends Handler {

    public MessageHandler(Looper looper, MessageHandler.MessageCallback callback) {
        super(looper);
        this.listener = new WeakReference<MessageCallback>(callback);
    }

    /**
     * 将消息转交给仍存活的回调
     *
     * @param message 处理的消息
     */
    @Override
    public void handleMessage(Message message) {
        MessageCallback callback;
        if ((callback = this.listener.get()) != null && message != null) {
            callback.onMessage(message);
        }
    }

    /**
     * Package-private and not final, so code in this package may replace the reference after
     * construction.
     */
    WeakReference<MessageCallback> listener;

    public interface MessageCallback {
        /**
         * 回调收到的消息
         */
        void onMessage(Message message);
    }
}
