package to.jp.df.download;

/** Receives what the activation service reports: whether the device is activated, and its token. */
public interface ValueListener {
    void onFlagChanged(boolean value);

    void onStringChanged(String value);
}
