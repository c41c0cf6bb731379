package to.jp.df.download;

/** Base of the lag sessions' stack checks: how frames are classified and the package prefix they watch. */
abstract class BaseSetting {
    protected final LagSession.MethodTypeResolver kind;
    protected final String key;

    BaseSetting(LagSession.MethodTypeResolver kind, String key) {
        this.kind = kind;
        this.key = key;
    }
}
