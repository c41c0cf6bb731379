/*
 * Runs one request on a pool thread and reports the outcome to requestContext.callback. run first
 * handles being offline (one delayed retry when fallback is enabled, otherwise an immediate -200
 * finish) and a background policy that finishes disallowed URLs with -205. It then gets a Session
 * either on this thread through acquireSession or, when prefetch is enabled, through
 * requestAsync's callback, falling back to a directly built session when the pooled lookup gives
 * nothing. sendRequest adds cookie, cache-validation and timeout settings and keeps the returned
 * Cancelable so cancel can stop the call in flight.
 */
package to.jp.df.download;

import android.text.TextUtils;

import anet.channel.Config;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.NoAvailStrategyException;
import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.bytes.ByteArray;
import anet.channel.entity.ENV;
import anet.channel.entity.a;
import anet.channel.entity.c;
import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.d;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.AppLifecycle;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Executes a network request over a pooled session, falling back to a plain
 * HTTP session when none is available.
 */
class RequestExecutor implements CancelableTask {

	public static final String TAG = StringDecoder.decode("");

	/**
	 * Per-request state: the request, its URL, the callback, the statistic and the shared finished
	 * flag.
	 */
	FetchState requestContext;
	Cache cache = null;
	Cache.Entry cacheEntry = null;
	ByteArrayOutputStream responseBuffer = null;
	String referer = StringDecoder.decode("");
	/**
	 * The call returned by Session.request; cancel forwards to it, and volatile lets a cancel from
	 * another thread see it.
	 */
	volatile Cancelable currentCall = null;
	volatile boolean cancelled = false;
	/**
	 * The same AtomicBoolean as requestContext.finished, so setting it here makes
	 * TimeoutRunnable's compareAndSet fail and skip a second report.
	 */
	volatile AtomicBoolean doneFlag = null;
	int retryCount = 0;
	int redirectCount = 0;
	boolean fromCache = false;
	boolean useCache = false;
	ResponseData responseData = null;

	RequestExecutor(FetchState requestContext, Cache cache, Cache.Entry cacheEntry) {
		this.requestContext = requestContext;
		doneFlag = requestContext.finished;
		this.cache = cache;
		this.cacheEntry = cacheEntry;
		// Read once from a request header; decorateRequest compares it to choose a shorter read
		// timeout on the first attempt.
		this.referer = requestContext.request.getHeaders().get(StringDecoder.decode(""));
	}

