/*
 * Captures a crash's thread and throwable and, at construction, renders a text report: device and
 * app facts followed by the exception's cause chain with every stack frame. Report keeps the full
 * text, a one-line summary and the stack-trace detail. Rendering happens once, so the getters only
 * return stored results.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

public class CrashInfo
{

	private final Thread thread;

	private final Throwable throwable;

	private Context context;

	private Report report;

	public Thread getThread()
	{
		return thread;
	}

	public Throwable getThrowable()
	{
		return throwable;
	}

	public String getSummary()
	{
		return report.getSummary();
	}

	public Report getReport()
	{
		return report;
	}

	public CrashInfo(Context context, Thread thread, Throwable throwable)
	{
		this.context = context;
		this.thread = thread;
		this.throwable = throwable;
		// Must stay last, because buildReport reads context, thread and throwable, which are
		// assigned just above.
		this.report = buildReport();
	}

	class Report
	{
		private String fullText;
		private String summary;
		private String detail;

		private Report(String fullText, String summary, String detail)
		{
			this.fullText = fullText;
			this.summary = summary;
			this.detail = detail;
		}

		public String getSummary()
		{
			return summary;
		}

		public String getDetail()
		{
			return detail;
		}
	}

	private Report buildReport()
	{
		// Device Info
		StringBuilder deviceInfo = new StringBuilder();
		appendDeviceInfo(deviceInfo);

		// StackTrace
		StringBuilder summary = new StringBuilder();
		StringBuilder stacktrace = new StringBuilder();
		appendStackTrace(stacktrace, summary);
		StringBuilder full = new StringBuilder();
		// Device info and stack trace are joined by one newline; detail keeps only the stack
		// trace.
		full.append(deviceInfo).append("\n").append(stacktrace);

		return new Report(full.toString(), summary.toString(), stacktrace.toString());
	}


	/**
	 * Walks the throwable and then each getCause() in turn, writing a header line with the class
	 * name and message (one label for the top throwable, another for causes) and one line per
	 * stack frame. After the loop, prev holds the deepest cause. When the top throwable has a
	 * cause, the summary uses that deepest cause's class name; for example, an IOException wrapped
	 * in a RuntimeException gives the IOException name. With no cause, the summary is the top
	 * class name plus its message when that is non-null.
	 */
	private void appendStackTrace(StringBuilder stackTrace, StringBuilder summary)
	{
		Throwable t = throwable;
		Throwable prev = null;

		while (t != null)
		{
			if (prev == null)
			{
				appendLine(stackTrace, StringDecoder.decode("") + t.getClass().getName(), t.getMessage());
			} else
			{
				appendLine(stackTrace, StringDecoder.decode("") + t.getClass().getName(), t.getMessage());
			}

			StackTraceElement[] trace = t.getStackTrace();
			for (StackTraceElement traceElement : trace)
			{
				stackTrace.append(StringDecoder.decode("") + traceElement.toString() + "\n");
			}
			prev = t;
			t = t.getCause();
		}
		try
		{
			if (null != throwable)
			{
				if ((null != throwable.getCause()) && (null != prev))
				{
					summary.append(StringDecoder.decode("") + prev.getClass().getName());
				} else
				{
					summary.append(throwable.getClass().getName());
					if (null != throwable.getMessage())
					{
						summary.append(StringDecoder.decode("") + throwable.getMessage());
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void appendDeviceInfo(StringBuilder details)
	{
		appendLine(details, StringDecoder.decode(""), Build.MANUFACTURER);
		appendLine(details, StringDecoder.decode(""), Build.MODEL);
		appendLine(details, StringDecoder.decode(""), Build.VERSION.RELEASE);
		appendLine(details, StringDecoder.decode(""), Build.CPU_ABI);
		appendLine(details, StringDecoder.decode(""), Build.CPU_ABI2);
		// app
		String pkgName = context.getPackageName();
		appendLine(details, StringDecoder.decode(""), pkgName);

		PackageInfo info = getPackageInfo2(pkgName);
		appendLine(details, StringDecoder.decode(""), info.versionCode);

		appendLine(details, StringDecoder.decode(""), isDebuggable());

		if (null != thread)
		{
			appendLine(details, StringDecoder.decode(""), thread.getName());
		}

	}

	private boolean isDebuggable()
	{
		// True when the running app is marked debuggable in its application flags.
		boolean debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		return debuggable;
	}

	/**
	 * Returns null when the package manager lookup throws.
	 */
	private PackageInfo getPackageInfo2(String pkgName)
	{
		PackageInfo pckInfo = null;
		try
		{
			pckInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return pckInfo;
	}

	/**
	 * StringBuilder.append(Object) writes "null" for a null value, so missing fields still produce
	 * a line.
	 */
	private void appendLine(StringBuilder sb, String key, Object value)
	{
		sb.append(key);
		sb.append(StringDecoder.decode(""));
		sb.append(value);
		sb.append("\n");
	}

}
