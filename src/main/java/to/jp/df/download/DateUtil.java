/*
 * Static helpers that format dates and the device's time-zone offset as strings. Each call builds
 * a new formatter, and the US locale keeps digits ASCII whatever the device language.
 */
package to.jp.df.download;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    public static final DateUtil INSTANCE = new DateUtil();

    public static final String getTodayDate() {
        Date now = new Date(System.currentTimeMillis());
        String formatted = (new SimpleDateFormat(StringDecoder.decode(""), Locale.US)).format(now);
        Intrinsics.checkExpressionValueIsNotNull(formatted, StringDecoder.decode(""));
        return formatted;
    }

    public static final String getYesterdayDate() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
        Date date = new Date();
        long time = date.getTime();
        // 86400000 ms is 24 × 60 × 60 × 1000, one day. This subtracts exactly 24 hours, so on a
        // daylight-saving change day the result may fall on a different clock hour than midnight
        // math would give.
        time -= 86400000L;
        date = new Date(time);
        String formatted = format.format(date);
        Intrinsics.checkExpressionValueIsNotNull(formatted, StringDecoder.decode(""));
        return formatted;
    }

    public final String getDateWithTimeZone() {
        Calendar calendar = Calendar.getInstance();
        // Zone offset plus daylight-saving offset gives the current total offset from UTC in
        // milliseconds.
        int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        String prefix = StringDecoder.decode("");
        Formats formats = Formats.INSTANCE;
        Locale locale = Locale.US;
        Intrinsics.checkExpressionValueIsNotNull(locale, StringDecoder.decode(""));
        String pattern = StringDecoder.decode("");
        // Integer division by 3600000 keeps only whole hours: 19800000 ms (UTC+5:30) becomes 5 and
        // -18000000 becomes -5, so half-hour zones lose their minutes.
        Object[] args = new Object[]{offset / 3600000L};
        String formatted = String.format(locale, pattern, Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, StringDecoder.decode(""));
        prefix = prefix + formatted;
        return prefix;
    }

    private DateUtil() {
    }
}
