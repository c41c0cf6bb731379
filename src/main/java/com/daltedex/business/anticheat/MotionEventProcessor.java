package com.daltedex.business.anticheat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;

import to.jp.df.download.MotionEventCollector;

/** Collects the touch events of a page's gestures; a finished gesture is queued for the anti-cheat upload. */
public enum MotionEventProcessor {
    MAIN_PAGE;

    private final ArrayList<MotionEventInfo> gesture = new ArrayList<>();

    public synchronized void process(Context context, MotionEvent event) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        gesture.add(MotionEventCollector.buildEventInfo(event, metrics, name(), 1));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            UploadInfo info = new UploadInfo(new ArrayList<>(gesture));
            gesture.clear();
            MotionEventCollector.getInstance().enqueue(info);
        }
    }
}
