/*
 * Installs CrashHandler with a callback that logs each crash's summary and detail. It then records
 * a usage event holding the package, version code, device build fields, debuggable flag, thread
 * name, summary, throwable class, and the stack-trace detail capped at about 50 KB.
 */
package to.jp.df.download;

import android.os.Build;
import android.util.Log;

import com.daltedex.business.bbase;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter
{

	private static final String eventCategory = StringDecoder.decode("");

	private static final String eventName = StringDecoder.decode("");

	public static void install()
	{
		CrashHandler.init(bbase.app(), new CrashCallback()
		{
			@Override
			public void onCrash(CrashInfo info)
			{
				report(info);
			}
		}, bbase.isDebug());
	}

	private static void report(CrashInfo info)
	{
		Log.i(StringDecoder.decode(""), StringDecoder.decode("") + info.getReport().getSummary());
		Log.i(StringDecoder.decode(""), StringDecoder.decode("") + info.getReport().getDetail());

		Map<String, Object> map = new HashMap<>();

		map.put(StringDecoder.decode(""), bbase.account().getPkg());
		map.put(StringDecoder.decode(""), DeviceInfo2.getVersionCode(bbase.app()));
		map.put(StringDecoder.decode(""), Build.MANUFACTURER);
		map.put(StringDecoder.decode(""), Build.MODEL);
		map.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
		map.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
		map.put(StringDecoder.decode(""), Build.CPU_ABI);
		map.put(StringDecoder.decode(""), Build.CPU_ABI2);
		map.put(StringDecoder.decode(""), DeviceInfo2.isDebuggable(bbase.app()));

		if (info.getThread() != null)
		{
			map.put(StringDecoder.decode(""), info.getThread().getName());
		}
		map.put(StringDecoder.decode(""), info.getSummary());
		Throwable throwable = info.getThrowable();
		if (throwable != null)
		{
			map.put(StringDecoder.decode(""), throwable.getClass().getName());
		}

		map.put(StringDecoder.decode(""), truncate(info.getReport().getDetail()));

		bbase.usage().recordEvent(eventCategory, eventName, map);
	}

	/**
	 * Cuts by character count scaled from the byte ratio, so the result lands near the cap only
	 * when bytes per character are even. For example, 60,000 characters encoding to 120,000 bytes
	 * exceed 51,200, and 60000/120000×51200 = 25,600 characters are kept. The original byte size
	 * is recorded as a separate event first.
	 */
	private static String truncate(String detail)
	{
		byte[] bytes = detail.getBytes(Charset.forName(StringDecoder.decode("")));
		int maxLen = 50 * 1024; // 50KB
		if (bytes.length > maxLen)
		{
			Map<String, Object> map = new HashMap<>();
			map.put(StringDecoder.decode(""), bytes.length);

			bbase.usage().record(StringDecoder.decode(""), map);

			return detail.substring(0, (int) ((detail.length() * 1.0f / bytes.length) * maxLen));
		}
		return detail;
	}
}
