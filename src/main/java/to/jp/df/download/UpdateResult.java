package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class UpdateResult {
    @SerializedName("coins_balance")
    private long coinsBalance;
    @SerializedName("pcoin_balance")
    private float pcoinBalance;
    @SerializedName("show_withdraw")
    private boolean showWithdraw;

    public final long getCoinsBalance() {
        return this.coinsBalance;
    }

    public final float getPcoinBalance() {
        return this.pcoinBalance;
    }

    public final boolean isShowWithdraw() {
        return this.showWithdraw;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateResult) {
                UpdateResult updateResult = (UpdateResult) obj;
                if (this.coinsBalance == updateResult.coinsBalance && Float.compare(this.pcoinBalance, updateResult.pcoinBalance) == 0 && this.showWithdraw == updateResult.showWithdraw) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        int hashCode = ((Long.hashCode(this.coinsBalance) * 31) + Float.hashCode(this.pcoinBalance)) * 31;
        boolean z = this.showWithdraw;
        if (z) {
            z = true;
        }
        return hashCode + (z ? 1 : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        return StringDecoder.decode("") + this.coinsBalance + StringDecoder.decode("") + this.pcoinBalance + StringDecoder.decode("") + this.showWithdraw + StringDecoder.decode("");
    }
}
