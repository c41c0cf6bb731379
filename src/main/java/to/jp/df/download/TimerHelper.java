/*
 * Emits periodic ticks to one TickListener. A java.util.Timer fires on its own background thread
 * and only sends an empty Message to a SafeHandler. The handler's callback then invokes onTick, so
 * the listener runs wherever that handler delivers messages rather than on the timer thread. start
 * and stop bracket the ticking, and the listener can be set or cleared independently of them.
 */
package to.jp.df.download;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerHelper {
    private final SafeHandler handler = new SafeHandler((Handler.Callback) new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public final boolean handleMessage(Message message) {
            // With no listener the message is dropped, so clearListener silences ticks without
            // stopping the timer.
            if (message == null || getListener(TimerHelper.this) == null) {
                return false;
            }
            TickListener listener = getListener(TimerHelper.this);
            if (listener == null) {
                return false;
            }
            listener.onTick();
            return false;
        }
    });
    private TickListener listener;
    private boolean running;
    private TimerTask timerTask;
    private Timer timer;

    public static final TickListener getListener(TimerHelper timerHelper) {
        return timerHelper.listener;
    }

    public interface TickListener {
        void onTick();
    }

    public static final SafeHandler getHandler(TimerHelper timerHelper) {
        return timerHelper.handler;
    }

    /**
     * True only between a start that passed its checks and the next stop.
     */
    public final boolean isRunning() {
        return this.timer != null && this.timerTask != null && this.running;
    }

    public final void clearListener() {
        this.listener = null;
    }

    public final void setListener(TickListener listener) {
        Checks.checkNotNullParameter(listener, StringDecoder.decode(""));
        this.listener = listener;
    }

    /**
     * Negative arguments make the call do nothing. intervalMillis must also be above 0, because
     * Timer.schedule rejects a zero period with IllegalArgumentException. Ticks are fixed-delay:
     * start(0, 1000) ticks at once, then roughly every second.
     */
    public final void start(int delayMillis, int intervalMillis) {
        if (delayMillis >= 0 && intervalMillis >= 0) {
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                @Override // java.util.TimerTask, java.lang.Runnable
                public void run() {
                    Message message = new Message();
                    SafeHandler handler = getHandler(TimerHelper.this);
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            };
            Timer timer2 = this.timer;
            if (timer2 != null) {
                timer2.schedule(this.timerTask, (long) delayMillis, (long) intervalMillis);
            }
            this.running = true;
        }
    }

    /**
     * Can be called when not started: the timer part is skipped, but the handler cleanup and the
     * running flag reset still happen.
     */
    public final void stop() {
        if (!(this.timer == null || this.timerTask == null)) {
            TimerTask timerTask2 = this.timerTask;
            if (timerTask2 != null) {
                timerTask2.cancel();
            }
            Timer timer2 = this.timer;
            if (timer2 != null) {
                timer2.cancel();
            }
            this.timerTask = null;
            this.timer = null;
        }
        SafeHandler safeHandler = this.handler;
        if (safeHandler != null) {
            safeHandler.removeAll((Object) null);
        }
        this.running = false;
    }
}
