package to.jp.df.download;

import anetwork.channel.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class RequestFuture implements Future {
    private boolean cancelled;
    private RequestTask task;

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return getResult();
    }

    @Override
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return getResultWithTimeout();
    }

    public RequestFuture(RequestTask requestTask) {
        task = requestTask;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!cancelled) {
            task.onTimeout();
            cancelled = true;
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException(StringDecoder.decode(""));
    }

    public Response getResult() throws InterruptedException, ExecutionException {
        throw new RuntimeException(StringDecoder.decode(""));
    }

    public Response getResultWithTimeout() throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException(StringDecoder.decode(""));
    }
}
