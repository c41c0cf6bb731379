package com.daltedex.ads.naga.core;

/** A report to post to the ad server: where (key), what (payload), after which delay step. */
public class TaskRequest {
    public boolean persistent;
    public String key;
    public String payload;
    /** 0 now, 1 after 5 s, 2 after 10 s, 3 after 20 s (AdUtils.scheduleTask). */
    public int delayLevel;
}
