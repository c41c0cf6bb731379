package to.jp.df.download;

import android.content.Context;

import com.daltedex.business.bbase;
import com.eldedor.android.sampling.api.ISamplingListener;

/** The sampling reporter's context (the app's) and the listener told about sent and dropped batches. */
public final class SamplingManager {
    private static final SamplingManager instance = new SamplingManager();
    private volatile ISamplingListener listener;

    private SamplingManager() {
    }

    public static SamplingManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return bbase.ffc();
    }

    public ISamplingListener getListener() {
        return listener;
    }

    public void setListener(ISamplingListener listener) {
        this.listener = listener;
    }
}
