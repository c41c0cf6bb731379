/*
 * Finishes a RequestTask with -202 when it runs before any other finisher. Winning the
 * compareAndSet on the shared finished flag makes this the only reporter; the statistic is filled
 * in and committed only if it is not already done, then the call is cancelled and the callback
 * gets the -202 finish event.
 */
package to.jp.df.download;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

class TimeoutRunnable implements Runnable {

	final RequestTask owner;

	TimeoutRunnable(RequestTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.context.finished.compareAndSet(false, true)) {
			return;
		}

		RequestStatistic stat = owner.context.request.statistic;
		if (stat.isDone.compareAndSet(false, true)) {
			stat.statusCode = -202;
			stat.msg = ErrorConstant.getErrMsg(-202);
			stat.rspEnd = System.currentTimeMillis();
			ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), owner.context.url, StringDecoder.decode(""), stat);
			AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, stat, null));
		}

		owner.context.cancelCall();
		owner.context.callback.onFinish(new DefaultFinishEvent(-202, null, stat));
	}
}
