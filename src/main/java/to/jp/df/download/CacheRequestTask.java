package to.jp.df.download;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;

public class CacheRequestTask implements CancelableTask {
    private FetchState context = null;
    private Cache cache = null;
    private volatile boolean cancelled = false;

    public CacheRequestTask(FetchState fetchState, Cache requestCache) {
        context = fetchState;
        cache = requestCache;
    }

    @Override
    public void cancel() {
        cancelled = true;
        context.request.statistic.ret = 2;
    }

    @Override
    public void run() {
        boolean revalidate;
        Cache.Entry entry;
        if (!cancelled) {
            RequestStatistic requestStatistic = context.request.statistic;
            if (cache != null) {
                String urlString = context.request.getUrlString();
                String headerValue = (String) context.request.getRequest().getHeaders().get(StringDecoder.decode(""));
                boolean bypassCache = StringDecoder.decode("").equals(headerValue);
                long currentTimeMillis = System.currentTimeMillis();
                if (bypassCache) {
                    cache.remove(urlString);
                    entry = null;
                    revalidate = false;
                } else {
                    revalidate = StringDecoder.decode("").equals(headerValue);
                    entry = cache.get(urlString);
                    if (ALog.isPrintLog(2)) {
                        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), context.url, StringDecoder.decode(""),
                                entry != null, StringDecoder.decode(""), requestStatistic.cacheTime, StringDecoder.decode(""),
                                entry != null ? entry.data.length : 0, StringDecoder.decode(""), urlString);
                    }
                }
                long finishTimeMillis = System.currentTimeMillis();
                requestStatistic.cacheTime = finishTimeMillis - currentTimeMillis;
                if (entry == null || revalidate || !entry.isFresh()) {
                    if (!cancelled) {
                        context.call = new RequestExecutor(context, bypassCache ? null : cache, entry);
                        context.call.run();
                        return;
                    }
                    return;
                } else if (context.finished.compareAndSet(false, true)) {
                    context.cancelFuture();
                    requestStatistic.ret = 1;
                    requestStatistic.statusCode = 200;
                    requestStatistic.msg = StringDecoder.decode("");
                    requestStatistic.protocolType = StringDecoder.decode("");
                    requestStatistic.rspEnd = finishTimeMillis;
                    requestStatistic.processTime = finishTimeMillis - requestStatistic.start;
                    if (ALog.isPrintLog(2)) {
                        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), context.url, StringDecoder.decode(""), context.request.getHttpUrl().urlString());
                    }
                    context.callback.onHeaders(200, entry.responseHeaders);
                    context.callback.onData(1, entry.data.length, ByteArray.wrap(entry.data));
                    context.callback.onFinish(new DefaultFinishEvent(200, StringDecoder.decode(""), requestStatistic));
                }
            }
        }
    }
}
