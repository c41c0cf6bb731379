package to.jp.df.download;

import com.eldedor.android.mediation.api.StripSize;

/**
 * An ad space asked for before the mediation started, replayed by AdMediator.setMediation: its id (count), kind
 * (startX: 1 embedded, 2 popup, 3 strip, 4 incentive, 6 splash), load count (startY), size and internal flag.
 */
class StripParams {
    int count;
    int startX;
    int startY;
    StripSize size;
    boolean enabled;
}
