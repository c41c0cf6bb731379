package to.jp.df.download;

import android.text.TextUtils;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.model.LamechEvent;
import com.daltedex.lamech.push.upload.RecStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * App's side of the push service: a message the push process hands over (PushServiceClient's IPushService) is
 * analysed, reported as received and given to the app's show handler of its kind (LamechPush); a message of a
 * kind nobody shows yet waits until {@link #processPending()}.
 */
public class PushDispatcher {
    private static final String TAG = "PushDispatcher";
    private static final List<LamechEvent> pending = new ArrayList<>();

    /** Told whether the push service took a request. */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    private PushDispatcher() {
    }

    /** The message's analysis, or null when it is no message (no id, no kind). */
    static PushAnalyzeInfo parseEvent(LamechEvent event, boolean immediate) {
        if (event == null || TextUtils.isEmpty(event.ffe()) || TextUtils.isEmpty(event.getDataType())) {
            return null;
        }
        PushAnalyzeInfo info = PushAnalyzeInfo.of(event);
        PushStatusReporter.report(RecStatus.RECEIVED, null, info);
        if (!LamechPush.show(info, event)) {
            TLog.ffe(TAG, "kept for later: " + event.ffe() + (immediate ? " (immediate)" : ""));
            synchronized (pending) {
                pending.add(event);
            }
        }
        return info;
    }

    /** Shows the waiting messages whose kind has a show handler now. */
    static void processPending() {
        List<LamechEvent> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (LamechEvent event : events) {
            if (!LamechPush.show(PushAnalyzeInfo.of(event), event)) {
                synchronized (pending) {
                    pending.add(event);
                }
            }
        }
    }
}
