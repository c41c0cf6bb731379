/*
 * Formats wall-clock time as strings with fixed patterns in Locale.US. Two patterns cover the
 * current time and one covers a given epoch-millisecond value. Another method returns a prefix
 * plus the current whole-hour UTC offset. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between threads.
 */
package to.jp.df.download;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {
    private TimeFormatter() {
        super();
    }
    public static final TimeFormatter instance = new TimeFormatter();
    public static final String formatNow() {
        Date formattedDate = new Date(System.currentTimeMillis());
        String res = new SimpleDateFormat(StringDecoder.decode(""), Locale.US).format(formattedDate);
        Checks.checkNotNullExpressionValue(res, StringDecoder.decode(""));
        return res;
    }
    public static final String formatNowAlt() {
        Date formattedDate = new Date(System.currentTimeMillis());
        String res = new SimpleDateFormat(StringDecoder.decode(""), Locale.US).format(formattedDate);
        Checks.checkNotNullExpressionValue(res, StringDecoder.decode(""));
        return res;
    }

    public static final String formatWithOffset() {
        Calendar c = Calendar.getInstance();
        // Zone plus daylight offset in ms, divided into whole hours with truncation toward zero.
        // An offset of +5:30 is 19800000 ms and gives 5, and -3:30 gives -3.
        int offsetMillis = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        String prefix = StringDecoder.decode("");
        Locale locale = Locale.US;
        Checks.checkNotNullExpressionValue(locale, StringDecoder.decode(""));
        String format = StringDecoder.decode("");
        Object[] args = {offsetMillis / 3600000L};
        String s2 = String.format(locale, format, Arrays.copyOf(args, args.length));
        Checks.checkNotNullExpressionValue(s2, StringDecoder.decode(""));
        return prefix + s2;
    }
    public static final String formatMillis(long millis) {
        Date formattedDate = new Date(millis);
        String res = new SimpleDateFormat(StringDecoder.decode(""), Locale.US).format(formattedDate);
        Checks.checkNotNullExpressionValue(res, StringDecoder.decode(""));
        return res;
    }
}
