package com.bytedance.sdk.openadsdk.analytics;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.openadsdk.core.StrategyProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatchUploadThreadTest {

    // After a rate-limit pause the queue is empty and the stored events are loaded and uploaded from the store:
    // once the upload succeeds they leave the store, so they are not uploaded again.
    @Test
    public void storedEventsUploadedAfterPauseLeaveTheStore() {
        final List<Identifiable> stored = new ArrayList<>();
        stored.add(new Identifiable() {
            @Override
            public String getId() {
                return "1";
            }
        });
        EntryStore<Identifiable> store = new EntryStore<Identifiable>() {
            @Override
            public List<Identifiable> loadAll() {
                return new ArrayList<>(stored);
            }

            @Override
            public void deleteEntries(List<Identifiable> items) {
                stored.removeAll(items);
            }
        };
        StrategyProvider<Identifiable> uploaded = new StrategyProvider<Identifiable>() {
            @Override
            public UploadBatch selectBatch(List list) {
                UploadBatch batch = new UploadBatch();
                batch.success = true;
                return batch;
            }
        };
        BatchUploadThread<Identifiable> thread = new BatchUploadThread<>(store, uploaded,
                BatchUploadThread.BatchConfig.createDefault(), new BatchUploadThread.UploadCondition() {
                    @Override
                    public boolean isUploadAllowed() {
                        return true;
                    }
                });
        thread.handler = new Handler(Looper.getMainLooper(), thread);

        Message load = Message.obtain();
        load.what = 4;
        thread.handleMessage(load);

        assertTrue(stored.isEmpty());
    }
}
