/*
 * Adapts a no-argument Kotlin function to Runnable: each run invokes the stored action, then
 * passes the result to a Checks non-null check.
 */
package to.jp.df.download;

import kotlin.jvm.functions.Function0;

final class CallbackRunnable implements Runnable {
    private final Function0 action;

    CallbackRunnable(Function0 action2) {
        this.action = action2;
    }

    @Override
    public final void run() {
        Object obj = this.action.invoke();
        Checks.checkNotNullExpressionValue(obj, StringDecoder.decode(""));
    }
}
