/*
 * Static accessors for app and device details. Three return fixed decoded strings and the rest
 * delegate to AppUtils, AdSdkManager, NetworkUtils2 and ClickIdProvider. This class stores
 * nothing, so every call goes back to its source.
 */
package com.bytedance.sdk.openadsdk.info;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ClickIdProvider;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;

import to.jp.df.download.StringDecoder;

public class AppInfo {

	public static String getAppName() {
		return StringDecoder.decode("");
	}

	public static String getAppId() {
		return StringDecoder.decode("");
	}

	public static String getSdkName() {
		return StringDecoder.decode("");
	}

	public static String getOsVersion() {
		return AppUtils.getOsVersion();
	}

	public static String getSdkConfig() {
		return AdSdkManager.getInstance().getSdkConfig();
	}

	public static String getNetworkType() {
		// Reads the network type through the application context and converts the result to a
		// string with String.valueOf.
		return String.valueOf(NetworkUtils2.getNetworkType(AppContext.get()));
	}

	public static String getDeviceId(Context context) {
		// Uses the caller's context rather than AppContext.
		return ClickIdProvider.getId(context);
	}
}
