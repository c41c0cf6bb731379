package to.jp.df.download;

final class LoginErrorConsumer<T> implements ResultConsumer<Throwable> {
    final Invokable2 callback;

    LoginErrorConsumer(Invokable2 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        LogUtil.logDebug(Endecoder.decode(""), Endecoder.decode(""));
        this.callback.invoke(null, Integer.valueOf(-1));
    }
}
