package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class PrizeModel {
    @SerializedName("diamond_balance")
    private Integer diamondBalance;
    @SerializedName("tarot_other_prizes")
    private ArrayList<PrizeResult> otherPrizes;
    @SerializedName("prize_type")
    private String prizeType;
    @SerializedName("prize_value")
    private Float prizeValue;

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final Float getPrizeValue() {
        return this.prizeValue;
    }

    public final Integer getDiamondBalance() {
        return this.diamondBalance;
    }

    public final ArrayList<PrizeResult> getOtherPrizes() {
        return this.otherPrizes;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PrizeModel) {
                PrizeModel prizeModel = (PrizeModel) obj;
                if (Checks.areEqual(this.prizeType, prizeModel.prizeType) && Checks.areEqual(this.prizeValue, prizeModel.prizeValue) && Checks.areEqual(this.diamondBalance, prizeModel.diamondBalance) && Checks.areEqual(this.otherPrizes, prizeModel.otherPrizes)) {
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
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Float f = this.prizeValue;
        int hashCode2 = (hashCode + (f != null ? f.hashCode() : 0)) * 31;
        Integer num = this.diamondBalance;
        int hashCode3 = (hashCode2 + (num != null ? num.hashCode() : 0)) * 31;
        ArrayList<PrizeResult> arrayList = this.otherPrizes;
        if (arrayList != null) {
            i = arrayList.hashCode();
        }
        return hashCode3 + i;
    }

    @Override // java.lang.Object
    public String toString() {
        return StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.prizeValue + StringDecoder.decode("") + this.diamondBalance + StringDecoder.decode("") + this.otherPrizes + StringDecoder.decode("");
    }
}
