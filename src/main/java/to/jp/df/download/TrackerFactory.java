/*
 * Contract for a one-time tracking setup and for building an AdEventTracker per placement ID.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

public interface TrackerFactory {
    void init();

    AdEventTracker createTracker(@NonNull String placementId);
}
