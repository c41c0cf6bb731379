/*
 * Abstract base that turns one Context, supplied by subclasses through getContext, into device and
 * package identifiers. Subclasses supply the key, id, channel and version. The other getters
 * delegate to PackageInfoCache, DeviceIds or IdentifierStore, or read a per-install id kept in
 * private SharedPreferences.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class DeviceInfo {

	public abstract String getAppKey();

	public abstract String getAppId();

	public abstract String getChannel();

	public abstract String getAppVersion();

	public String getPackageName2() {
		return getContext().getPackageName();
	}

	public String getPackageHash() {
		return PackageInfoCache.getVersionCode(getContext(), getPackageName2());
	}

	private static final String prefsName = StringDecoder.decode("");
	private static final String uuidKey = StringDecoder.decode("");

	/**
	 * Generates a random UUID once and saves it with a synchronous commit, so later calls, even
	 * after a restart, return the same id until app data is cleared.
	 */
	public String getOrCreateId() {
		SharedPreferences sp = getContext().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		if (sp.contains(uuidKey))
			return sp.getString(uuidKey, null);

		String genUuid = DeviceIds.randomUuid();
		sp.edit().putString(uuidKey, genUuid).commit();

		return genUuid;
	}

	public String getDeviceId() {
		return DeviceIds.getAndroidId(getContext());
	}

	public String getPackageSignature() {
		return PackageInfoCache.getVersionName(getContext(), getPackageName2());
	}

	public String getSerial() {
		String altId = DeviceIds.getStoredAltId(getContext());
		// Maps both null and empty to "", so getSerial never returns null.
		return TextUtils.isEmpty(altId) ? "" : altId;
	}

	public String getAndroidId() {
		return IdentifierStore.getIdentifier(getContext());
	}
	public String getUserId() {
		// Always null here; subclasses may override it.
		return null;
	}
	public abstract Context getContext();

	/**
	 * Returns the same value as getPackageSignature.
	 */
	public String getSignatureHash() {
		return getPackageSignature();
	}

}
