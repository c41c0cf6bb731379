package app.components;

import to.jp.df.download.ResultConsumer;

final class ErrorLogger<T> implements ResultConsumer<Throwable> {

    public static final ErrorLogger instance = new ErrorLogger();

    @Override
    public void accept(Throwable ect) {
        logError(ect);
    }

    public final void logError(Throwable ect) {
        ect.printStackTrace();
    }
}
