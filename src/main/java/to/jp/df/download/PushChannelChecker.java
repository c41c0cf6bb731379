/*
 * Decides whether each push-vendor SDK and the job library can be used by calling into that SDK
 * and seeing whether it throws. An Error, such as a missing class, is cached as unsupported; an
 * Exception returns false without caching, so the probe runs again next call. Every check first
 * needs a registered context and a config flag not set to false, and both are read on each call
 * before the cache.
 */
package to.jp.df.download;

import android.os.Build;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.hmswrap.agent.common.ApiClientMgr;
import com.daltedex.lamech.push.Channel;
import com.evernote.android.job.JobApi;
import com.heytap.mcssdk.PushManager;
import com.tencent.android.tpush.XGPushConfig;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

@SuppressWarnings("WeakerAccess")
public class PushChannelChecker {
	/**
	 * Null means not probed yet; the boxed Boolean lets the cache hold either outcome.
	 */
	private static Boolean jobSupported;
	private static Boolean miSupported;
	private static Boolean oppoSupported;
	private static Boolean vivoSupported;
	private static Boolean huaweiSupported;
	private static Boolean xingeSupported;
	
	public static String describeError()
	{
		try {
			return StringDecoder.decode("");
		} catch (Exception e) {
			// Reached only if decoding the message throws; the exception text is appended to a
			// prefix.
			return StringDecoder.decode("") + e.toString();
		}
	}
	
	public static boolean isJobSupported() {
		if (!ComponentRegistry.hasContext()) {
			return false;
		}
		
		// From Android O onward one manufacturer is excluded outright.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && StringDecoder.decode("").equals(Build.MANUFACTURER)) {
			return false;
		}
		
