package to.jp.df.download;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Kotlin's ranges and random numbers as the Java callers name them: a random int of a range, ends included. */
public final class RandomUtils {
    private RandomUtils() {
    }

    public static IntRange createRange(int from, int to) {
        return new IntRange(from, to);
    }

    public static int nextInt(IntRange range, Random random) {
        return RangesKt.random(range, random);
    }

    public static int randomIn(IntRange range, Random random) {
        return RangesKt.random(range, random);
    }
}
