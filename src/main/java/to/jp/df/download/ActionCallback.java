/*
 * Callback for a user prompt that has a confirm outcome and a cancel outcome.
 */
package to.jp.df.download;

/**
 * startDownload starts the task from both methods, so either answer lets the download go ahead.
 */
public interface ActionCallback {
    void onConfirm();

    void onCancel();
}
