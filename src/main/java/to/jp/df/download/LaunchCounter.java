/*
 * Counts app launches per calendar day in shared preferences. Each construction reads the last
 * launch time and count, then stores either 1 (first launch ever, or first on a new day) or the
 * previous count plus one, together with the current time. getLaunchCount reads the int stored
 * under KEY_LAUNCH_COUNT.
 */
package to.jp.df.download;

import android.content.Context;

import java.util.Calendar;

public class LaunchCounter {
    public final static String KEY_LAUNCH_TIME = StringDecoder.decode("");
    private static final String KEY_LAUNCH_DAY = StringDecoder.decode("");
    private static final String KEY_LAUNCH_COUNT = StringDecoder.decode("");

    /**
     * Static but assigned by the constructor, so the most recently built counter's preferences and
     * reporter are shared by all instances.
     */
    private static SharedPreferenceHelper prefs;
    private static Reporter listener;

    public LaunchCounter(Context ctx, Reporter listener) {
        this.prefs = new SharedPreferenceHelper(ctx, StringDecoder.decode(""));
        this.listener = listener;
        long lastLaunchTime = prefs.getLongOrDefault(StringDecoder.decode(""), 0l);
        int lastLaunchCount = prefs.getIntOrDefault(StringDecoder.decode(""), 0);

        // A stored time of zero means no earlier launch was recorded.
        if (lastLaunchTime == 0) {
            prefs.putInt(StringDecoder.decode(""), 1);
            prefs.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else if (isSameDay(lastLaunchTime)) {
            prefs.putInt(StringDecoder.decode(""), lastLaunchCount + 1);
            prefs.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else {
            prefs.putInt(StringDecoder.decode(""), 1);
            prefs.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        }
    }

    /**
     * Returns 1 before any LaunchCounter has been built, otherwise the stored value, which
     * defaults to 0.
     */
    public int getLaunchCount() {
        if (prefs != null) {
            return prefs.getIntOrDefault(KEY_LAUNCH_COUNT, 0);
        } else {
            return 1;
        }
    }

    /**
     * Compares year, month and day in the default time zone, so 23:59 and 00:01 the next day
     * differ despite being two minutes apart.
     */
    private static boolean isSameDay(long ilaunchTime) {
        Calendar launchTime = Calendar.getInstance();
        launchTime.setTimeInMillis(ilaunchTime);
        int iyear = launchTime.get(Calendar.YEAR);
        int imonth = launchTime.get(Calendar.MONTH);
        int iday = launchTime.get(Calendar.DAY_OF_MONTH);
        launchTime.setTimeInMillis(System.currentTimeMillis());
        int cyear = launchTime.get(Calendar.YEAR);
        int cmonth = launchTime.get(Calendar.MONTH);
        int cday = launchTime.get(Calendar.DAY_OF_MONTH);
        return (iyear == cyear) && (imonth == cmonth) && (iday == cday);
    }
}
