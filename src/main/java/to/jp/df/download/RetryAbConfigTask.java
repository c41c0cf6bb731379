/*
 * EventFlushTask that stays due at once until an attempt succeeds, then moves its next time to
 * Long.MAX_VALUE.
 */
package to.jp.df.download;

import android.content.Context;

class RetryAbConfigTask extends EventFlushTask {
    private boolean succeeded;

    RetryAbConfigTask(Context context, AppInfoProvider5 store, EventStore eventStore) {
        super(context, store, eventStore);
    }

    @Override
    long getNextTime() {
        return succeeded ? Long.MAX_VALUE : 0L;
    }

    @Override
    public boolean attempt() {
        succeeded = super.attempt();
        return succeeded;
    }
}
