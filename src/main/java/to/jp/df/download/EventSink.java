/*
 * Contract for dispatching an int event to a listener that also receives a scheduler worker.
 */
package to.jp.df.download;

import io.reactivex.Scheduler;

public interface EventSink {
    interface Listener {
        void onEvent(int event, Scheduler.Worker worker);
    }

    void dispatch(int event, Listener listener);
}