	@Override
	public void cancel() {
		// Setting the flag makes run and sendRequest skip any later send; a call already started
		// is cancelled through currentCall.
		cancelled = true;
		if (currentCall != null) {
			currentCall.cancel();
		}
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		RequestStatistic stat = requestContext.request.statistic;
		stat.f_refer = referer;

		if (!NetworkStatusHelper.isConnected()) {
			// Offline with fallback on, the first run sets statusCode to -200 as a marker and
			// reschedules itself after 1000 ms; if still offline on that second run the marker is
			// already -200, so the else branch finishes the request with -200.
			if (SdkConfig2.isFallbackEnabled() && stat.statusCode != -200) {
				stat.statusCode = -200;
				ThreadPoolExecutorFactory.submitScheduledTask(new PriorityDispatcher(this), 1000, TimeUnit.MILLISECONDS);
			} else {
				if (ALog.isPrintLog(2)) {
					ALog.i(TAG, StringDecoder.decode(""), requestContext.url, StringDecoder.decode(""), NetworkStatusHelper.getStatus());
				}
				// The shared flag is set and the future cancelled before onFinish, so the timeout
				// path sees the request as finished and does not report again.
				doneFlag.set(true);
				requestContext.cancelFuture();
				stat.isDone.set(true);
				stat.statusCode = -200;
				stat.msg = ErrorConstant.getErrMsg(-200);
				stat.rspEnd = System.currentTimeMillis();
				requestContext.callback.onFinish(new DefaultFinishEvent(-200, null, stat));
			}
			return;
		}

		// All four must hold for a -205 finish: the setting is on, the app is in background, it
		// entered background more than getInterval() ms ago, and the URL is not allowed; e.g. with
		// an interval of 60000 and 90000 ms spent in background, the request is blocked.
		if (SdkConfig2.isForceHttps() && GlobalAppRuntimeInfo.isAppBackground()
		        && AppLifecycle.lastEnterBackgroundTime > 0
		        && System.currentTimeMillis() - AppLifecycle.lastEnterBackgroundTime > SdkConfig2.getInterval()
		        && !SdkConfig2.isHostPathAllowed(requestContext.request.getHttpUrl())) {
			doneFlag.set(true);
			requestContext.cancelFuture();
			if (ALog.isPrintLog(2)) {
				ALog.i(TAG, StringDecoder.decode(""), requestContext.url, StringDecoder.decode(""), requestContext.request.getHttpUrl());
			}
			stat.isDone.set(true);
			stat.statusCode = -205;
			stat.msg = ErrorConstant.getErrMsg(-205);
			stat.rspEnd = System.currentTimeMillis();
			requestContext.callback.onFinish(new DefaultFinishEvent(-205, null, stat));
			// The blocked request is also committed as an exception statistic carrying its host
			// and URL.
			ExceptionStatistic exceptionStat = new ExceptionStatistic(-205, null, StringDecoder.decode(""));
			exceptionStat.host = requestContext.request.getHttpUrl().host();
			exceptionStat.url = requestContext.request.getUrlString();
			AppMonitor.getInstance().commitStat(exceptionStat);
			return;
		}

		if (ALog.isPrintLog(2)) {
			ALog.i(TAG, StringDecoder.decode(""), requestContext.url, StringDecoder.decode(""), requestContext.request.retryCount);
		}
		// In prefetch mode the session arrives asynchronously; otherwise a null session means
		// SessionConnectTask has taken over the connect and send, so run just returns.
		if (SdkConfig2.isPrefetchEnabled()) {
			requestAsync();
		} else {
			try {
				Session session = acquireSession();
				if (session == null) {
					return;
				}
				sendRequest(session, requestContext.request.getRequest());
			} catch (Exception e) {
				ALog.e(TAG, StringDecoder.decode(""), requestContext.url, e, new Object[0]);
			}
		}
	}

	private HttpUrl rewriteHost(HttpUrl url) {
		// Replaces the first match of the URL's host with a header value; an empty header or an
		// unparsable result keeps the original URL.
		String customHost = requestContext.request.getHeaders().get(StringDecoder.decode(""));
		if (!TextUtils.isEmpty(customHost)) {
			HttpUrl tmp = HttpUrl.parse(url.urlString().replaceFirst(url.host(), customHost));
			if (tmp != null) {
				url = tmp;
			}
		}
		return url;
	}

	private SessionCenter selectSessionCenter() {
		// With no app key the default SessionCenter is used; otherwise a second parameter picks
		// the environment (ONLINE unless it matches one of two values for PREPARE or TEST), and a
		// Config for that key and environment is looked up or built with an auth-code parameter.
		String appKey = requestContext.request.getParam(StringDecoder.decode(""));
		SessionCenter sessionCenter;
		if (TextUtils.isEmpty(appKey)) {
			sessionCenter = SessionCenter.getInstance();
		} else {
			ENV env = ENV.ONLINE;
			String envType = requestContext.request.getParam(StringDecoder.decode(""));
			if (StringDecoder.decode("").equalsIgnoreCase(envType)) {
				env = ENV.PREPARE;
			} else if (StringDecoder.decode("").equalsIgnoreCase(envType)) {
				env = ENV.TEST;
			}
			// The global environment is switched only when it differs, so SessionCenter is not
			// re-switched on every request.
			if (env != NetworkSdkSetting.CURRENT_ENV) {
				NetworkSdkSetting.CURRENT_ENV = env;
				SessionCenter.switchEnvironment(env);
			}
			Config config = Config.getConfig(appKey, env);
			if (config == null) {
				config = new Config.Builder().setAppkey(appKey).setEnv(env).setAuthCode(requestContext.request.getParam(StringDecoder.decode(""))).build();
			}
			sessionCenter = SessionCenter.getInstance(config);
		}
		return sessionCenter;
	}

