package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/** Diamonds to spend (e.g. 5,000 to remove a roadblock) and what for. */
public final class DiamondRequest {
    @SerializedName("diamond_count")
    private final int diamondCount;
    @SerializedName("reason")
    private final String reason;

    public DiamondRequest(int diamondCount, String reason) {
        this.diamondCount = diamondCount;
        this.reason = reason;
    }

    public final int getDiamondCount() {
        return this.diamondCount;
    }

    public final String getReason() {
        return this.reason;
    }
}
