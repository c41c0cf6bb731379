/*
 * Reads the app's version code and name, caching each in ConfigStore after the first
 * package-manager lookup, and builds host and locale strings for callers. Both version getters
 * swallow lookup failures and return a fallback instead.
 */
package to.jp.df.download;

import android.content.pm.PackageManager;

import java.util.Locale;

public class AppInfoUtils {
	public static int getVersionCode() {
		try {
			int cache = ConfigStore.getInstance().getInt(StringDecoder.decode(""), -1);
			// -1 is the cache's absent marker, so any stored value skips the package-manager call.
			if (cache != -1) {
				return cache;
			}
			
			int versionCode = ComponentRegistry.getContext().getPackageManager().getPackageInfo(ComponentRegistry.getContext().getPackageName(), 0).versionCode;
			// Only non-negative codes are cached; a negative one is still returned but looked up
			// again on the next call.
			if (versionCode >= 0) {
				ConfigStore.getInstance().putInt(StringDecoder.decode(""), versionCode);
			}
			return versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		} catch (RuntimeException ignored) {
		}
		// Reached only when the lookup or the store threw; callers get 0 rather than an exception.
		return 0;
	}
	
	public static String getVersionName() {
		try {
			String cache = ConfigStore.getInstance().getString(StringDecoder.decode(""));
			if (cache != null) {
				return cache;
			}
			
			String versionName = ComponentRegistry.getContext().getPackageManager().getPackageInfo(ComponentRegistry.getContext().getPackageName(), 0).versionName;
			if (versionName != null) {
				ConfigStore.getInstance().putString(StringDecoder.decode(""), versionName);
			}
			return versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		} catch (RuntimeException ignored) {
		}
		return StringDecoder.decode("");
	}
	
	public static String getHost() {
		return ComponentRegistry.getConfigProvider().getHostInfo().getFullHost();
	}
	
	public static String getLocale() {
		Locale locale = Locale.getDefault();
		// Joins language and country, such as en and US, with the separator StringDecoder returns.
		return locale.getLanguage() + StringDecoder.decode("") + locale.getCountry();
	}
}
