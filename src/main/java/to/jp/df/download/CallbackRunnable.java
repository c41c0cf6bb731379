package to.jp.df.download;

final class CallbackRunnable implements Runnable {
    private final Producer action;

    CallbackRunnable(Producer action2) {
        this.action = action2;
    }

    @Override
    public final void run() {
        Object obj = this.action.invoke();
        Checks.checkNotNullExpressionValue(obj, StringDecoder.decode(""));
    }
}
