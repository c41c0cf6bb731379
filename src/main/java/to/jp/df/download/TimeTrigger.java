/*
 * Gson-mapped trigger holding a trigger type and a time zone string. The primary constructor
 * passes both through Checks.checkNotNullParameter. A second constructor with a mask substitutes
 * DateUtil.INSTANCE.getDateWithTimeZone() for the time zone when bit value 2 is set. equals and
 * hashCode compare both strings, and toString joins them between decoded labels.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class TimeTrigger {
    public static final Companion COMPANION = new Companion((ConstructorMarker) null);
    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode("");
    public static final String KEY_C = StringDecoder.decode("");
    @SerializedName("time_zone")
    private final String timeZone;
    @SerializedName("trigger_type")
    private final String triggerType;

    public TimeTrigger(String triggerType2, String timeZone2) {
        Checks.checkNotNullParameter(triggerType2, StringDecoder.decode(""));
        Checks.checkNotNullParameter(timeZone2, StringDecoder.decode(""));
        this.triggerType = triggerType2;
        this.timeZone = timeZone2;
    }

    public TimeTrigger(String str, String str2, int i, ConstructorMarker constructorMarker) {
        // Bit value 2 selects the default for the second parameter only: str2 is ignored in that
        // case, and str has no default.
        this(str, (i & 2) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : str2);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimeTrigger)) {
            return false;
        }
        TimeTrigger timeTrigger = (TimeTrigger) other;
        if (!Checks.areEqual((Object) this.triggerType, (Object) timeTrigger.triggerType)) {
            return false;
        }
        if (!Checks.areEqual((Object) this.timeZone, (Object) timeTrigger.timeZone)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.triggerType;
        int i = 0;
        // A null field contributes 0. Otherwise the result is the type hash times 31 plus the zone
        // hash.
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.timeZone;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return result + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(this.triggerType).append(StringDecoder.decode("")).append(this.timeZone).append(StringDecoder.decode("")).toString();
        return sb.toString();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
