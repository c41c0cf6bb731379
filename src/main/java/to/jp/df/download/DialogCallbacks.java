package to.jp.df.download;

public interface DialogCallbacks {
    interface Listener{
        void onAccept();
        void onReject();
        void onDismiss();
    }
}
