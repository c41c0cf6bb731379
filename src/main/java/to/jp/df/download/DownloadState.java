package to.jp.df.download;

/**
 * Whether the app of a download is installed (active) and in the version asked for (done when it is not).
 */
public class DownloadState {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;

    private int state = STATUS_NONE;

    public void setState(int state) {
        this.state = state;
    }

    public boolean isActive() {
        return state == STATUS_ACTIVE;
    }
}
