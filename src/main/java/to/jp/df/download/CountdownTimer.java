/*
 * Counts down a number of seconds once per second and reports each step to a Listener as formatted
 * text plus the raw remaining count, then calls onFinish. start cancels any countdown still
 * running and builds an RxJava interval that emits totalSeconds down to 0. The values are observed
 * on the scheduler from MainThread2. The subscription is saved through doOnSubscribe so the next
 * start can dispose of it. The listener is read again at every tick, so it can be replaced or
 * cleared while a countdown runs.
 */
package to.jp.df.download;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class CountdownTimer {
    private Listener listener;
    private Disposable disposable;

    /**
     * Static accessor the anonymous observer uses to read the current listener.
     */
    public static final Listener getListener(CountdownTimer timer) {
        return timer.listener;
    }

    public final void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void start(final long totalSeconds) {
        Disposable current = this.disposable;
        // Disposing the earlier subscription first keeps two countdowns from ticking into the same
        // listener.
        if (current != null && !current.isDisposed()) {
            current.dispose();
        }
        // A total of zero or less starts nothing, with no tick and no onFinish, even though any
        // earlier countdown was already cancelled above.
        if (totalSeconds > 0L) {
            // interval with zero initial delay emits 0, 1, 2 and so on each second. take keeps
            // totalSeconds + 1 of them, and RemainingMapper turns each into totalSeconds minus it.
            // For 3 the listener sees 3, 2, 1, 0 and then onFinish.
            Observable<Long> ticks = Observable
                    .interval(0L, 1L, TimeUnit.SECONDS)
                    .take(1L + totalSeconds)
                    .map(new RemainingMapper<>(totalSeconds));
            // The disposable is stored here because the observer's own onSubscribe only checks it
            // for null.
            ticks.observeOn(MainThread2.mainThread()).doOnSubscribe((d) ->
                    CountdownTimer.this.setDisposable(d)).subscribe(new Observer() {
                @Override
                public void onComplete() {
                    Listener listener = CountdownTimer.getListener(CountdownTimer.this);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are printed only. onFinish is not called, so the listener gets no
                    // further callback.
                    Checks.checkParameterIsNotNull(e, StringDecoder.decode(""));
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object value) {
                    Number number = (Number) value;
                    showRemaining(number.longValue());
                }

                public void showRemaining(long remaining) {
                    // Splits remaining seconds into parts. For example, 3725 gives 1 hour
                    // (3725/3600), 2 minutes (125/60) and 5 seconds (3725%60).
                    long hours = remaining / 3600;
                    long minutes = remaining % 3600 / 60;
                    long seconds = remaining % 60;
                    Listener listener;
                    String text;
                    // The hours format is used only while at least one full hour remains. Below
                    // that, only minutes and seconds are formatted.
                    if (hours > 0L) {
                        listener = CountdownTimer.getListener(CountdownTimer.this);
                        if (listener != null) {
                            Formats formats = Formats.INSTANCE;
                            String format = StringDecoder.decode("");
                            Object[] args = new Object[]{hours, minutes, seconds};
                            String formatted = String.format(format, Arrays.copyOf(args, args.length));
                            Checks.checkExpressionValueIsNotNull(formatted, StringDecoder.decode(""));
                            text = formatted;
                            listener.onTick(text, remaining);
                        }
                    } else {
                        listener = CountdownTimer.getListener(CountdownTimer.this);
                        if (listener != null) {
                            Formats formats = Formats.INSTANCE;
                            String format = StringDecoder.decode("");
                            Object[] args = new Object[]{minutes, seconds};
                            String formatted = String.format(format, Arrays.copyOf(args, args.length));
                            Checks.checkExpressionValueIsNotNull(formatted, StringDecoder.decode(""));
                            text = formatted;
                            listener.onTick(text, remaining);
                        }
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    Checks.checkParameterIsNotNull(d, StringDecoder.decode(""));
                }
            });
        }
    }

    /**
     * Receives the formatted remaining time with its raw seconds on each tick, and onFinish after
     * the tick for 0.
     */
    public interface Listener {
        void onTick(String value, long seconds);

        void onFinish();
    }
}
