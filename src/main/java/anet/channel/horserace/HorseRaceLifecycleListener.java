/*
 * Wakes the probing worker when the app moves to the background; foreground changes are ignored.
 */
package anet.channel.horserace;

import anet.channel.util.ALog;
import anet.channel.util.AppLifecycle;

import to.jp.df.download.StringDecoder;

final class HorseRaceLifecycleListener implements AppLifecycle.AppLifecycleListener {
    @Override
    public void forground() {

    }

    @Override
    public void background() {
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null);
        // 切到后台，唤醒探测线程
        HorseRace.lock.lock();
        try {
            // Condition.signal must be called while the lock is held, hence the lock around it.
            HorseRace.backgroundCondition.signal();
        } finally {
            HorseRace.lock.unlock();
        }
    }
}
