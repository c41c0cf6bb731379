/*
 * Forwards reward and dismiss callbacks to the wrapped listener until clear() drops it; after
 * that, or if it was built with null, both callbacks do nothing.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.IIncentiveMaterialListener;

public class IncentiveListenerProxy implements IIncentiveMaterialListener {
    private IIncentiveMaterialListener listener;

    public IncentiveListenerProxy(IIncentiveMaterialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewarded(float coins, String extra) {
        if (this.listener != null) {
            this.listener.onRewarded(coins, extra);
        }
    }

    @Override
    public void onDismissed() {
        if (this.listener != null) {
            this.listener.onDismissed();
        }
    }

    void clear() {
        this.listener = null;
    }
}
