package to.jp.df.download;

/** Outcome of a sampling upload: the server's sampling config, or the error. */
public interface SamplingCallback {
    void onSuccess(SamplingConfig config);

    void onError(String type, int status, int errorCode);
}
