package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeDetail {
    @SerializedName(
        value = "prize_type"
    )
    private String prizeType;
    @SerializedName(
        value = "prize_value"
    )
    private Float prizeValue;
    @SerializedName(
        value = "balance"
    )
    private Float balance;

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final Float getPrizeValue() {
        return this.prizeValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PrizeDetail)) {
            return false;
        } else {
            PrizeDetail detail = (PrizeDetail)other;
            return !(Checks.areEqual(this.prizeType, detail.prizeType) ^ true) && !(Checks.areEqual(this.prizeValue, detail.prizeValue) ^ true) && !(Checks.areEqual(this.balance, detail.balance) ^ true);
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * (this.prizeType != null ? this.prizeType.hashCode() : 0) + (this.prizeValue != null ? this.prizeValue.hashCode() : 0);
        result = 31 * result + (this.balance != null ? this.balance.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
    
        return StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.prizeValue + StringDecoder.decode("") + this.balance + StringDecoder.decode("");
    }
}
