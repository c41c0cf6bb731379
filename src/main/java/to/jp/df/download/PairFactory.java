package to.jp.df.download;

import kotlin.Pair;
import kotlin.TuplesKt;

/** Makes Kotlin pairs (Kotlin's TuplesKt.to); kotlin-stdlib does the work. */
public final class PairFactory {
    private PairFactory() {
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return TuplesKt.to(first, second);
    }

    public static <A, B> Pair<A, B> pairOf(A first, B second) {
        return TuplesKt.to(first, second);
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
