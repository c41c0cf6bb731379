/*
 * Classifies the active connection as none, Wi-Fi, 2G, 3G, 4G or other, maps that code to a label,
 * and reads the mobile operator code with a ConfigStore cache. The ConnectivityManager is fetched
 * in the static block if a context is already registered, and lazily later otherwise, so calls
 * made before any context exists report no network instead of failing.
 */
package to.jp.df.download;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

@SuppressWarnings ("WeakerAccess")
public class NetworkUtils2 {
	// Codes returned by getNetworkType; getNetworkTypeName switches on them, so they must stay
	// distinct.
	private static final int NETWORK_TYPE_NONE = -1;
	private static final int NETWORK_TYPE_WIFI = 1;
	private static final int NETWORK_TYPE_MOBILE_2G = 2;
	private static final int NETWORK_TYPE_MOBILE_3G = 3;
	private static final int NETWORK_TYPE_MOBILE_4G = 4;
	private static final int NETWORK_TYPE_OTHER = 5;
	
	private static ConnectivityManager connectivityManager;
	static {
		// Class loading may happen before a context is registered; getActiveNetworkInfo retries
		// the lookup in that case.
		if (ComponentRegistry.hasContext()) {
			connectivityManager = (ConnectivityManager) ComponentRegistry.getContext().getSystemService(StringDecoder.decode(""));
		}
	}
	
	public static int getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		// A network that exists but is not available counts as none.
		if ((info == null) || (!info.isAvailable())) {
			return NETWORK_TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_TYPE_WIFI;
		}
		
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				// Raw numbers match the subtypes named in their trailing comments.
				case 16: // NETWORK_TYPE_GSM
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return NETWORK_TYPE_MOBILE_2G;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case 17: // NETWORK_TYPE_TD_SCDMA
					return NETWORK_TYPE_MOBILE_3G;
				case TelephonyManager.NETWORK_TYPE_LTE:
				case 18: // NETWORK_TYPE_IWLAN
				case 19: // NETWORK_TYPE_LTE_CA
					return NETWORK_TYPE_MOBILE_4G;
				default:
					// Subtypes not listed are matched by name; a match counts as 3G, otherwise
					// control leaves the switch and the result is OTHER.
					String subtypeName = info.getSubtypeName();
					if (subtypeName.equalsIgnoreCase(StringDecoder.decode(""))
							|| subtypeName.equalsIgnoreCase(StringDecoder.decode(""))
							|| subtypeName.equalsIgnoreCase(StringDecoder.decode(""))) {
						return NETWORK_TYPE_MOBILE_3G;
					}
			}
		}
		
		// Reached for types that are neither Wi-Fi nor mobile, and for mobile subtypes matched by
		// no case.
		return NETWORK_TYPE_OTHER;
	}
	
	public static String getNetworkTypeName() {
		try {
			switch (getNetworkType()) {
				case NETWORK_TYPE_NONE:
					return StringDecoder.decode("");
				case NETWORK_TYPE_WIFI:
					return StringDecoder.decode("");
				case NETWORK_TYPE_MOBILE_2G:
					return StringDecoder.decode("");
				case NETWORK_TYPE_MOBILE_3G:
					return StringDecoder.decode("");
				case NETWORK_TYPE_MOBILE_4G:
					return StringDecoder.decode("");
				default:
					return StringDecoder.decode("");
			}
		} catch (Exception e) {
			// Any exception while classifying becomes a label rather than propagating to the
			// caller.
			return StringDecoder.decode("");
		}
	}
	
	private static NetworkInfo getActiveNetworkInfo() {
		// Repeats the lookup the static block skipped when no context was registered yet.
		if ((connectivityManager == null) && ComponentRegistry.hasContext()) {
			connectivityManager = (ConnectivityManager) ComponentRegistry.getContext().getSystemService(StringDecoder.decode(""));
		}
		//noinspection ConstantConditions
		return (connectivityManager == null) ? null : connectivityManager.getActiveNetworkInfo();
	}
	
	@NonNull
	public static String getOperatorCode() {
		final String operatorCodeDefault = StringDecoder.decode("");
		if (!ComponentRegistry.hasContext()) {
			return operatorCodeDefault;
		}
		
		// A cached operator code is returned as is, so TelephonyManager is asked only until a
		// value has been stored.
		String cache = ConfigStore.getInstance().getString(StringDecoder.decode(""));
		if (cache != null) {
			return cache;
		}
		
		android.content.Context context = ComponentRegistry.getContext();
		TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
		if (manager != null) {
			String operatorCode = manager.getNetworkOperator();
			// Only non-null codes are cached; otherwise the default is returned and the lookup
			// repeats on the next call.
			if (operatorCode != null) {
				ConfigStore.getInstance().putString(StringDecoder.decode(""), operatorCode);
				return operatorCode;
			}
		}
		return operatorCodeDefault;
	}
	
	public static boolean isNetworkConnected() {
		NetworkInfo activeNetwork = getActiveNetworkInfo();
		// Unlike getNetworkType, this requires the network to be connected, not merely available.
		return (activeNetwork != null && activeNetwork.isConnected());
	}
}
