/*
 * Queues the race tasks from each strategy update and wakes the worker, starting the worker thread
 * on first use.
 */
package anet.channel.horserace;

import anet.channel.AwcnConfig;
import anet.channel.strategy.IStrategyListener;
import anet.channel.strategy.StrategyModel;
import anet.channel.util.ALog;

import to.jp.df.download.StringDecoder;

final class HorseRaceStrategyListener implements IStrategyListener {
    @Override
    public void onStrategyUpdated(StrategyModel.UpdateResult result) {
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null);
        // Updates that arrive while racing is disabled are dropped, not queued.
        if (!AwcnConfig.isHorseRaceEnable()) {
            return;
        }
        if (result.raceTasks == null || result.raceTasks.length == 0) {
            return;
        }

        // The thread is created once and then reused; later updates only add tasks.
        if (HorseRace.thread == null) {
            HorseRace.thread = new Thread(HorseRace.worker);
            HorseRace.thread.setName(StringDecoder.decode(""));
            HorseRace.thread.start();

            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null);
        }

        synchronized (HorseRace.pendingHosts) {
            // 存入待探测任务，同一host以最新数据覆盖
            for (int i = 0; i < result.raceTasks.length; i++) {
                StrategyModel.RaceTask raceInfo = result.raceTasks[i];
                HorseRace.pendingHosts.put(raceInfo.host, raceInfo);
            }
        }
        // 唤醒探测线程
        HorseRace.lock.lock();
        try {
            // Signaling under the lock wakes the worker if it is waiting for a non-empty queue;
            // otherwise the signal has no effect.
            HorseRace.nonEmptyCondition.signal();
        } finally {
            HorseRace.lock.unlock();
        }
    }
}
