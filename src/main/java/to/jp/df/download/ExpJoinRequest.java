/*
 * Carries the app and device identity passed to the join and sync calls, and decides which server
 * URL they use. A non-empty URL given to the constructor wins and is kept from then on. Otherwise
 * the URL is built from a configured base and the activation region, and rebuilt when the region
 * changes.
 */
package to.jp.df.download;

import android.text.TextUtils;

import com.daltedex.ezalter.EzalterClient;

public class ExpJoinRequest {
	private static final String logTag = StringDecoder.decode("");
	private static final String urlKey = StringDecoder.decode("");
	private static final String urlDefault = StringDecoder.decode("");

	public final String deviceId;
	public final String channel;
	public final String packageName;
	public final String language;

	public String appKey;
	public int appVersion;
	public String userId;
	public String serverUrl;
	/**
	 * Set only in the constructor when a non-empty URL is passed; it makes updateRegion log a
	 * warning and leave serverUrl alone.
	 */
	private boolean urlOverridden = false;

	ExpJoinRequest(String appKey, int appVersion, String userId, EzalterClient.ActivateRegion region,
	               String deviceId, String channel, String packageName, String language, String serverUrl) {
		this.appKey = appKey;
		this.appVersion = appVersion;
		this.userId = userId;
		this.deviceId = deviceId;
		this.channel = channel;
		this.packageName = packageName;
		this.language = language;

		if (TextUtils.isEmpty(serverUrl)) {
			this.serverUrl = buildServerUrl(region);
		} else {
			this.serverUrl = serverUrl;
			urlOverridden = true;
		}
	}

	void updateRegion(EzalterClient.ActivateRegion region) {
		if (!urlOverridden)
			this.serverUrl = buildServerUrl(region);
		else {
			ExpLogger.warn(logTag, StringDecoder.decode(""));
		}
	}

	private String buildServerUrl(EzalterClient.ActivateRegion region) {
		// A null region falls back to US, so toString is never called on null.
		if (region == null) {
			region = EzalterClient.ActivateRegion.US;
		}
		String baseUrl = EzalterClient.fff().fff(urlKey, urlDefault);
		// The lower-cased region name is formatted into the base URL; for example, US becomes us.
		return String.format(baseUrl, region.toString().toLowerCase());
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + appKey + '\'' +
				StringDecoder.decode("") + userId + '\'' +
				StringDecoder.decode("") + appVersion +
				StringDecoder.decode("") + deviceId + '\'' +
				StringDecoder.decode("") + channel + '\'' +
				StringDecoder.decode("") + packageName + '\'' +
				StringDecoder.decode("") + language + '\'' +
				StringDecoder.decode("") + serverUrl + '\'' +
				StringDecoder.decode("") + urlOverridden +
				'}';
	}
}
