package to.jp.df.download;

import android.content.Context;

/** One upload right away (a new session began); retried until it succeeds. */
class ConditionalEventUploadTask extends EventUploadTask {
    private boolean succeeded;

    ConditionalEventUploadTask(Context context, EventStore eventStore, ConfigManager2 config, AppInfoProvider5 store) {
        super(context, eventStore, config, store);
    }

    @Override
    long getNextTime() {
        return succeeded ? Long.MAX_VALUE : 0L;
    }

    @Override
    boolean attempt() {
        succeeded = super.attempt();
        return succeeded;
    }
}
