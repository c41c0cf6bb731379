package to.jp.df.download;

import android.os.Build;
import android.os.RemoteException;

import anet.channel.util.ErrorConstant;

import anetwork.channel.NetworkEvent;
import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResponseFuture extends IStatsService.RemoteStatsStub implements NetworkCallbacks.HeaderInterceptor, NetworkCallbacks.ResponseCallback, NetworkCallbacks.ProgressCallback {
    private RequestConfig2 request;
    private StatisticData statistic;

    private int statusCode;
    private ByteStreamPipe bodyStream;
    private String statusMessage;
    private Map<String, List<String>> responseHeaders;
    private CountDownLatch headersLatch = new CountDownLatch(1);
    private CountDownLatch streamLatch = new CountDownLatch(1);
    private INetworkControl cancelHandler;

    public ResponseFuture(RequestConfig2 request) {
        this.request = request;
    }

    @Override
    public String getStatusMessage() throws RemoteException {
        awaitLatch(headersLatch);
        return statusMessage;
    }

    @Override
    public StatisticData getStatistic() {
        return statistic;
    }

    @Override
    public StreamService getInputStream() throws RemoteException {
        awaitLatch(streamLatch);
        return bodyStream;
    }

    @Override
    public int getStatusCode() throws RemoteException {
        awaitLatch(headersLatch);
        return statusCode;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() throws RemoteException {
        awaitLatch(headersLatch);
        return responseHeaders;
    }

    @Override
    public void cancel() throws RemoteException {
        INetworkControl cancelHandler = this.cancelHandler;
        if (cancelHandler != null) {
            cancelHandler.setEnabled(true);
        }
    }

    public void setCancelHandler(INetworkControl stream) {
        cancelHandler = stream;
    }

    @Override
    public void onProgress(NetworkEvent.FinishEvent info, Object context) {
        statusCode = info.getHttpCode();
        statusMessage = info.getDesc() != null ? info.getDesc() : ErrorConstant.getErrMsg(statusCode);
        statistic = info.getStatisticData();
        ByteStreamPipe bodyStream = this.bodyStream;
        if (bodyStream != null) {
            bodyStream.markEnd();
        }
        streamLatch.countDown();
        headersLatch.countDown();
    }

    private void awaitLatch(CountDownLatch latch) throws RemoteException {
        try {
            if (!latch.await(request.getTotalTimeout() + 1000, TimeUnit.MILLISECONDS)) {
                if (cancelHandler != null) {
                    cancelHandler.setEnabled(true);
                }
                throw newRemoteException(StringDecoder.decode(""));
            }
        } catch (InterruptedException e) {
            throw newRemoteException(StringDecoder.decode(""));
        }
    }

    private RemoteException newRemoteException(String msg) {
        if (Build.VERSION.SDK_INT >= 15) {
            return new RemoteException(msg);
        } else {
            return new RemoteException();
        }
    }

    @Override
    public boolean onHeader(int status, Map<String, List<String>> header, Object context) {
        statusCode = status;
        statusMessage = ErrorConstant.getErrMsg(statusCode);
        responseHeaders = header;
        headersLatch.countDown();
        return false;
    }

    @Override
    public void onResponse(StreamService stream, Object context) {
        bodyStream = (ByteStreamPipe) stream;
        streamLatch.countDown();
    }
}
