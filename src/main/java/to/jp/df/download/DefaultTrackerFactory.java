/*
 * Provides a singleton TrackerFactory that install() registers through bbase.fff. init() copies
 * bbase.fff() into GlobalFlags.enabled and sets up PrivacyManager with a PrivacyBridge.
 * createTracker builds an AdEventTracker bound to bbase.ffc(), and that tracker reaches
 * PrivacyManager through getInstance.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import com.daltedex.business.bbase;

public class DefaultTrackerFactory implements TrackerFactory {
    private static final Object lock = new Object();
    private static DefaultTrackerFactory instance;

    private DefaultTrackerFactory() {
    }

    public static void install() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DefaultTrackerFactory();
                }
            }
        }
        bbase.fff.fff(instance);
    }

    @Override
    public void init() {
        GlobalFlags.enabled = bbase.fff();
        PrivacyManager.init(bbase.ffc(), new PrivacyBridge());
    }

    @Override
    public AdEventTracker createTracker(@NonNull String placementId) {
        // One specific placement ID is swapped for another before the tracker is built; every
        // other ID passes through unchanged.
        if (StringDecoder.decode("").equals(placementId)) {
            placementId = StringDecoder.decode("");
        }
        AdEventTracker tracker = new AdEventTracker(bbase.ffc(), placementId);
        return tracker;
    }
}
