package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeInfo {
    @SerializedName(
        value = "prize_type"
    )
    private String prizeType;
    @SerializedName(
        value = "prize_value"
    )
    private float prizeValue;

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final float getPrizeValue() {
        return this.prizeValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PrizeInfo)) {
            return false;
        } else {
            PrizeInfo info = (PrizeInfo)other;
            return !(Checks.areEqual(this.prizeType, info.prizeType) ^ true) && Float.compare(this.prizeValue, info.prizeValue) == 0;
        }
    }

    @Override
    public int hashCode() {
        int result = this.prizeType != null ? this.prizeType.hashCode() : 0;
    
        result = result * 31 + Float.hashCode(this.prizeValue);
        return result;
    }

    @Override
    public String toString() {
    
        return StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.prizeValue + StringDecoder.decode("");
    }
}
