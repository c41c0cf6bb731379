package to.jp.df.download;

public class DayCounter {

    private static long lastDay = 0;
    private static long launchCount = 0;
    private static boolean enabled = false;

    public static long currentDay() {
        return System.currentTimeMillis() / (24 * 60 * 60 * 1000);
    }

    public static void recordLaunch() {
        launchCount++;
        Logger6.debug(StringDecoder.decode("") + launchCount, null);
    }

    public static boolean isEnabled() {
        Logger6.debug(StringDecoder.decode("") + enabled, null);
        return enabled;
    }

    public static boolean shouldPrompt() {
        boolean result = launchCount < 3
                && currentDay() != lastDay
                && enabled;
        Logger6.debug(StringDecoder.decode("") + result, null);
        return result;
    }

    public static void markToday() {
        lastDay = currentDay();
        Logger6.debug(StringDecoder.decode("") + lastDay, null);
    }

    public static void setEnabled(boolean enabled) {
        DayCounter.enabled = enabled;
    }
}
