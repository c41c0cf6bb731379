/*
 * Holds one lazily created dispatcher that owns a background HandlerThread with a
 * PullMessageHandler on its looper, plus a shared single-worker EXECUTOR. startSync and stopSync
 * only post messages 2 and 3 to that handler. The work they trigger therefore runs later on the
 * handler thread, in the order the messages were sent.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.daltedex.ads.naga.core.TaskExecutor;
import com.daltedex.lamech.common.log.TLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PushDispatcher2 {


    /**
     * Has one worker and a queue of 20. When both are full, DiscardOldestPolicy drops the oldest
     * queued task to make room for the new one.
     */
    public static ExecutorService EXECUTOR = new ThreadPoolExecutor(1, 1, 20L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(20),
            new TaskExecutor.NamedThreadFactory(StringDecoder.decode("")),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    private PullMessageHandler handler;

    private EventSource repository;
    private Context context;
    private static String TAG = "";
    private HandlerThread thread = new HandlerThread(TAG);

    /**
     * The thread must be started before getLooper, which only returns the looper once the thread
     * is running.
     */
    private PushDispatcher2() {
        thread.start();
        handler = new PullMessageHandler(thread.getLooper());
        repository = new NoopEventSource();
    }

    public static PushDispatcher2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only stores the Context, so getContext returns null until this runs.
     */
    void init(Context context) {
        TLog.log(TAG, StringDecoder.decode(""));
        this.context = context;
    }

    EventSource getRepository() {
        return repository;
    }

    void startSync() {
        TLog.log(TAG, StringDecoder.decode(""));
        Message message = handler.obtainMessage(2);
        handler.sendMessage(message);
    }

    Handler getHandler() {
        return handler;
    }

    void stopSync() {
        TLog.log(TAG, StringDecoder.decode(""));
        Message message = handler.obtainMessage(3);
        handler.sendMessage(message);
    }

    Context getContext() {
        return context;
    }

    /**
     * The instance is built when InstanceHolder is first used, which the class loader does once
     * even under concurrent calls.
     */
    static class InstanceHolder {
        private static PushDispatcher2 INSTANCE = new PushDispatcher2();
    }

    public static class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            PushDispatcher.processPending();
            return null;
        }
    }
}
