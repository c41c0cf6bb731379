/*
 * RxJava mapping that turns an elapsed tick count into seconds remaining. With totalSeconds 10,
 * input 3 gives 7.
 */
package to.jp.df.download;

import io.reactivex.functions.Function;

final class RemainingMapper<T, R> implements Function<T, R> {
    final long totalSeconds;

    public final long remainingSeconds(Long sec) {
        Checks.checkParameterIsNotNull(sec, StringDecoder.decode("XhI="));
        return this.totalSeconds - sec;
    }

    RemainingMapper(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    @Override
    public Object apply(Object value) {
        // The input must be a Long. Any other type throws ClassCastException here.
        return this.remainingSeconds((Long) value);
    }
}