	private Session acquireSession() {
		final SessionCenter sessionCenter = selectSessionCenter();
		HttpUrl url = requestContext.request.getHttpUrl();
		// A non-default port keeps the request off both the pooled lookup and the second lookup in
		// fallbackSession.
		boolean isSchemeInvalid = url.containsNonDefaultPort();
		RequestStatistic stat = requestContext.request.statistic;
		Session session = null;

		// The pooled lookup is tried only for type 1 requests with the DNS setting on, on the
		// first attempt, and with a default port; every other case goes to fallbackSession.
		if (requestContext.request.type == 1 && SdkConfig2.isDnsEnabled()
		        && requestContext.request.retryCount == 0 && !isSchemeInvalid) {
			HttpUrl hostUrl = rewriteHost(url);
			try {
				// NoAvailStrategyException goes straight to fallbackSession; any other exception
				// leaves session null, which hands the connect work to SessionConnectTask and
				// returns null to run.
				session = sessionCenter.getThrowsException(hostUrl, c.a, 0);
			} catch (NoAvailStrategyException ignore) {
				return fallbackSession(null, sessionCenter, url, isSchemeInvalid);
			} catch (Exception ignore) {
			}
			if (session == null) {
				ThreadPoolExecutorFactory.submitPriorityTask(new SessionConnectTask(this, sessionCenter, hostUrl, stat, url, isSchemeInvalid), ThreadPoolExecutorFactory.Priority.NORMAL);
				return null;
			}
			ALog.i(TAG, StringDecoder.decode(""), requestContext.url, StringDecoder.decode(""), session);
			// Records that the pooled path was used, so fallbackSession sets degraded to 1 if this
			// request later falls back.
			stat.spdyRequestSend = true;
		} else {
			session = fallbackSession(session, sessionCenter, url, isSchemeInvalid);
		}
		return session;
	}

	private void requestAsync() {
		final SessionCenter sessionCenter = selectSessionCenter();
		HttpUrl url = requestContext.request.getHttpUrl();
		boolean isSchemeInvalid = url.containsNonDefaultPort();
		RequestStatistic stat = requestContext.request.statistic;
		final Request request = requestContext.request.getRequest();
		if (requestContext.request.type == 1 && SdkConfig2.isDnsEnabled()
		        && requestContext.request.retryCount == 0 && !isSchemeInvalid) {
			HttpUrl hostUrl = rewriteHost(url);
			long startTime = System.currentTimeMillis();
			// The 3000 ms argument bounds the wait for a session; SessionCallback gets the start
			// time and everything it needs to fall back and send.
			sessionCenter.asyncGet(hostUrl, c.a, 3000L, new SessionCallback(this, stat, startTime, request, sessionCenter, url, isSchemeInvalid));
		} else {
			sendRequest(fallbackSession(null, sessionCenter, url, isSchemeInvalid), request);
		}
	}

