/*
 * Sends a request through a single direct call rather than a session from a SessionCenter. run
 * returns at once if cancel came first, adds the cookie value for custom-scheme URLs, records on
 * request.a that the request is degraded and how long it waited before sending, and then hands it
 * to b.a with a StreamCallback bound to this task.
 */
package to.jp.df.download;

import android.text.TextUtils;

import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.b;
import anet.channel.util.StringUtils;

import anetwork.channel.cookie.CookieManager;

/** Sends the request over the degraded connection path, bypassing pooled sessions. */
public class RetryableRequest implements CancelableTask {

	/**
	 * Set by cancel and checked only once, at the start of run.
	 */
	private volatile boolean cancelled = false;
	private Request request;
	FetchState requestContext;
	volatile Cancelable currentCall = null;
	int attempts = 0;
	int sentCount = 0;

	public RetryableRequest(FetchState fetchState) {
		requestContext = fetchState;
		request = fetchState.request.getRequest();
	}

	@Override
	public void cancel() {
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

		// The cookie value is appended to any existing header value with a separator, as in
		// RequestExecutor.decorateRequest.
		if (requestContext.request.hasCustomScheme()) {
			String authValue = CookieManager.getCookie(requestContext.request.getUrlString());
			if (!TextUtils.isEmpty(authValue)) {
				Request.Builder rb = request.newBuilder();
				String existingAuth = request.getHeaders().get(StringDecoder.decode(""));
				String newAuth = TextUtils.isEmpty(existingAuth)
						? authValue : StringUtils.concatString(existingAuth, StringDecoder.decode(""), authValue);
				rb.addHeader(StringDecoder.decode(""), newAuth);
				request = rb.build();
			}
		}
                // Sets degraded to 2 and sendBeforeTime to the milliseconds since reqStart before
                // the request is sent.
                request.a.degraded = 2;
                request.a.sendBeforeTime = System.currentTimeMillis() - request.a.reqStart;
                b.a(request, new StreamCallback(this));
	}
}
