/*
 * Collects static helpers used around app downloads: hex digests of files, JSON field access,
 * package-manager queries on installed apps and APK archives, version comparison, and intents that
 * open, launch or view a package. buildAppStatus ties the package queries to compareVersion
 * through isVersionSatisfied, and the isInstallable overloads reduce its result to a boolean. The
 * launch helpers (viewPackageUri, installApp, installPackage, openDownloadUri,
 * installWithFallback) report their outcome by throwing a, with different arguments for a started
 * attempt and a failed one, so callers must catch it rather than read a return value. Only
 * isPackageInstalled and canResolveIntent fall back to DownloadGlobals.getContext() for a null
 * context.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.downloadlib.a.b.a;
import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CryptoUtils3 {
	private static Object[] EMPTY_ARRAY = new Object[0];
	private static Object[] objectPool = new Object[73];
	private static String cachedValue = null;
	/**
	 * Lowercase hex digits indexed by a 4-bit value; bytesToHex looks up the high and low half of
	 * each byte here.
	 */
	static final char[] HEX_DIGITS = new char[] {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	// 计算文件摘要
	public static String fileDigest(File file) {
		FileInputStream in = null;
		try {
			// The algorithm name comes from StringDecoder; any failure, from an unknown algorithm
			// to an unreadable file, is swallowed and the method returns null.
			MessageDigest digester = MessageDigest.getInstance(StringDecoder.fff(""));
			if (digester == null) {
				return null;
			}
			in = new FileInputStream(file);
			// Reads in 8192-byte chunks so a large file is never held in memory whole; the loop
			// stops at end of stream, when read returns -1.
			byte[] byteBuffer = new byte[8192];
			int byteCount;
			while ((byteCount = in.read(byteBuffer, 0, byteBuffer.length)) > 0) {
				digester.update(byteBuffer, 0, byteCount);
			}
			return bytesToHex(digester.digest());

		} catch (Exception e) {
		} finally {
			// The stream is closed on every path, including the return from inside the try block.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			throw new NullPointerException(StringDecoder.fff(""));
		}
		// Encodes the whole array at two characters per byte, so an n-byte digest gives a
		// 2n-character string.
		return bytesToHex(data, 0, data.length);
	}
	public static String bytesToHex(byte[] data, int offset, int length) {
		if (data == null) {
			throw new NullPointerException(StringDecoder.fff(""));
		}
		// Rejects a negative offset or a range that runs past the end of data.
		if (offset < 0 || offset + length > data.length) {
			throw new IndexOutOfBoundsException();
		}
		int index = 0;
		char[] result = new char[length * 2];
		for (int i = 0; i < length; ++i) {
			// Masking with 0xFF turns a signed byte into 0..255: byte -85 becomes 171, whose high
			// nibble 10 gives 'a' and low nibble 11 gives 'b', so it encodes as "ab".
			int b = data[i + offset] & 0xFF;
			result[index++] = HEX_DIGITS[b >> 4];
			result[index++] = HEX_DIGITS[b & 0x0F];
		}
		return new String(result, 0, result.length);
	}

	/**
	 * fileExists and isFileAvailable behave the same: false for a null or empty path, otherwise
	 * whatever File.exists reports.
	 */
	public static boolean fileExists(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			return file.exists();
		}
		return false;
	}

	public static boolean isFileAvailable(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	public static long optLong(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return 0L;
		}
		long result = 0;
		try {
			// optString yields an empty string for a missing key, which Long.valueOf rejects, so
			// missing, empty or non-integer values such as "12.5" all give 0, while "123" gives
			// 123.
			result = Long.valueOf(jsonObject.optString(key));
		} catch (Exception e) {
		}
		return result;
	}

	public static void copyJsonFields(JSONObject srcJson, JSONObject dstJson) {
		if (srcJson == null || dstJson == null) {
			return;
		}
		try {
			// Copies shallowly: dstJson gets references to srcJson's nested values, and keys
			// already in dstJson are overwritten. A JSONException stops the loop but keeps the
			// keys copied before it.
			Iterator<String> iterator = srcJson.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				dstJson.put(key, srcJson.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean canResolveIntent2(Context context, Intent intent) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// MATCH_DEFAULT_ONLY counts only activities that accept the default category, the ones
			// an implicit startActivity can reach. Any exception, including one from a null
			// context, yields false.
			List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return resolveInfo != null && !resolveInfo.isEmpty();
		} catch (Exception e) {
			return false;
		}
	}

	public static Drawable loadApkIcon(Context context, String path) {
		if (context == null || TextUtils.isEmpty(path)) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo parses an APK file that need not be installed; pointing sourceDir
		// and publicSourceDir at that file lets loadIcon read the icon from the archive.
		PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;

			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			try {
				return appInfo.loadIcon(pm);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null) {
			context = DownloadGlobals.getContext();
		}

		if (context != null && !TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed;
				// it is caught and the method returns false.
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				return packageInfo != null;
			} catch (Exception e) {

			}
		}
		return false;
	}

	//判断应用是否安装
	public static DownloadState buildAppStatus(String packageName,
                                               int versionCode, String versionName) {
		// An empty package name, a package that is not installed, or any other failure leaves this
		// freshly built DownloadState in its default state.
		DownloadState info = new DownloadState();
		if (TextUtils.isEmpty(packageName)) {
			return info;
		}
		try {
			PackageManager pm = DownloadGlobals.getContext().getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				// Installed means STATUS_ACTIVE, unless the feature config is present and enabled
				// and the installed version falls short of the requested one, in which case the
				// state becomes STATUS_DONE.
				info.setState(DownloadState.STATUS_ACTIVE);
				FeatureConfig factory = DownloadGlobals.getCallbackFactory();
				if (factory != null
						&& factory.isEnabled()
						&& !isVersionSatisfied(packageInfo.versionCode, versionCode, packageInfo.versionName, versionName)) {
					info.setState(DownloadState.STATUS_DONE);
				}
			}
		} catch (Exception e) {
		}
		return info;
	}

	private static boolean isVersionSatisfied(int localVersionCode, int requiredVersionCode, String localVersionName, String requiredVersionName) {
		// Example: required code 0 with no required name accepts any installed version; required
		// code 120 is met by local code 125, but local 110 falls through to the names, where
		// compareVersion's -2 for empty or unparsable names counts as not satisfied.
		if (requiredVersionCode == 0 && TextUtils.isEmpty(requiredVersionName)) {
			return true;
		} else if (requiredVersionCode > 0 && localVersionCode >= requiredVersionCode) {
			return true;
		} else {
			int compareVersion = compareVersion(localVersionName, requiredVersionName);
			return compareVersion >= 0;
		}
	}

	public static boolean isInstallable(EventRecord4 record) {
		if (record == null) {
			return false;
		}
		// The record's url, priority and type fill the package name, version code and version name
		// slots; the result is true only when the built state reports isActive().
		return buildAppStatus(record.getUrl(), record.getPriority(), record.getType()).isActive();
	}

	public static boolean isInstallable(DownloadRequest request) {
		if (request == null) {
			return false;
		}
		return buildAppStatus(request.getPackageName(), request.getVersionCode(), request.getVersionName()).isActive();
	}

	public static boolean canResolveIntent(Context context, Intent intent) {
		if (intent == null) {
			return false;
		}
		if (context == null) {
			context = DownloadGlobals.getContext();
		}
		// Unlike canResolveIntent2, this variant lets package-manager exceptions propagate to the
		// caller.
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return activities != null && activities.size() > 0;
	}

	public static boolean isApkInstalledVersion(Context context, String path, String packageName) {
		if (context == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(packageName)) {
			return false;
		}
		boolean exists = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				PackageManager pm = context.getPackageManager();
				// The archive is checked first: it must parse and declare packageName, and only
				// then is the installed versionCode compared for exact equality; an uninstalled
				// package leaves packageInfo null and the result false.
				PackageInfo packageInfoFromApk = pm.getPackageArchiveInfo(file.getAbsolutePath(),
						0);
				if (packageInfoFromApk == null) {
					return false;
				} else if (!packageInfoFromApk.packageName.equals(packageName)) {
					return false;
				}
				int versionCode = packageInfoFromApk.versionCode;
				PackageInfo packageInfo = null;
				try {
					packageInfo = pm.getPackageInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
				}
				if (packageInfo != null && versionCode == packageInfo.versionCode) {
					exists = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}

	public static boolean isApkNotNewer(Context context, String path) {
		if (context == null || path == null || TextUtils.isEmpty(path)) {
			return false;
		}
		boolean notNewer = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfoFromApk = pm.getPackageArchiveInfo(file.getAbsolutePath(),
						0);
				if (packageInfoFromApk == null) {
					return false;
				}
				String packageName = packageInfoFromApk.packageName;
				// The package name comes from the archive itself. Example: archive versionCode 10
				// against installed 12 or 10 gives true; an app that is not installed or an
				// archive that cannot be parsed gives false.
				int versionCode = packageInfoFromApk.versionCode;
				PackageInfo packageInfo = null;
				try {
					packageInfo = pm.getPackageInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
				}
				if (packageInfo != null && versionCode <= packageInfo.versionCode) {
					notNewer = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notNewer;
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return null;
		}
		// The launcher intent gains the decoded category if it lacks it; the added flags let a
		// non-activity context start it in its own task.
		if (!intent.hasCategory(StringDecoder.fff(""))) {
			intent.addCategory(StringDecoder.fff(""));
		}
		intent.setPackage(null);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void viewPackageUri(Context context, String packageName) throws a {
		if (context == null || TextUtils.isEmpty(packageName)) {
			throw new a(4);
		}
		try {
			// The URI is a decoded prefix plus the package name; if no activity can take it, a(4,
			// 1, packageName) is thrown before anything starts.
			String uriStr = StringDecoder.fff("") + packageName;
			Uri uri = Uri.parse(uriStr);
			Intent intent = new Intent(StringDecoder.fff(""), uri);
			if (!canResolveIntent2(context, intent)) {
				throw new a(4, 1, packageName);
			}
			// 已安装时限定由该包处理
			String romVersion = RomUtils.getRomVersion();
			// getRomVersion may be null or name a package that is not installed; in either case
			// the intent stays open to any matching handler.
			if (isPackageInstalled(context, romVersion)) {
				intent.setPackage(romVersion);
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			// Reaching this throw means startActivity returned, so a(3, 0, packageName) marks the
			// started outcome.
			throw new a(3, 0, packageName);
		} catch (a e) {
			throw e;
		} catch (Throwable ignored) {
		}
		throw new a(4, 0, packageName);
	}

	public static String truncate(String value, int maxLength) {
		// maxLength 0 gives "" even for a null value; otherwise a null or short value comes back
		// unchanged, and "abcdef" with 3 gives "abc". maxLength must not be negative when the
		// value is non-empty.
		if (maxLength == 0) {
			return "";
		}
		if (!TextUtils.isEmpty(value) && value.length() > maxLength) {
			return value.substring(0, maxLength);
		}
		return value;
	}

	public static boolean isInstallBlockedError(com.ss.android.socialbase.downloader.exception.a exception) {
		int code = exception.a();
		String extra = exception.getMessage();
		// True for a() equal to 1006 on its own, or for 1023, 1039 or 1040 only when the message
		// contains the decoded marker text.
		return (code == 1006)
				|| ((code == 1023
				|| code == 1039
				|| code == 1040)
				&& !TextUtils.isEmpty(extra) && extra.contains(StringDecoder.fff("")));
	}

	public static int compareVersion(String localVersion, String requiredVersion) {
		try {
			// Returns 1, 0 or -1 for newer, equal or older, and -2 when either side is empty or
			// any component fails to parse as an int.
			if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(requiredVersion)) {
				return -2;
			}
			if (localVersion.equals(requiredVersion)) {
				return 0;
			}
			String[] localVerArr = localVersion.split(StringDecoder.fff(""));
			String[] requiredVerArr = requiredVersion.split(StringDecoder.fff(""));
			int count = Math.min(localVerArr.length, requiredVerArr.length);
			int index = 0;
			int diff = 0;
			// Compares component by component over the shorter list and stops at the first
			// difference: parts 1,10 against 1,9 give diff 1 and return 1.
			while (index < count && (diff = Integer.parseInt(localVerArr[index]) - Integer.parseInt(requiredVerArr[index])) == 0) {
				index++;
			}
			if (diff != 0) {
				return diff > 0 ? 1 : -1;
			}
			// With the common prefix equal, any extra non-zero component decides: parts 1,2,1 beat
			// 1,2, while 1,2,0 against 1,2 passes both loops and returns 0.
			for (int localTail = index; localTail < localVerArr.length; localTail++) {
				if (Integer.parseInt(localVerArr[localTail]) > 0) {
					return 1;
				}
			}
			for (int requiredTail = index; requiredTail < requiredVerArr.length; requiredTail++) {
				if (Integer.parseInt(requiredVerArr[requiredTail]) > 0) {
					return -1;
				}
			}
			return 0;
		} catch (Exception e) {

		}
		return -2;
	}

	public static void finishActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public static String getPackageNameFromApk(Context context, String path) {
		if (context == null || TextUtils.isEmpty(path)) {
			return "";
		}
		String packageName = "";
		try {
			File file = new File(path);
			// A missing file leaves the initial "", an archive that cannot be parsed returns "",
			// and a caught exception is printed and also leaves "".
			if (file.exists()) {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfoFromApk = pm.getPackageArchiveInfo(file.getAbsolutePath(),
						0);
				if (packageInfoFromApk == null) {
					return "";
				}
				packageName = packageInfoFromApk.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static boolean isDeviceModelAllowed() {
		String model = Build.MODEL;
		// Reads a block list from the settings JSON under a decoded key and splits it by a decoded
		// separator; any non-empty entry equal to Build.MODEL, ignoring case, makes the result
		// false, and an empty setting allows every model.
		String block = DownloadGlobals.getSettings().optString(StringDecoder.fff(""), "");
		if (!TextUtils.isEmpty(block)) {
			String[] blockArr = block.split(StringDecoder.fff(""));
			if (blockArr != null) {
				for (String mo : blockArr) {
					if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(mo)) {
						if (model.equalsIgnoreCase(mo)) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	public static void installWithFallback(Context context, String fallbackUrl, DownloadRequest request) throws a {
		if (context == null) {
			throw new a(0);
		}
		// An empty fallback URL launches the installed app, otherwise the URL is opened; each
		// branch reports its own outcome by throwing a, which reaches the caller before the
		// trailing throw.
		if (TextUtils.isEmpty(fallbackUrl)) {
			installApp(context, request);
		} else {
			openDownloadUri(context, fallbackUrl, request.getPackageName());
		}
		throw new a(0);
	}

	@Deprecated
	public static void installWithFallback(Context context, String fallbackUrl, String packageName) throws a {
		if (context == null) {
			throw new a(0);
		}
		// Same flow as the DownloadRequest overload, but the launch branch only checks that the
		// package is installed, with no version requirement.
		if (TextUtils.isEmpty(fallbackUrl)) {
			installPackage(context, packageName);
		} else {
			openDownloadUri(context, fallbackUrl, packageName);
		}
		throw new a(0);
	}

	public static void installApp(Context context, DownloadRequest request) throws a {
		if (context == null) {
			throw new a(0);
		}
		// Refuses unless buildAppStatus finds the requested version installed. A started launch
		// ends with a(2, 0, package name), and every failure, including startActivity throwing,
		// ends with a(0).
		if (!isInstallable(request)) {
			throw new a(0);
		}
		Intent intent = getLaunchIntent(context, request.getPackageName());
		if (intent == null) {
			throw new a(0);
		}
		intent.putExtra(StringDecoder.fff(""), true);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			throw new a(0);
		}
		throw new a(2, 0, request.getPackageName());
	}

	@Deprecated
	public static void installPackage(Context context, String packageName) throws a {
		if (context == null) {
			throw new a(0);
		}
		if (!isPackageInstalled(context, packageName)) {
			throw new a(0);
		}
		Intent intent = getLaunchIntent(context, packageName);
		if (intent == null) {
			throw new a(0);
		}
		intent.putExtra(StringDecoder.fff(""), true);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			throw new a(0);
		}
		throw new a(2, 0, packageName);
	}

	public static void openDownloadUri(Context context, String fallbackUrl, String packageName) throws a {
		if (context == null) {
			throw new a(0);
		}
		// The intent uses a decoded action with the URL as data and must resolve to some activity
		// before anything starts, else a(0) is thrown.
		Uri uri = Uri.parse(fallbackUrl);
		Intent intent = new Intent(StringDecoder.fff(""));
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!canResolveIntent(context, intent)) {
			throw new a(0);
		}
		// On API levels 26 through 28 the URL is handed to TTDelegateActivity.fff instead of being
		// started from this context; a(1, 0, packageName) follows on both paths.
		if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 29) {
			TTDelegateActivity.fff(fallbackUrl);
		} else {
			intent.putExtra(StringDecoder.fff(""), fallbackUrl);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		throw new a(1, 0, packageName);
	}

	public static boolean openUrl(Context context, String url) {
		if (context == null) {
			return false;
		}
		try {
			// Unlike openDownloadUri, no resolvability check is made; any failure, including no
			// activity for the URL, is caught and reported as false.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(StringDecoder.fff(""));
			intent.setData(uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(StringDecoder.fff(""), url);
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static int getTargetSdk(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		int targetSdkVersion = 0;
		try {
			// Reads this app's own targetSdkVersion; the method returns 0 if the lookup fails.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return targetSdkVersion;
	}

	public static byte[] hmacSign(byte[] data, byte[] key, String mac) throws Exception {
		// One algorithm name both labels the key and picks the Mac, for example the standard name
		// "HmacSHA256"; an unknown name or an unusable key throws to the caller.
		SecretKeySpec signingKey = new SecretKeySpec(key, mac);
		Mac mac1 = Mac.getInstance(mac);
		mac1.init(signingKey);
		return mac1.doFinal(data);
	}

}
