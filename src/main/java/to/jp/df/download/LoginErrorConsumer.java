/*
 * Error handler for the login stream: it prints and logs the throwable, then reports failure to
 * the callback as a null user with code -1.
 */
package to.jp.df.download;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function2;

final class LoginErrorConsumer<T> implements Consumer<Throwable> {
    final Function2 callback;

    LoginErrorConsumer(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        LogUtil.logDebug(Endecoder.decode(""), Endecoder.decode(""));
        this.callback.invoke(null, Integer.valueOf(-1));
    }
}
