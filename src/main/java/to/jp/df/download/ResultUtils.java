/*
 * Wraps a throwable in a Kotlin Result.Failure and later unwraps it, rethrowing the stored
 * exception unchanged. Any value that is not a Failure passes throwOnFailure without effect.
 */
package to.jp.df.download;

import kotlin.Result;

public final class ResultUtils {
    public static final Object failure(Throwable exception) {
        Checks.checkNotNullParameter(exception, StringDecoder.decode(""));
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object value) {
        if (value instanceof Result.Failure) {
            // sneakyThrow never returns. Its RuntimeException return type only lets this line be
            // written as a throw statement.
            throw ResultUtils.<RuntimeException>sneakyThrow(((Result.Failure) value).exception);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
