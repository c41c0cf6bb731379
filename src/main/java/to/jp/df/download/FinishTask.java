/*
 * Runnable that hands a request's finish event to the callback and then files its statistics.
 * Derived timings are written into the RequestStatistic before onFinish, so the callback sees
 * them. After delivery it marks the owner's stream pipe ended, logs, copies global bucket info
 * into the statistic's extras, commits the statistic (plus RequestMonitor copies in some cases)
 * and records a summary in StatCache. Any Throwable is swallowed, so a failing step silently skips
 * everything after it.
 */
package to.jp.df.download;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.RequestMonitor;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.utils.c;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;

class FinishTask implements Runnable {
    final ResponseCallback callback;
    final RequestCallback2 owner;
    final DefaultFinishEvent finishEvent;

    FinishTask(RequestCallback2 callback2, DefaultFinishEvent finishEvent, ResponseCallback callback) {
        this.owner = callback2;
        this.finishEvent = finishEvent;
        this.callback = callback;
    }

    @Override
    public void run() {

        DefaultFinishEvent finishEvent = this.finishEvent;
        if (finishEvent != null) {
            // The event's context is cleared before delivery; this null check covers only this
            // step.
            finishEvent.setContext(null);
        }

        try {
            long now = System.currentTimeMillis();
            // This dereferences the field directly, so a null event throws here, the outer catch
            // swallows it, and onFinish is never called.
            RequestStatistic statistic = this.finishEvent.rs;
            if (statistic != null) {
                // lastProcessTime is the time since the response ended. oneWayTime adds the retry
                // cost to the time since start; for example, start 1000, now 1500 and
                // retryCostTime 200 give 700.
                statistic.lastProcessTime = now - statistic.rspEnd;
                statistic.oneWayTime = statistic.retryCostTime + (now - statistic.start);
                finishEvent.getStatisticData().filledBy(statistic);
            }
            callback.onFinish(finishEvent);

            if (owner.response != null) {
                owner.response.markEnd();
            }
            if (statistic != null) {
                // now was taken before onFinish, so callbackTime covers the callback plus markEnd.
                statistic.callbackTime = System.currentTimeMillis() - now;
                // Anything other than ret 1 with a positive status code is logged at error level;
                // successes are logged only when level-2 printing is on.
                if (statistic.ret != 1 || statistic.statusCode <= 0) {
                    ALog.e(StringDecoder.decode(""), statistic.toString(), this.owner.tag);
                } else if (ALog.isPrintLog(2)) {
                    ALog.i(StringDecoder.decode(""), statistic.toString(), this.owner.tag);
                }
                // bucket info is a flat list of key/value pairs
                List<?> tcpMonitorData = GlobalAppRuntimeInfo.getBucketInfo();
                if (tcpMonitorData != null) {
                    // The bound size - 1 skips a trailing key that has no value; with size 5, the
                    // pairs at 0 and 2 are read and index 4 is ignored.
                    for (int index = 0, size = tcpMonitorData.size(); index < size - 1; index += 2) {
                        String key = (String) tcpMonitorData.get(index);
                        statistic.putExtra(key, tcpMonitorData.get(index + 1));
                    }
                }

                AppMonitor.getInstance().commitStat(statistic);
                // A RequestMonitor copy is committed only when SdkConfig2.isWhitelistedHost
                // accepts the statistic, in addition to the plain commit above.
                if (SdkConfig2.isWhitelistedHost(statistic)) {
                    RequestMonitor requestMonitor = new RequestMonitor(statistic);
                    AppMonitor.getInstance().commitStat(requestMonitor);
                }

                // This inner try keeps a failure in the ip/host checks from skipping the StatCache
                // record below.
                try {
                    String ip = statistic.ip;
                    String host = statistic.extra != null ? statistic.extra.optString(StringDecoder.decode("")) : null;
                    if (c.b(ip) || c.b(host)) {
                        RequestMonitor adv = new RequestMonitor(statistic);
                        AppMonitor.getInstance().commitStat(adv);
                    }
                } catch (Exception ignored) {
                }
                // The key is the owner's current request url, which after a redirect is the
                // redirected one.
                StatCache.getInstance().record(owner.request.getUrlString(), finishEvent.getStatisticData());
            }

        } catch (Throwable ignored) {
        }
    }
}
