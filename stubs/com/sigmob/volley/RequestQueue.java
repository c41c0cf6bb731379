// Stand-in for the Volley fork inside the Sigmob ad SDK: RequestQueue. Started (c()/start()), it runs added
// requests by priority on worker threads through the Network, parses them and delivers the result or the error on
// the main thread.
package com.sigmob.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    private final Cache cache;
    private final Network network;
    private final int threads;
    private final PriorityBlockingQueue<Request<?>> queue = new PriorityBlockingQueue<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Thread[] workers;

    public RequestQueue(Cache cache, Network network, int threads) {
        this.cache = cache;
        this.network = network;
        this.threads = Math.max(1, threads);
    }

    public synchronized void start() {
        if (workers != null) {
            return;
        }
        workers = new Thread[threads];
        for (int i = 0; i < threads; i++) {
            workers[i] = new Thread(this::work, "volley-" + i);
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    public void c() {
        start();
    }

    public synchronized void stop() {
        if (workers != null) {
            for (Thread t : workers) {
                t.interrupt();
            }
            workers = null;
        }
    }

    public <T> Request<T> add(Request<T> request) {
        request.setSequence(sequence.incrementAndGet());
        queue.add(request);
        return request;
    }

    public <T> Request<T> a(Request<T> request) {
        return add(request);
    }

    public Cache getCache() {
        return cache;
    }

    private void work() {
        while (!Thread.currentThread().isInterrupted()) {
            Request<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            run(request);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void run(Request request) {
        if (request.isCanceled()) {
            return;
        }
        Response response;
        try {
            NetworkResponse networkResponse = network.performRequest(request);
            response = request.a(networkResponse);
            if (response == null) {
                response = request.parseNetworkResponse(networkResponse);
            }
            if (response == null) {
                response = Response.error(new ParseError(networkResponse));
            }
        } catch (VolleyError e) {
            response = Response.error(request.parseNetworkError(e));
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        final Response result = response;
        main.post(() -> {
            if (request.isCanceled()) {
                return;
            }
            if (result.isSuccess()) {
                request.deliverResponse(result.result);
            } else {
                request.deliverError(result.error);
            }
        });
    }
}
