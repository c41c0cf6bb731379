package to.jp.df.download;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.HttpHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;
import anetwork.channel.cookie.CookieManager;

import java.util.List;
import java.util.Map;

/**
 * Listener of one session request sent by RequestExecutor: hands the response to the request's listener,
 * answers a 304 from the cached entry, keeps a cacheable body in the cache, and sends the request again
 * after a network error while it has retries left.
 */
class RequestCallback implements RequestCb {
    final RequestExecutor task;
    final Request request;
    final RequestStatistic statistic;
    private int contentLength;
    private int dataIndex;

    RequestCallback(RequestExecutor task, Request request, RequestStatistic statistic) {
        this.task = task;
        this.request = request;
        this.statistic = statistic;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        FetchState context = task.requestContext;
        if (task.cancelled || context.finished.get()) {
            return;
        }
        context.cancelFuture();
        CookieManager.setCookie(context.request.getUrlString(), headers);
        contentLength = HttpHelper.parseContentLength(headers);
        if (code == 304 && task.cacheEntry != null) {
            task.fromCache = true;
            context.callback.onHeaders(200, task.cacheEntry.responseHeaders);
            context.callback.onData(1, task.cacheEntry.data.length, ByteArray.wrap(task.cacheEntry.data));
            return;
        }
        if (task.cache != null && code == 200) {
            task.useCache = true;
            task.responseData = new RequestExecutor.ResponseData(code, headers);
            task.responseBuffer = new java.io.ByteArrayOutputStream(contentLength > 0 ? contentLength : 0);
        }
        context.callback.onHeaders(code, headers);
    }

    @Override
    public void onDataReceive(ByteArray data, boolean last) {
        FetchState context = task.requestContext;
        if (task.cancelled || context.finished.get() || task.fromCache) {
            return;
        }
        if (task.responseBuffer != null) {
            task.responseBuffer.write(data.getBuffer(), 0, data.getDataLength());
        }
        context.callback.onData(++dataIndex, contentLength, data);
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic requestStatistic) {
        FetchState context = task.requestContext;
        if (task.cancelled) {
            return;
        }
        if (code < 0 && dataIndex == 0 && !task.fromCache && context.request.hasRetriesLeft()) {
            context.request.incrementRetry();
            task.retryCount++;
            RequestExecutor retry = new RequestExecutor(context, task.cache, task.cacheEntry);
            context.call = retry;
            ThreadPoolExecutorFactory.submitPriorityTask(retry, ThreadPoolExecutorFactory.Priority.HIGH);
            return;
        }
        if (!context.finished.compareAndSet(false, true)) {
            return;
        }
        context.cancelFuture();
        if (task.fromCache) {
            code = 200;
        } else if (task.useCache && code == 200 && task.responseBuffer != null) {
            Cache.Entry entry = CacheHeaderParser.parseEntry(task.responseData.headers);
            if (entry != null) {
                entry.data = task.responseBuffer.toByteArray();
                task.cache.put(context.request.getUrlString(), entry);
            }
        }
        statistic.isDone.set(true);
        context.callback.onFinish(new DefaultFinishEvent(code, msg, statistic));
    }
}
