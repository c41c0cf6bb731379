package to.jp.df.download;

public final class StateSaver {
    public static final void saveState(Disposable disposable, Object obj) {
        NullChecks.checkNotNullParameter(disposable, StringCipher.decode(""));
        NullChecks.checkNotNullParameter(obj, StringCipher.decode(""));
        DisposableRegistry.INSTANCE.add(obj, disposable);
    }
}
