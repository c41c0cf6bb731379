package to.jp.df.download;

/**
 * What the download activities show their dialogs with, and who is told when a download is deleted there.
 */
public class AppDownloadConfig {
    private static final AppDownloadConfig INSTANCE = new AppDownloadConfig();
    private NotificationEventListener notificationEventListener;

    public static AppDownloadConfig getInstance() {
        return INSTANCE;
    }

    /** The app's download dialogs (DownloadCenter was set up with them). */
    public DialogFactory getDialogFactory() {
        DownloadNotifier2 notifier = DownloadCenter.getInstance().getNotifier();
        return notifier instanceof DialogFactory ? (DialogFactory) notifier : null;
    }

    public NotificationEventListener getNotificationEventListener() {
        return notificationEventListener;
    }
}
