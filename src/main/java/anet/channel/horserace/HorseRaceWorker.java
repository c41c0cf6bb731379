/*
 * Runs forever on the single race thread. It waits until the app is in the background and tasks
 * are queued, then drains pendingHosts one host at a time while the app stays backgrounded.
 */
package anet.channel.horserace;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.strategy.StrategyModel;
import anet.channel.util.ALog;

import java.util.Map;

import to.jp.df.download.StringDecoder;

final class HorseRaceWorker implements Runnable {

    @Override
    public void run() {
        ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null);
        // Each pass re-reads the background flag and the queue, since a wakeup does not promise
        // that either holds; an interrupted or failed wait just falls through to that check.
        while (true) {
            try {
                HorseRace.lock.lock();
                if (!GlobalAppRuntimeInfo.isAppBackground()) {
                    // 前台时阻塞，等待切到后台
                    HorseRace.backgroundCondition.await();
                }

                if (HorseRace.pendingHosts.isEmpty()) {
                    // 若 pendingHost 为空则阻塞线程
                    HorseRace.nonEmptyCondition.await();
                }
            } catch (Exception e) {
                // ignore
            } finally {
                HorseRace.lock.unlock();
            }

            // 在后台执行探测，切到前台则停止
            while (GlobalAppRuntimeInfo.isAppBackground()) {
                Map.Entry<String, StrategyModel.RaceTask> raceEntry = null;
                synchronized (HorseRace.pendingHosts) {
                    if (!AwcnConfig.isHorseRaceEnable()) {// 赛马关闭时清空待探测列表
                        HorseRace.pendingHosts.clear();
                    } else {
                        // pollFirstEntry removes the task, so a host queued again by a later
                        // update is probed again.
                        raceEntry = HorseRace.pendingHosts.pollFirstEntry();
                    }
                }
                if (raceEntry == null) {
                    break;//pendingHost 为空，退出循环重新走上层外循环逻辑判断停止或阻塞
                }
                // A failing probe is logged and the loop moves on to the next host.
                try {
                    HorseRace.raceGroup(raceEntry.getValue());// 探测该host的所有策略
                } catch (Exception e) {
                    ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null, e);
                }
            }
        }
    }
}
