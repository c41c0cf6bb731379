package to.jp.df.download;

import kotlin.Pair;
import kotlin.TuplesKt;

/** Kotlin's infix "to" (TuplesKt); kotlin-stdlib does the work. */
public final class PairsKt {
    private PairsKt() {
    }

    public static <A, B> Pair<A, B> to(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
