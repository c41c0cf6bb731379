package to.jp.df.download;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.HttpHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cookie.CookieManager;

import java.util.List;
import java.util.Map;

class StreamCallback implements RequestCb {
    final RetryableRequest context;

    StreamCallback(RetryableRequest retryableRequest) {
        context = retryableRequest;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> map) {
        if (context.requestContext.finished.get()) {
            return;
        }
        context.requestContext.cancelFuture();
        CookieManager.setCookie(context.requestContext.request.getUrlString(), map);
        context.attempts = HttpHelper.parseContentLength(map);
        if (context.requestContext.callback != null) {
            context.requestContext.callback.onHeaders(code, map);
        }
    }

    @Override
    public void onDataReceive(ByteArray byteArray, boolean last) {
        if (context.requestContext.finished.get()) {
            return;
        }
        context.sentCount++;
        if (context.requestContext.callback != null) {
            context.requestContext.callback.onData(context.sentCount, context.attempts, byteArray);
        }
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic requestStatistic) {
        if (context.requestContext.finished.getAndSet(true)) {
            return;
        }
        if (ALog.isPrintLog(2)) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), context.requestContext.url, StringDecoder.decode(""), Integer.valueOf(code), StringDecoder.decode(""), msg);
        }
        context.requestContext.cancelFuture();
        requestStatistic.isDone.set(true);
        if (context.requestContext.callback != null) {
            context.requestContext.callback.onFinish(new DefaultFinishEvent(code, msg, requestStatistic));
        }
    }
}
