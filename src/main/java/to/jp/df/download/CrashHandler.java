/*
 * Routes uncaught exceptions from any thread to a CrashCallback, wrapping each in a CrashInfo, and
 * then passes them on to whatever default handler was installed before. init builds the instance
 * on the application context and installs the handler; the callback is set right after.
 */
package to.jp.df.download;

import android.content.Context;

import com.daltedex.business.bbase;

public class CrashHandler
{

	private final static String TAG = StringDecoder.decode("");

	private Context context;

	private CrashCallback callback;

	private Thread.UncaughtExceptionHandler handler;

	private Thread.UncaughtExceptionHandler previousHandler;

	private boolean debug;

	private static CrashHandler instance;


	private CrashHandler(Context context)
	{
		this.context = context;
	}

	/**
	 * A null context only logs and leaves any earlier instance and handler in place. Each
	 * successful call installs a new handler chained to the current default, which may be the
	 * handler from an earlier call.
	 */
	public static synchronized void init(Context context, CrashCallback callback, boolean debug)
	{
		bbase.logd(TAG, StringDecoder.decode(""));

		if (context == null)
		{
			bbase.logd(TAG, StringDecoder.decode(""));
		} else
		{
			instance = new CrashHandler(context.getApplicationContext());

			instance.debug = debug;
			instance.installHandler();
			instance.setCallback(callback);
		}
	}


	private void setCallback(CrashCallback callback)
	{
		this.callback = callback;
	}

	private void installHandler()
	{
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		handler = new Thread.UncaughtExceptionHandler()
		{

			@Override
			public void uncaughtException(Thread t, Throwable e)
			{
				handleCrash(t, e);
				// 调用之前注册的Handler
				if (previousHandler != null)
				{
					previousHandler.uncaughtException(t, e);
				}
			}
		};
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	private void handleCrash(Thread thread, Throwable e)
	{
		CrashInfo info = new CrashInfo(context, thread, e);

		if (null != callback)
		{
			callback.onCrash(info);
		}
	}

}
