/*
 * Tracks a running flag with the times of the last pause and the first resume; resume also wakes a
 * thread waiting on the lock when the waiting flag is set.
 */
package to.jp.df.download;

public class PauseGate {
    private long startedAt;
    private long stoppedAt;
    private boolean waiting;
    private Object lock;
    private volatile boolean running;

    public void pause() {
        running = false;
        stoppedAt = System.currentTimeMillis();
    }

    public void resume() {
        running = true;
        if (waiting) {
            waiting = false;
            synchronized (lock) {
                lock.notify();
            }
        }
        if (startedAt <= 0) {
            startedAt = System.currentTimeMillis();
        }
    }
}
