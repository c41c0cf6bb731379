package to.jp.df.download;

import kotlin.collections.ArraysKt;

/** Array helpers of the unsigned copies; kotlin-stdlib does the work. */
public final class UnsignedArrays {
    private UnsignedArrays() {
    }

    public static boolean contains(int[] storage, int element) {
        return ArraysKt.contains(storage, element);
    }
}
