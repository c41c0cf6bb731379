/*
 * Singleton exposing two integer settings under KEY_B and KEY_C, stored in the BaseStore that
 * BaseStore.Companion.create(KEY_A) returns, each read with a default of 0. Every getter and
 * setter calls create again instead of keeping a store reference.
 */
package to.jp.df.download;

public final class ValueStore {
    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode("");
    public static final String KEY_C = StringDecoder.decode("");
    public static final ValueStore INSTANCE = new ValueStore();

    private ValueStore() {
    }

    public final int getValueB() {
        return BaseStore.Companion.create(KEY_A).getInt(KEY_B, 0);
    }

    public final void setValueB(int valueB) {
        BaseStore.Companion.create(KEY_A).putInt(KEY_B, valueB);
    }

    public final int getValueC() {
        return BaseStore.Companion.create(KEY_A).getInt(KEY_C, 0);
    }

    public final void setValueC(int valueC) {
        BaseStore.Companion.create(KEY_A).putInt(KEY_C, valueC);
    }
}
