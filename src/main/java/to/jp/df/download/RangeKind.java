package to.jp.df.download;

import kotlin.random.Random;

/** The random source RandomUtils draws from (Kotlin's default random). */
public final class RangeKind {
    public static final Random DEFAULT = Random.Default;
    public static final Random INCLUSIVE = Random.Default;

    private RangeKind() {
    }
}
