// Stand-in for the Pangle ad SDK's BatchUploader: runs a BatchUploadThread for a store and hands it added items
// and flush requests as messages.
package com.bytedance.sdk.openadsdk.analytics;

import android.os.Handler;
import android.os.Looper;

public class BatchUploader<T extends Identifiable> {
    private static final int MESSAGE_ADD = 1;
    private static final int MESSAGE_FLUSH = 2;
    private static final int MESSAGE_RESTORE = 5;

    private final BatchUploadThread<T> thread;
    private final Handler handler;

    public BatchUploader(EntryStore<T> store, Looper callbackLooper, BatchUploadThread.BatchConfig config,
                         BatchUploadThread.UploadCondition condition) {
        this(new BatchUploadThread<T>(store, null, config, condition));
    }

    public BatchUploader(EntryStore<T> store, Looper callbackLooper, BatchUploadThread.BatchConfig config,
                         BatchUploadThread.UploadCondition condition, BatchUploadThread<T> uploader) {
        this(uploader);
    }

    private BatchUploader(BatchUploadThread<T> thread) {
        this.thread = thread;
        thread.start();
        this.handler = new Handler(thread.getLooper(), thread);
        handler.sendEmptyMessage(MESSAGE_RESTORE);
    }

    public void addItem(T item) {
        handler.obtainMessage(MESSAGE_ADD, item).sendToTarget();
    }

    public void flush() {
        handler.sendEmptyMessage(MESSAGE_FLUSH);
    }
}
