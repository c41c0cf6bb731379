package to.jp.df.download;

import org.aspectj.runtime.internal.Conversions;

/** Boxing and unboxing of woven arguments (AspectJ's Conversions). */
public final class ArgParser {
    private ArgParser() {
    }

    public static int toInt(Object value) {
        return Conversions.intValue(value);
    }

    public static int intValue(Object value) {
        return Conversions.intValue(value);
    }

    public static long longValue(Object value) {
        return Conversions.longValue(value);
    }

    public static boolean toBoolean(Object value) {
        return Conversions.booleanValue(value);
    }

    public static Object toObject(int value) {
        return Conversions.intObject(value);
    }
}
