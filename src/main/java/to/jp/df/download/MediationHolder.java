/*
 * Static registry for a MediationProvider and for a single Callback2 listener. getMediation
 * returns null until setMediationProvider is called with a non-null provider. Both setters replace
 * any earlier value, so only the most recent provider and listener are kept.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.IMediation;

public class MediationHolder {

    private static final String TAG = StringDecoder.decode("");
    private static MediationProvider mMediationProvider;

    public static void setMediationProvider(MediationProvider provider) {
        mMediationProvider = provider;
    }

    /**
     * Asks the provider on every call, so whatever the provider returns at that moment is passed
     * straight through.
     */
    public static IMediation getMediation() {
        if (mMediationProvider != null) {
            return mMediationProvider.getMediation();
        }
        return null;
    }

    private static long lastUpdate = 0 ;

    /**
     * Lifecycle notifications covering load success or failure, showing, click, close and reward.
     */
    public interface Callback2 {

        void onLoaded();

        void onFailed();

        void onShown();

        void onClicked();

        void onClosed();

        void onRewarded();
    }

    /**
     * Holds at most one listener; setListener overwrites it, and passing null clears it.
     */
    private static Callback2 listener;

    public static void setListener(Callback2 listener2) {
        listener = listener2;
    }

    public static Callback2 getListener() {
        return listener;
    }
}
