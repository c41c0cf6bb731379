package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class EventRewardRequest {
    @SerializedName("event_name")
    private final String eventName;
    @SerializedName("time_zone")
    private final String timeZone;

    public EventRewardRequest(String str, String str2) {
        Checks.checkNotNullParameter(str, StringDecoder.decode(""));
        Checks.checkNotNullParameter(str2, StringDecoder.decode(""));
        this.eventName = str;
        this.timeZone = str2;
    }

    public EventRewardRequest(String str, String str2, int i, ConstructorMarker constructorMarker) {
        this(str, (i & 2) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : str2);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EventRewardRequest) {
                EventRewardRequest eventRewardRequest = (EventRewardRequest) obj;
                if (Checks.areEqual(this.eventName, eventRewardRequest.eventName) && Checks.areEqual(this.timeZone, eventRewardRequest.timeZone)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String str = this.eventName;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.timeZone;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override // java.lang.Object
    public String toString() {
        return StringDecoder.decode("") + this.eventName + StringDecoder.decode("") + this.timeZone + StringDecoder.decode("");
    }
}
