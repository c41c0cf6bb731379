package to.jp.df.download;

/** Result of an OAID request: the OAID, or why there is none. */
public interface ResultCallback2 {
    void onSuccess(String oaid);

    void onFailure(String reason);
}
