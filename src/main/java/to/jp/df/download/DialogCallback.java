package to.jp.df.download;

public abstract interface DialogCallback {
    void onConfirm();

    void onCancel();
}
