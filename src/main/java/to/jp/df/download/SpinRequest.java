package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class SpinRequest {
    @SerializedName("prize_type")
    private String prizeType;
    @SerializedName("prize_value")
    private float prizeValue;
    @SerializedName("time_zone")
    private final String timeZone;

    public SpinRequest(String str, float f, String str2) {
        Checks.checkNotNullParameter(str2, StringDecoder.decode(""));
        this.prizeType = str;
        this.prizeValue = f;
        this.timeZone = str2;
    }

    public SpinRequest(String str, float f, String str2, int i, ConstructorMarker constructorMarker) {
        this(str, (i & 2) != 0 ? 0.0f : f, (i & 4) != 0 ? TimeFormatter.formatWithOffset() : str2);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SpinRequest) {
                SpinRequest spinRequest = (SpinRequest) obj;
                if (Checks.areEqual(this.prizeType, spinRequest.prizeType) && Float.compare(this.prizeValue, spinRequest.prizeValue) == 0 && Checks.areEqual(this.timeZone, spinRequest.timeZone)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String str = this.prizeType;
        int i = 0;
        int hashCode = (((str != null ? str.hashCode() : 0) * 31) + Float.hashCode(this.prizeValue)) * 31;
        String str2 = this.timeZone;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override // java.lang.Object
    public String toString() {
        return StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.prizeValue + StringDecoder.decode("") + this.timeZone + StringDecoder.decode("");
    }
}
