/*
 * Runs HTTP requests on one shared thread pool and delivers each result through a Future or
 * through a callback. The pool's queue orders waiting tasks by priority. Each submit wraps the
 * Request in a TaskCallable inside a NetFutureTask. When a worker runs it, the callable opens the
 * connection, applies headers and timeouts, writes any POST body, follows redirects and passes the
 * connection to the request's initResponse. followRedirect is static and can be used on any
 * connection that is already configured.
 */
package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import to.jp.df.download.StringDecoder;

public class NetworkClientImpl implements NetworkClient {

    private static final NetworkClient instance = new NetworkClientImpl();
	/**
	 * 15 is only the initial capacity and the queue is unbounded, so the pool stays at its five
	 * core threads. Further tasks wait here and are taken in NetFutureTask.compareTo order.
	 */
	private PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<Runnable>(15);

	private final ExecutorService executor = new ThreadPoolExecutor(5, 10,
			180L, TimeUnit.SECONDS, workQueue);

	private NetworkClientImpl() {
	}

	static class TaskCallable implements Callable<Response> {

		private Request request;

		private NetworkCallBack callBack;

		public TaskCallable(Request request) {
			this(request, null);
		}

		public TaskCallable(Request request, NetworkCallBack callBack) {
			this.request = request;
			this.callBack = callBack;
		}

		/**
		 * Request headers are copied first, so the fixed header set next, whose value embeds a JVM
		 * system property, replaces a request header of the same name. A timeout of zero or less,
		 * which is the AbstractRequest default, falls back to 30000 ms for both connect and read.
		 */
		private void applyConnectionSettings(final HttpURLConnection conn) {
			for (Map.Entry<String, String> entry : request.getHeaders()
					.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			conn.setRequestProperty(
					StringDecoder.decode(""),
					StringDecoder.decode("")
							+ System.getProperty(StringDecoder.decode("")) + StringDecoder.decode(""));
			if (request.getConnectionTimeOut() > 0) {
				conn.setConnectTimeout(request.getConnectionTimeOut());
			} else {
				conn.setConnectTimeout(30 * 1000);
			}
			if (request.getSocketTimeOut() > 0) {
				conn.setReadTimeout(request.getSocketTimeOut());
			} else {
				conn.setReadTimeout(30 * 1000);
			}
		}

		@Override
		public Response call() throws Exception {
			HttpURLConnection conn = null;
			Response response = null;
            Exception exception = null;
			try {
				conn = (HttpURLConnection) new URL(request.getUrlWithParas())
						.openConnection();
				applyConnectionSettings(conn);
				switch (request.getMethod()) {
				case POST:
					conn.setDoOutput(true);
					conn.setChunkedStreamingMode(0);
					byte[] post = request.getPostData();
					if (post != null && post.length > 0) {
						OutputStream out = new BufferedOutputStream(conn.getOutputStream());
						out.write(post);
						out.flush();
						out.close();
					}
					break;
				default:
					break;
				}
				// The request is sent here, because followRedirect calls connect and reads the
				// status code. It may return a different connection from the one configured above.
				conn = followRedirect(conn);
				response = request.initResponse(conn);
			} catch (Exception e) {
                exception = e;
			}

            // With a callback, success goes to onResponse, and failure is logged and passed to
            // onException. Without a callback the exception is rethrown, so a Future caller gets
            // it as the cause of the ExecutionException from get.
            if (null == exception) {
                if(null != callBack){
                    callBack.onResponse(request, response);
                }
                // autoClose defaults to true and disconnects right after onResponse returns, so a
                // callback must read the body itself. A Future caller's Response is disconnected
                // too.
                if (request.isAutoClose()) {
                    response.close();
                }
            } else {
                if (null == callBack) {
                    // 如果没有回调函数，就抛出异常
                    throw exception;
                } else {
                    GDTLogger.w(StringDecoder.decode(""), exception);
                    callBack.onException(exception);
                    if (response != null) {
                        response.close();
                    }
                }
            }
			return response;
		}
	}

	@Override
	public Future<Response> submit(Request request) {
		return submit(request, Priority.Mid);
	}

	@Override
	public Future<Response> submit(Request request, Priority priority) {
        // execute is used rather than ExecutorService.submit, which would wrap the task in a
        // FutureTask that is not Comparable and that the priority queue could not order.
        NetFutureTask<Response> task = new NetFutureTask<Response>(new TaskCallable(request), priority);
		executor.execute(task);
		GDTLogger.d(new StringBuilder(StringDecoder.decode(""))
				.append(workQueue.size()).toString());
		return task;
	}

	@Override
	public void submit(Request request, NetworkCallBack callBack) {
        submit(request, Priority.Mid, callBack);
    }

    @Override
    public void submit(Request request, Priority priority,
            NetworkCallBack callBack) {
        submit(request, priority, callBack, executor);
	}

    @Override
    public void submit(Request request, Priority priority,
            NetworkCallBack callBack, Executor executor) {
        // With a null executor the request is only logged and dropped, and the callback is never
        // invoked.
        if (executor == null) {
            GDTLogger.e(StringDecoder.decode(""));
            return;
        }
        NetFutureTask<Response> task = new NetFutureTask<Response>(new TaskCallable(request, callBack), priority);
        executor.execute(task);
		GDTLogger.d(new StringBuilder(StringDecoder.decode(""))
				.append(workQueue.size()).toString());
	}

	class NetFutureTask<T> extends FutureTask<T> implements Comparable<NetFutureTask<T>> {

		private final Priority priority;

		public NetFutureTask(Callable<T> callable, Priority priority) {
			super(callable);
			this.priority = priority;
		}

		@Override
		public int compareTo(NetFutureTask<T> another) {
			if (another == null) {
				return 1;
			}
			// The lower Priority.value() sorts first and is run next; tasks of equal value have no
			// defined order between them.
			return this.priority.value() - another.priority.value();
		}

	}

	/**
	 * Only 301, 302 and 303 are followed. Each one disconnects, reads a target URL from a response
	 * header and opens a new connection that copies only the two timeouts, so headers and POST
	 * body are not resent. For A→B→C→D the loop redirects at 0, 1 and 2 and then exits with
	 * redirectTimes 3, throwing an IOException naming D. For A→B→C with C returning 200, C is
	 * returned at iteration 2. Any other status, errors included, returns the current connection.
	 */
	public static HttpURLConnection followRedirect(HttpURLConnection conn)
			throws IOException {
		if (conn == null) {
			return null;
		}
		int responseCode;
		int redirectTimes = 0;
		int connectTimeout = conn.getConnectTimeout();
		int readTimeout = conn.getReadTimeout();
		for (; redirectTimes < 3; redirectTimes++) {
			conn.connect();
			responseCode = conn.getResponseCode();
			switch (responseCode) {
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_SEE_OTHER:
				break;
			default:
				return conn;
			}
			String location = conn.getHeaderField(StringDecoder.decode(""));
			conn.disconnect();
			conn = (HttpURLConnection) new URL(location).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
		}
		if (redirectTimes == 3) {
			throw new IOException(new StringBuilder(StringDecoder.decode(""))
					.append(redirectTimes).append(" ").append(conn.getURL())
					.toString());
		}
		return conn;
    }

    public static NetworkClient getInstance() {
        return instance;
    }

}
