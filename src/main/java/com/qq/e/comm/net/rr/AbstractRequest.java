/*
 * Holds what NetworkClientImpl needs to send one HTTP request: URL, method, headers, query
 * parameters, timeouts, body and the autoClose flag. A POST body is either form-encoded from a
 * parameter map by the first constructor or taken as raw bytes by the second. Query parameters are
 * merged into the URL only when getUrlWithParas is called. Headers and queries are exposed as
 * read-only views over the live maps, so later addHeader or addQuery calls show through them.
 */
package com.qq.e.comm.net.rr;

import android.net.Uri;

import com.qq.e.comm.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public abstract class AbstractRequest implements Request {
	private String url;
	private Method method;
	private Map<String, String> headers = new HashMap<String, String>();
	private Map<String, String> querys = new HashMap<String, String>();
	private int priority;
	private int socketTimeOut;
	private int connectionTimeOut;
	private Map<String, String> headerView;
	private Map<String, String> queryView;
	private boolean autoClose = true;
	private byte[] postData;

	public AbstractRequest(
			final String url,
			Map<String, String> paras,
			final Method method) {
		this.url = url;
		this.method = method;
		headerView = Collections.unmodifiableMap(headers);
		queryView = Collections.unmodifiableMap(querys);
		// Only POST reads paras, and for POST the map must not be null; for other methods it is
		// ignored, and parameters go through addQuery. Each key and value is URL-encoded and
		// joined by one separator, and pairs are joined by another. An empty map sets neither body
		// nor header, leaving postData null.
		if (Method.POST == method) {
			StringBuilder postDataBuf = new StringBuilder();
			String encoding = StringDecoder.decode("");
			try {
				for (Map.Entry<String, String> e : paras.entrySet()) {
					String key = URLEncoder.encode(e.getKey(), StringDecoder.decode(""));
					String value = URLEncoder.encode(e.getValue(), StringDecoder.decode(""));
					if (postDataBuf.length() > 0) {
						postDataBuf.append(StringDecoder.decode(""));
					}
					postDataBuf.append(key)
							   .append(StringDecoder.decode(""))
							   .append(value);
				}
				if (postDataBuf.length() > 0) {
					postData = postDataBuf.toString().getBytes(encoding);
					this.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
				}
			} catch (UnsupportedEncodingException e) {
				// An unsupported charset name surfaces as an unchecked IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}
		}
	}

	public AbstractRequest(final String url, final Method method, final byte[] postData) {
		this.url = url;
		this.method = method;
		// The array is cloned, so later changes to the caller's array do not alter the body.
		this.postData = null == postData ? null : postData.clone();
		headerView = Collections.unmodifiableMap(headers);
		queryView = Collections.unmodifiableMap(querys);
	}

	@Override
	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	@Override
	public void addHeader(String key, String value) {
		// Keys or values that StringUtil.isEmpty reports as empty are dropped silently. A repeated
		// key replaces the earlier value.
		if(StringUtil.isEmpty(key)) {
			return;
		}
		if(StringUtil.isEmpty(value)) {
			return;
		}
		headers.put(key, value);
	}

	@Override
	public void addQuery(String key, String value) {
		querys.put(key, value);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headerView;
	}

	@Override
	public Method getMethod() {
		return method;
	}

	@Override
	public byte[] getPostData() throws Exception {
		return postData;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public Map<String, String> getQuerys() {
		return queryView;
	}

	@Override
	public int getSocketTimeOut() {
		return socketTimeOut;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getUrlWithParas() {
		// Each query is appended, encoded by Uri.Builder, after any query already in the URL;
		// "/p?a=1" with query b=2 gives "/p?a=1&b=2". Appended pairs follow HashMap iteration
		// order.
		if (this.getQuerys().isEmpty()) {
			return this.getUrl();
		}
		Uri.Builder uriBuilder = Uri.parse(this.getUrl()).buildUpon();
		for (Map.Entry<String, String> e : this.getQuerys().entrySet()) {
			uriBuilder.appendQueryParameter(e.getKey(), e.getValue());
		}
		return uriBuilder.build().toString();
	}

	@Override
	public boolean isAutoClose() {
		return autoClose;
	}

	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	@Override
	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public void setSocketTimeOut(int socketTimeOut) {
		this.socketTimeOut = socketTimeOut;
	}

}
