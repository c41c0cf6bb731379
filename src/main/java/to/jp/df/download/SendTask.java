package to.jp.df.download;

/** A queued job of LogUploader: send a pending log (again after a delay when resent), then hold the next one. */
public class SendTask extends PrefsBase {
    public PendingLog log;
    PendingLog nextLog;
    boolean resend;
    long delayMillis;
}