		// Only on API 21 and 22 are the devices in isSpecialDevice excluded.
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
			if (isSpecialDevice()) {
				return false;
			}
		}
		
		// A config value equal to false, ignoring case, disables the job path; a missing key
		// defaults to true. Since this precedes the cache, a config change takes effect at once.
		if (String.valueOf(false).equalsIgnoreCase(ComponentRegistry.getConfigProvider().getString(StringDecoder.decode(""), String.valueOf(true)))) {
			return false;
		}
		if (jobSupported != null) {
			return jobSupported;
		}
		
		try {
			// The JobApi call is the probe; if the library is absent the Error branch caches
			// false.
			TLog.ffk(StringDecoder.decode(""), JobApi.getDefault(ComponentRegistry.getContext()).name());
			jobSupported = true;
			return true;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			TLog.ffe(StringDecoder.decode(""), e.toString());
			jobSupported = false;
			return false;
		}
	}
	
	/**
	 * True for three manufacturers on any model, or a fourth one only on three listed models.
	 */
	private static boolean isSpecialDevice() {
		String manufacturer = Build.MANUFACTURER;
		return StringDecoder.decode("").equals(manufacturer)
				|| StringDecoder.decode("").equals(manufacturer)
				|| StringDecoder.decode("").equals(manufacturer)
				|| (StringDecoder.decode("").equals(manufacturer)
				&& (StringDecoder.decode("").equals(Build.MODEL)
				|| StringDecoder.decode("").equals(Build.MODEL)
				|| StringDecoder.decode("").equals(Build.MODEL)));
	}
	
	/**
	 * Channels without a branch here report unsupported.
	 */
	public static boolean isChannelSupported(Channel channel) {
		if (Channel.HUAWEI.equals(channel)) {
			return isHuaweiSupported();
		}
		if (Channel.MI_PUSH.equals(channel)) {
			return isMiSupported();
		}
		if (Channel.OPPO.equals(channel)) {
			return isOppoSupported();
		}
		if (Channel.VIVO.equals(channel)) {
			return isVivoSupported();
		}
		if (Channel.XINGE.equals(channel)) {
			return isXingeSupported();
		}
		return false;
	}
	
	private static boolean isHuaweiSupported() {
		if (!ComponentRegistry.hasContext()) {
			return false;
		}
		
		if (String.valueOf(false).equalsIgnoreCase(ComponentRegistry.getConfigProvider().getString(StringDecoder.decode(""), String.valueOf(true)))) {
			return false;
		}
		if (huaweiSupported != null) {
			return huaweiSupported;
		}
		
		try {
			// Touching ApiClientMgr.INST loads the HMS wrapper; if it is absent the resulting
			// Error marks the channel unsupported.
			TLog.ffk(StringDecoder.decode(""), String.valueOf(20603301));
			TLog.ffk(StringDecoder.decode(""), String.valueOf(ApiClientMgr.INST));
			huaweiSupported = true;
			return true;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			TLog.ffe(StringDecoder.decode(""), e.toString());
			huaweiSupported = false;
			return false;
		}
	}
	
	private static boolean isMiSupported() {
		if (!ComponentRegistry.hasContext()) {
			return false;
		}
		
		if (String.valueOf(false).equalsIgnoreCase(ComponentRegistry.getConfigProvider().getString(StringDecoder.decode(""), String.valueOf(true)))) {
			return false;
		}
		if (miSupported != null) {
			return miSupported;
		}
		
		try {
			// Calling registerPush with nulls is the probe: an Exception from the bad arguments
			// still shows the SDK is present, so here it counts as supported and is cached, unlike
			// the other checks.
			MiPushClient.registerPush(null, null, null);
			miSupported = true;
		} catch (Exception e) {
			miSupported = true;
		} catch (Error e) {
			TLog.ffe(StringDecoder.decode(""), e.toString());
			miSupported = false;
			return false;
		}
		
		return true;
	}
	
	private static boolean isOppoSupported() {
		if (!ComponentRegistry.hasContext()) {
			return false;
		}
		
		if (String.valueOf(false).equalsIgnoreCase(ComponentRegistry.getConfigProvider().getString(StringDecoder.decode(""), String.valueOf(true)))) {
			return false;
		}
		if (oppoSupported != null) {
			return oppoSupported;
		}
		
		try {
			// isSupportPush's result is only logged; reaching it without an Error is what makes
			// the channel supported, even when it returns false.
			TLog.ffa(StringDecoder.decode(""), StringDecoder.decode("") + PushManager.isSupportPush(ComponentRegistry.getContext()));
			oppoSupported = true;
			return true;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			TLog.ffe(StringDecoder.decode(""), e.toString());
			oppoSupported = false;
			return false;
		}
	}
	
	private static boolean isVivoSupported() {
		if (!ComponentRegistry.hasContext()) {
			return false;
		}
		
		if (String.valueOf(false).equalsIgnoreCase(ComponentRegistry.getConfigProvider().getString(StringDecoder.decode(""), String.valueOf(true)))) {
			return false;
		}
		if (vivoSupported != null) {
			return vivoSupported;
		}
		
		try {
			// As with OPPO, isSupport is only logged; completing the call without an Error decides
			// support.
			TLog.ffa(StringDecoder.decode(""), StringDecoder.decode("") + PushClient.getInstance(ComponentRegistry.getContext()).isSupport());
			vivoSupported = true;
			return true;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			TLog.ffe(StringDecoder.decode(""), e.toString());
			vivoSupported = false;
			return false;
		}
	}
	
	private static boolean isXingeSupported() {
		if (!ComponentRegistry.hasContext()) {
			return false;
		}
		
		if (String.valueOf(false).equalsIgnoreCase(ComponentRegistry.getConfigProvider().getString(StringDecoder.decode(""), String.valueOf(true)))) {
			return false;
		}
		if (xingeSupported != null) {
			return xingeSupported;
		}
		
		try {
			// Reading the token probes the SDK; its value, even null, is only logged.
			TLog.ffa(StringDecoder.decode(""), StringDecoder.decode("") + XGPushConfig.getToken(ComponentRegistry.getContext()));
			xingeSupported = true;
			return true;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			TLog.ffe(StringDecoder.decode(""), e.toString());
			xingeSupported = false;
			return false;
		}
	}
}
