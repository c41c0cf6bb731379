package to.jp.df.download;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.SessionGetCallback;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

class SessionCallback implements SessionGetCallback {
    final RequestExecutor requestTask;
    final RequestStatistic statistic;
    final long startTime;
    final Request request;
    final SessionCenter sessionCenter;
    final HttpUrl url;
    final boolean allowRetry;

    SessionCallback(RequestExecutor requestExecutor, RequestStatistic requestStatistic, long start, Request pendingRequest, SessionCenter center, HttpUrl httpUrl, boolean retry) {
        requestTask = requestExecutor;
        statistic = requestStatistic;
        startTime = start;
        request = pendingRequest;
        sessionCenter = center;
        url = httpUrl;
        allowRetry = retry;
    }

    @Override
    public void onSessionGetSuccess(Session session) {
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), requestTask.requestContext.url, StringDecoder.decode(""), session);
        statistic.connWaitTime = System.currentTimeMillis() - startTime;
        statistic.spdyRequestSend = true;
        requestTask.sendRequest(session, request);
    }

    @Override
    public void onSessionGetFail() {
        ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), requestTask.requestContext.url, StringDecoder.decode(""), statistic.url);
        statistic.connWaitTime = System.currentTimeMillis() - startTime;
        RequestExecutor requestExecutor = requestTask;
        requestExecutor.sendRequest(requestExecutor.fallbackSession(null, sessionCenter, url, allowRetry), request);
    }
}
