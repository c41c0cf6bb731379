/*
 * Plugs the ad SDK into the mediation layer through IPlatform. checkInitConfig pulls an app id and
 * key out of the JSON config into this instance, and initialize must follow on the same instance.
 * Initialize stores the application context and uniform in static fields, then starts the SDK with
 * that id and key. Only incentive and popup loader types are offered, both built by
 * SigmobLoaderTypes from this platform; the other type queries, the adm utils and the install
 * toast helper return null. The Companion gives other classes access to the stored context and
 * uniform.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.util.List;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;
import to.jp.df.download.CollectionJoiner;

public final class SigmobPlatform implements IPlatform {

	@Override
	public String getName() {
		return StringDecoder.decode("");
	}

	@Override
	public String getVersion() {
		String version = WindAds.getVersion();
		Checks.checkExpressionNotNull(version, StringDecoder.decode(""));
		return version;
	}

	@Override
	public boolean checkInitConfig(Context context, JSONObject data) {
		Checks.checkParameterNotNull(context, StringDecoder.decode(""));
		Checks.checkParameterNotNull(data, StringDecoder.decode(""));
		// org.json's optString returns an empty string for a missing key, so a missing id or key
		// gets past the null checks and is caught by the emptiness checks below.
		appId = data.optString(StringDecoder.decode(""));
		Checks.checkExpressionNotNull(appId, StringDecoder.decode(""));
		appKey = data.optString(StringDecoder.decode(""));
		Checks.checkExpressionNotNull(appKey, StringDecoder.decode(""));

		if (appId == null) Checks.throwUninitialized(StringDecoder.decode(""));
		if (TextUtils.isEmpty(appId)) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}

		if (appKey == null) Checks.throwUninitialized(StringDecoder.decode(""));
		if (TextUtils.isEmpty(appKey)) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}

		// The only return is true; an empty id or key throws IllegalArgumentException instead.
		return true;
	}

	@Override
	public boolean initialize(Context applicationContext, IPlatformUniform uniform) {
		Checks.checkParameterNotNull(applicationContext, StringDecoder.decode(""));
		Checks.checkParameterNotNull(uniform, StringDecoder.decode(""));

		SigmobPlatform.appContext = applicationContext;
		platformUniform = uniform;

		WindAds ads = WindAds.sharedAds();
		// If checkInitConfig has not run on this instance, appId and appKey are still null here,
		// and throwUninitialized is called before the SDK is started.
		if (appId == null) Checks.throwUninitialized(StringDecoder.decode(""));
		if (appKey == null) Checks.throwUninitialized(StringDecoder.decode(""));
		ads.startWithOptions(applicationContext, new WindAdOptions(appId, appKey));

		return true;
	}

	@Override public List<IMaterialLoaderType> getEmbeddedType() {
		// Null, not an empty list, stands for a kind this platform does not serve.
		return null;
	}

	@Override public List<IMaterialLoaderType> getIncentiveType() {
		return CollectionJoiner.listOf(new IMaterialLoaderType[]{SigmobLoaderTypes.INSTANCE.getRewardLoaderType(this)});
	}

	@Override public List<IMaterialLoaderType> getPopupType() {
		return CollectionJoiner.listOf(new IMaterialLoaderType[]{SigmobLoaderTypes.INSTANCE.getFullScreenLoaderType(this)});
	}

	@Override
	public List<IMaterialLoaderType> getDrawType() {
		return null;
	}

	@Override
	public List<IMaterialLoaderType> getStripType() {
		return null;
	}

	@Override
	public IAdmUtils getAdmUtils() {
		return null;
	}

	@Override
	public List<IMaterialLoaderType> getNotificationType() {
		return null;
	}

	@Override
	public IInstallToastHelper getInstallToastHelper() {
		return null;
	}

	@Override
	public List<IMaterialLoaderType> getSplashType() {
		return null;
	}

	/**
	 * Written by checkInitConfig and read by initialize; they are per instance, so both calls need
	 * the same object.
	 */
	private String appId;
	private String appKey;

	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {}

		public Context getAppContext() {
			// Reading before initialize or setAppContext has stored a context calls
			// throwUninitialized rather than returning null.
			if (appContext == null) Checks.throwUninitialized(StringDecoder.decode(""));
			return appContext;
		}

		public void setAppContext(Context appContext) {
			Checks.checkParameterNotNull(appContext, StringDecoder.decode(""));
			SigmobPlatform.appContext = appContext;
		}

		public IPlatformUniform getPlatformUniform() {
			if (platformUniform == null) Checks.throwUninitialized(StringDecoder.decode(""));
			return platformUniform;
		}

		public void setPlatformUniform(IPlatformUniform platformUniform) {
			Checks.checkParameterNotNull(platformUniform, StringDecoder.decode(""));
			SigmobPlatform.platformUniform = platformUniform;
		}
	}

	/**
	 * Public and static, so they can also be assigned directly, which skips the setters' null
	 * checks.
	 */
	public static Context appContext;
	public static IPlatformUniform platformUniform;
}