	final Session fallbackSession(Session session, SessionCenter sessionCenter, HttpUrl url, boolean isSchemeInvalid) {
		RequestStatistic stat = requestContext.request.statistic;
		// A second lookup runs only when no session was given, the request may fall back, the port
		// is default and no proxy is active; if that also gives nothing, a session is built from
		// the scheme and host, so the result is never null.
		if (session == null && requestContext.request.canFallback() && !isSchemeInvalid && !NetworkStatusHelper.isProxy()) {
			session = sessionCenter.get(url, c.b, 0);
		}
		if (session == null) {
			ALog.i(TAG, StringDecoder.decode(""), requestContext.url);
			String key = StringUtils.concatString(url.scheme(), StringDecoder.decode(""), url.host());
			session = new d(GlobalAppRuntimeInfo.getContext(), new a(key, requestContext.url, null));
		}
		// degraded is 1 only when a pooled attempt came before this fallback.
		if (stat.spdyRequestSend) {
			stat.degraded = 1;
		}
		ALog.i(TAG, StringDecoder.decode(""), requestContext.url, StringDecoder.decode(""), session);
		return session;
	}

	private Request decorateRequest(Request request) {
		Request.Builder builder = null;
		// A builder is created only when something is added, so an untouched request is returned
		// as is. For custom-scheme URLs the cookie value is appended to any existing header value
		// with a separator.
		if (requestContext.request.hasCustomScheme()) {
			String authValue = CookieManager.getCookie(requestContext.request.getUrlString());
			if (!TextUtils.isEmpty(authValue)) {
				builder = request.newBuilder();
				String existingAuth = request.getHeaders().get(StringDecoder.decode(""));
				String newAuth = TextUtils.isEmpty(existingAuth) ? authValue : StringUtils.concatString(existingAuth, StringDecoder.decode(""), authValue);
				builder.addHeader(StringDecoder.decode(""), newAuth);
			}
		}

		// A cache entry adds its etag and its formatted last-modified date as validators; a
		// lastModified of 0 or less is not sent.
		if (cacheEntry != null) {
			if (builder == null) {
				builder = request.newBuilder();
			}
			if (cacheEntry.etag != null) {
				builder.addHeader(StringDecoder.decode(""), cacheEntry.etag);
			}
			if (cacheEntry.lastModified > 0) {
				builder.addHeader(StringDecoder.decode(""), CacheHeaderParser.formatDate(cacheEntry.lastModified));
			}
		}

		// On the first attempt only, a referer matching a fixed value gets a 3000 ms read timeout.
		if (requestContext.request.retryCount == 0 && StringDecoder.decode("").equalsIgnoreCase(referer)) {
			if (builder == null) {
				builder = request.newBuilder();
			}
			builder.setReadTimeout(3000);
		}
		return builder != null ? builder.build() : request;
	}

	final void sendRequest(final Session session, Request req) {
		// Nothing is sent when the session is missing or cancel has already run.
		if (session == null || cancelled) {
			return;
		}
		req = decorateRequest(req);
		final RequestStatistic reqStat = requestContext.request.statistic;
		reqStat.reqStart = System.currentTimeMillis();
		// The Cancelable is kept for cancel; RequestCallback gets the decorated request and the
		// statistic.
		currentCall = session.request(req, new RequestCallback(this, req, reqStat));
	}

	/**
	 * A buffered response whose status, headers and ordered body chunks writeTo can replay later.
	 */
	static class ResponseData {

		int statusCode;
		Map<String, List<String>> headers;
		List<ByteArray> chunks = new ArrayList<>();

		ResponseData(int code, Map<String, List<String>> headers) {
			this.statusCode = code;
			this.headers = headers;
		}

		/**
		 * Recycles each chunk; the list still holds them afterwards, so they must not be replayed
		 * after this.
		 */
		void recycleChunks() {
			for (ByteArray ba : chunks) {
				ba.recycle();
			}
		}

		/**
		 * Headers go first, then each chunk with offsets from 1, and the next unused offset is
		 * returned; e.g. three chunks go out at 1, 2 and 3, and 4 is returned.
		 */
		int writeTo(ResponseListener writer, int seqNo) {
			writer.onHeaders(statusCode, headers);
			int offset = 1;
			for (ByteArray ba : chunks) {
				writer.onData(offset, seqNo, ba);
				++offset;
			}
			return offset;
		}

	}

}
