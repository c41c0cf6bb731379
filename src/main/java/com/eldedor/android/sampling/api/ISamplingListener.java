package com.eldedor.android.sampling.api;

/** Told what became of a batch of sampled usage records: the event name, how many records, how many bytes. */
public interface ISamplingListener {
    void onSampleSent(String eventName, int count, int size);

    void onSampleDiscard(String eventName, int count, int size);
}
