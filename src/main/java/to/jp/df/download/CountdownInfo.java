package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class CountdownInfo {
    @SerializedName(
        value = "countdown"
    )
    private int countdown;

    public final int getCountdown() {
        return this.countdown;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CountdownInfo)) {
            return false;
        } else {
            CountdownInfo info = (CountdownInfo)other;
            return this.countdown == info.countdown;
        }
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.countdown);
    }

    @Override
    public String toString() {
    
        return StringDecoder.decode("") + this.countdown + StringDecoder.decode("");
    }
}
