package to.jp.df.download;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface ActivityPageListener
{
	/**
	 * Activity 页面消失时回调（应用退到后台）。
	 *
	 * @param page     页面名。
	 * @param activity 页面对应的 {@link Activity} 实例。
	 */
	void onPageResumed(String page, WeakReference<Activity> activity);

	/**
	 * Activity 页面显示时回调（应用回到前台）。
	 *
	 * @param page     页面名。
	 * @param activity 页面对应的 {@link Activity} 实例。
	 */
	void onPagePaused(String page, WeakReference<Activity> activity);

}
