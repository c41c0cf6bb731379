package to.jp.df.download;

/**
 * A shown download dialog.
 */
public interface TaskControl {
    void stop();

    boolean isRunning();
}
