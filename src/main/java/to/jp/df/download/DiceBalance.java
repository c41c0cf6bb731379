/*
 * Gson-mapped holder of one dice_balance value, compared and hashed by that int alone.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class DiceBalance {
    @SerializedName("dice_balance")
    private int balance;

    public final int getBalance() {
        return this.balance;
    }

    public DiceBalance() {
        this(0, 1, null);
    }

    public DiceBalance(int i) {
        this.balance = i;
    }

    /**
     * Bit 0 of i2 chooses the source: when it is set, the balance comes from
     * DicePrefs.getDiceBalance(), which is 0 if nothing was stored, and when it is clear, i is
     * kept. The no-arg constructor passes 1, so its i is ignored.
     */
    public DiceBalance(int i, int i2, ConstructorMarker constructorMarker) {
        this((i2 & 1) != 0 ? DicePrefs.INSTANCE.getDiceBalance() : i);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.balance + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.balance);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DiceBalance) && this.balance == ((DiceBalance) obj).balance;
    }
}
