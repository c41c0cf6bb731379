/*
 * Decides whether a view counts as visible by running checks in a fixed order and returning the
 * code of the first one that fails: 4 screen off, 1 not shown, 6 too small, 2 visibility flag, 5
 * no parent, 7 no window focus, 3 less than 20% of the area visible. Any exception, including one
 * from the reflective screen query, gives -1.
 */
package to.jp.df.download;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import java.lang.reflect.Method;

public class ViewVisibilityChecker {
	private static boolean isVisibleFlag(View view) {
		// A getVisibility value of 0 is View.VISIBLE.
		if (view == null || view.getVisibility() != 0)
			return false;
		return true;
	}

	private static boolean hasParent(View view) {
		 return view.getParent() != null;
	}

	private static boolean hasFocus(View view) {
		if (!view.hasWindowFocus())
			return false;
		return true;
	}

	private static boolean isAreaVisible(View view, int percent) {
		Rect visibleRect = new Rect();
		boolean onTop = view.getGlobalVisibleRect(visibleRect);
		if (!onTop) {
			return false;
		}
		long visibleArea=(long)visibleRect.height()*visibleRect.width();
		long totalArea=(long) view.getHeight()*view.getWidth();
		// Areas are longs so the products do not overflow. For example, a 100x200 view with 100x40
		// visible gives 400000 >= 400000, so exactly 20% passes. A zero-size view always fails.
		return totalArea>0 && visibleArea*100>=totalArea*percent;
	}

	private static boolean isScreenOn(Context context) throws Throwable {
		PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(""));
		Method method=null;
		if(pm!=null) {
			method = pm.getClass().getMethod(StringDecoder.decode(""));
		}
		// The screen-state method is found by name on the PowerManager's class and invoked
		// reflectively. Without a PowerManager the screen counts as off, and a missing method
		// throws, which checkVisibility turns into -1.
		return method != null ? (Boolean) method.invoke(pm) : false;
	}
	private static boolean isShown(View view) {
		return view!=null && view.isShown();
	}
	private static boolean meetsMinSize(View view, int type) {
		return view.getWidth()>=minWidth(view, type) && view.getHeight()>=minHeight(view, type);
	}
	private static int minWidth(View view,int type) {
		// Type 3 needs 70% of the display width and half its height, for example 756x1200 on a
		// 1080x2400 display. Every other type needs 50x50 pixels.
		if (type==3)
			return (int)(view.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels*0.7);
		return 50;
	}
	private static int minHeight(View view,int type) {
		if (type==3)
			return view.getContext().getApplicationContext().getResources().getDisplayMetrics().heightPixels/2;
		return 50;
	}
	// Returns 0 when the view counts as visible, otherwise the code of the first failed check.
	public static int checkVisibility(View view, int visibleType) {
		try {
			// The screen is checked first, so with the screen off this returns 4 even for views
			// that would fail later checks.
			if (!isScreenOn(view.getContext())) {
				return 4;
			}
			if (!isShown(view)) {
				return 1;
			}
			if (!meetsMinSize(view, visibleType))
				return 6;
			if (!isVisibleFlag(view))
				return 2;
			if (!hasParent(view))
				return 5;
			if (!hasFocus(view))
				return 7;
			if (isAreaVisible(view, 20))
				return 0;
			return 3;
		} catch (Throwable th) {
			return -1;
		}
	}
}
