package to.jp.df.download;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.request.Request;
import anet.channel.request.b;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class RequestTask {
    protected FetchState context;

    public RequestTask(RequestConfig2 config, RequestCallback2 callback) {
        callback.setTag(config.seq);
        context = new FetchState(config, callback);
    }

    public Future execute() {
        context.request.statistic.start = System.currentTimeMillis();
        if (ALog.isPrintLog(2)) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), context.url, StringDecoder.decode(""), context.request.getUrlString());
        }
        if (SdkConfig2.isSecondaryHostPathAllowed(context.request.getHttpUrl())) {
            RetryableRequest retryable = new RetryableRequest(context);
            context.call = retryable;
            retryable.currentCall = new b(ThreadPoolExecutorFactory.submitBackupTask(new ExecuteRunner(this)), context.request.getRequest().getSeq());
            scheduleTimeout();
            return new RequestFuture(this);
        }
        ThreadPoolExecutorFactory.submitPriorityTask(new DispatchRunnable(this), ThreadPoolExecutorFactory.Priority.HIGH);
        return new RequestFuture(this);
    }

    private void scheduleTimeout() {
        context.future = ThreadPoolExecutorFactory.submitScheduledTask(new TimeoutRunnable(this), context.request.getTotalTimeout(), TimeUnit.MILLISECONDS);
    }

    class ChainStep implements TaskSubmitter.Task {
        private int index = 0;
        private Request request = null;
        private ResponseListener callback = null;

        ChainStep(int stepIndex, Request stepRequest, ResponseListener responseCallback) {
            index = stepIndex;
            request = stepRequest;
            callback = responseCallback;
        }

        public Future proceed(Request nextRequest, ResponseListener responseCallback) {
            if (context.finished.get()) {
                ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), nextRequest.getSeq());
                return null;
            } else if (index < SubmitterRegistry.count()) {
                ChainStep chainStep = new ChainStep(index + 1, nextRequest, responseCallback);
                return SubmitterRegistry.get(index).submit(chainStep);
            } else {
                context.request.setRequest(nextRequest);
                context.callback = responseCallback;
                Cache cache = null;
                if (SdkConfig2.isSessionEnabled()) {
                    cache = CacheRegistry.findCache(context.request.getUrlString(), context.request.getHeaders());
                }
                context.call = cache != null ? new CacheRequestTask(context, cache) : new RequestExecutor(context, null, null);
                context.call.run();
                scheduleTimeout();
                return null;
            }
        }
    }

    void onTimeout() {
        if (context.finished.compareAndSet(false, true)) {
            HttpUrl httpUrl = context.request.getHttpUrl();
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), context.url, StringDecoder.decode(""), httpUrl.simpleUrlString());
            RequestStatistic requestStatistic = context.request.statistic;
            if (requestStatistic.isDone.compareAndSet(false, true)) {
                requestStatistic.ret = 2;
                requestStatistic.statusCode = -204;
                requestStatistic.msg = ErrorConstant.getErrMsg(-204);
                requestStatistic.rspEnd = System.currentTimeMillis();
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(-204, null, requestStatistic, null));
                if (requestStatistic.recDataSize > 102400) {
                    anet.channel.monitor.b.a().a(requestStatistic.sendStart, requestStatistic.rspEnd, requestStatistic.recDataSize);
                }
            }
            context.cancelCall();
            context.cancelFuture();
            context.callback.onFinish(new DefaultFinishEvent(-204, null, requestStatistic));
        }
    }
}
