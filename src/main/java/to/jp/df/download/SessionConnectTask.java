package to.jp.df.download;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.c;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

class SessionConnectTask implements Runnable {
    final RequestExecutor task;
    final SessionCenter sessionCenter;
    final HttpUrl url;
    final RequestStatistic statistic;
    final HttpUrl fallbackUrl;
    final boolean allowRetry;

    SessionConnectTask(RequestExecutor requestExecutor, SessionCenter center, HttpUrl httpUrl, RequestStatistic requestStatistic, HttpUrl fallbackHttpUrl, boolean retry) {
        task = requestExecutor;
        sessionCenter = center;
        url = httpUrl;
        statistic = requestStatistic;
        fallbackUrl = fallbackHttpUrl;
        allowRetry = retry;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        Session session = sessionCenter.get(url, c.a, 3000L);
        statistic.connWaitTime = System.currentTimeMillis() - currentTimeMillis;
        boolean hasSession = session != null;
        statistic.spdyRequestSend = hasSession;
        Session fallbackSession = task.fallbackSession(session, sessionCenter, fallbackUrl, allowRetry);
        RequestExecutor requestExecutor = task;
        requestExecutor.sendRequest(fallbackSession, requestExecutor.requestContext.request.getRequest());
    }
}
