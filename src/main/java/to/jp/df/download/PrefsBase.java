package to.jp.df.download;

public abstract class PrefsBase {
    PrefsBase() {
    }
}
