package app.components;

import io.reactivex.functions.Consumer;


final class ErrorLogger<T> implements Consumer<Throwable> {

    public static final ErrorLogger instance = new ErrorLogger();

    @Override
    public void accept(Throwable ect) {
        logError(ect);
    }

    public final void logError(Throwable ect) {
        ect.printStackTrace();
    }
}
