/*
 * Page-tracking contract: reports the current page, records activity and fragment pages and their
 * visibility with optional extra parameters, registers ActivityPageListeners, and exposes flush, a
 * tracking flag and a session id.
 */
package to.jp.df.download;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.business.func.apptracer.PageType;

import java.util.Map;

public interface PageTracker {
	String getCurrentPage();

	void setPageName(String pageName);

	void init(Application application);

	void trackFragment(Fragment fragment, String pageName, @Nullable Map<String, Object> extParams);

	void setFragmentVisible(Fragment fragment, String pageName, boolean visible);

	void trackPage(String pageName, PageType type);

	void trackPageEvent(String pageName, boolean visible, PageType type, @Nullable Map<String, Object> extParams);

	void addPageListener(ActivityPageListener listener);

	void flush();

	boolean isTracking();

	String getSessionId();
}
