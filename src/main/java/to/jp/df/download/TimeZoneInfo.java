/*
 * Holds a time zone and a report type, which Gson writes as time_zone and type. The main
 * constructor checks both for null. The mask constructor can replace the time zone with
 * DateUtil.INSTANCE.getDateWithTimeZone() before delegating to it. equals, hashCode and toString
 * use only the two fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/**
 * 时区上报数据模型
 *
 * 包含时区和上报类型两个字段，时区默认取 DateUtil 的当前值。
 */
public final class TimeZoneInfo {

    public static final String KEY_1 = StringDecoder.decode("");

    public static final String KEY_2 = StringDecoder.decode("");

    public static final String KEY_3 = StringDecoder.decode("");

    public static final Companion Companion = new Companion(null);

    /** 时区 */
    @SerializedName("time_zone")
    private final String timeZone;

    /** 上报类型 */
    @SerializedName("type")
    private final String type;

    public TimeZoneInfo(String timeZone, String type) {
        Checks.checkNotNullParameter(timeZone, StringDecoder.decode(""));
        Checks.checkNotNullParameter(type, StringDecoder.decode(""));
        this.timeZone = timeZone;
        this.type = type;
    }

    // mask 第 1 位表示时区使用默认值
    public TimeZoneInfo(String timeZone, String type, int mask, ConstructorMarker marker) {
        // With bit 1 of mask set, the passed timeZone is never read; the DateUtil value replaces
        // it before the main constructor's null check, so passing null there is allowed.
        this((mask & 1) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : timeZone, type);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TimeZoneInfo) {
                TimeZoneInfo info = (TimeZoneInfo) other;
                if (Checks.areEqual((Object) timeZone, (Object) info.timeZone) && Checks.areEqual((Object) type, (Object) info.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String timeZone = this.timeZone;
        // This uses the same 31-based scheme as LoginRequest. For example, a time zone hash of 3
        // and a type hash of 4 give 3*31+4 = 97.
        int hash = (timeZone != null ? timeZone.hashCode() : 0) * 31;
        String type = this.type;
        return hash + (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + timeZone + StringDecoder.decode("") + type + StringDecoder.decode("");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

    }
}
