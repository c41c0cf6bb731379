package to.jp.df.download;

/** Outcome of a launch report (ReportTask). */
public interface UploadCallback {
    void onSuccess();

    void onError(String errMsg);

    void onDuplicate();
}
