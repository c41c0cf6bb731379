/*
 * Pairs a plan number with a usage request for serialization, with equality and hashing based on
 * both fields so that records can be compared or deduplicated in sets. The constructor requires
 * non-null data, and equals, hashCode and isDataValid all dereference it without a check.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import com.daltedex.lamech.push.upload.PushStatusUsageRequest;
import com.google.gson.annotations.SerializedName;

public class PushStatusRecord {

    @SerializedName("plan")
    private long plan;

    @SerializedName("data")
    private PushStatusUsageRequest data;

    public PushStatusRecord(long plan, @NonNull PushStatusUsageRequest data) {
        this.plan = plan;
        this.data = data;
    }

    public long getPlan() {
        return plan;
    }

    public PushStatusUsageRequest getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushStatusRecord)) return false;

        PushStatusRecord that = (PushStatusRecord) o;

        return this.plan == that.plan && this.data.equals(that.data);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // The long is folded into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (plan ^ (plan >>> 32));
        result = 31 * result + data.hashCode();
        return result;
    }

    boolean isDataValid() {
        return data.isValid();
    }
}
