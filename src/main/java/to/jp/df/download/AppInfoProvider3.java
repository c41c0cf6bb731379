/*
 * Supplies the host app's name, package name, version name and version code, each resolved lazily
 * and cached in a field after the first usable result. Every getter asks the wrapped parent info
 * first. It falls back to the PackageManager through AppLifecycleTracker.application only when the
 * parent has no value. onStatisticRecord adds these four values and one constant entry to the
 * record's map, then passes the map on to the parent. Controller values come from the parent
 * alone.
 */
package to.jp.df.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Map;

public class AppInfoProvider3 extends AnalyticsAppInfo {
	private String appName;
	private String packageName;
	private String versionName;
	/**
	 * -1 means "not yet resolved"; getVersionCode treats any other value as cached.
	 */
	private int versionCode = -1;
	private AnalyticsAppInfo parentInfo;

	AppInfoProvider3(AnalyticsAppInfo parentInfo) {

		this.parentInfo = parentInfo;
	}

	@Override
	public String getAppName() {
		// A null name is never cached, so when both the parent and the package lookup fail, each
		// call repeats the lookups.
		if (appName != null)
			return appName;

		if (parentInfo != null && parentInfo.getAppName() != null) {
			appName = parentInfo.getAppName();
		} else if (AppLifecycleTracker.application != null) {
			try {
				PackageManager packageManager = AppLifecycleTracker.application
						.getPackageManager();
				PackageInfo packageinfo = packageManager.getPackageInfo(
						AppLifecycleTracker.application.getPackageName(), 0);
				Resources resources = AppLifecycleTracker.application
						.getResources();
				// labelRes is the label's string resource id; if it is 0, getString throws, and
				// the catch leaves the name null.
				int pm = packageinfo.applicationInfo.labelRes;
				appName = resources.getString(pm);
			} catch (Exception e) {
				e.printStackTrace();
				appName = null;
			}
		}

		return appName;
	}

	@Override
	public String getPackageName() {
		if (packageName != null)
			return packageName;

		if (parentInfo != null && parentInfo.getPackageName() != null) {
			packageName = parentInfo.getPackageName();
		} else if (AppLifecycleTracker.application != null) {
			try {
				packageName = AppLifecycleTracker.application
						.getPackageManager().getPackageInfo(
								AppLifecycleTracker.application.getPackageName(), 0).packageName;
			} catch (Exception e) {
				e.printStackTrace();
				packageName = null;
			}
		}

		return packageName;
	}

	@Override
	public String getVersionName() {
		if (versionName != null)
			return versionName;

		if (parentInfo != null && parentInfo.getVersionName() != null) {
			versionName = parentInfo.getVersionName();
		} else if (AppLifecycleTracker.application != null) {
			try {
				versionName = AppLifecycleTracker.application
						.getPackageManager().getPackageInfo(
								AppLifecycleTracker.application.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
				versionName = null;
			}
		}

		return versionName;
	}

	@Override
	public int getVersionCode() {
		if (versionCode != -1)
			return versionCode;

		// The parent's getVersionCode is called twice, once to test it against -1 and once to copy
		// it.
		if (parentInfo != null && parentInfo.getVersionCode() != -1) {
			versionCode = parentInfo.getVersionCode();
		} else if (AppLifecycleTracker.application != null) {
			try {
				versionCode = AppLifecycleTracker.application
						.getPackageManager().getPackageInfo(
								AppLifecycleTracker.application.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
				// Failures return 0 without storing it, so versionCode stays -1 and later calls
				// retry the lookup.
				return 0;
			}
		} else {
			return 0;
		}
		return versionCode;
	}

	@Override
	public void onStatisticRecord(String address, String session,
								  Map<String, Object> prams) {
		String appName = getAppName();
		String packageName = getPackageName();
		String versionName = getVersionName();
		int versionCode = getVersionCode();

		// Without a parent, the four getters still run and cache, but nothing is written to prams
		// and the record is passed nowhere.
		if (parentInfo != null) {
			prams.put(StringDecoder.decode(""), appName);
			prams.put(StringDecoder.decode(""), packageName);
			prams.put(StringDecoder.decode(""), versionName);
			prams.put(StringDecoder.decode(""), versionCode);
			prams.put(StringDecoder.decode(""), StringDecoder.decode(""));

			// prams is changed in place before delegation, so the caller's map also holds the
			// added entries afterwards.
			parentInfo.onStatisticRecord(address, session, prams);
		}

	}

	@Override
	public String getControllerValue(String address) {
		// Returns null when there is no parent or the parent has no value for this address.
		if (parentInfo != null && parentInfo.getControllerValue(address) != null) {
			return parentInfo.getControllerValue(address);
		}

		return null;
	}
}
