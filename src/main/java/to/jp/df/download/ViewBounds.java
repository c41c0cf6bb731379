/*
 * Records a view's on-screen position and size, and estimates what whole-number percentage of the
 * default display's area the view covers.
 */
package to.jp.df.download;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ViewBounds {

	public int x;
	public int y;
	public int width;
	public int height;

	private static float density;

	public static int getScreenPercent(View view) {
		if (view == null || AppLifecycleTracker.application == null)
			return -1;

		try {
			ViewBounds bounds = getBounds(view);
			WindowManager wm = (WindowManager) AppLifecycleTracker.application
					.getSystemService(StringDecoder.decode(""));
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);

			// Only size is used, so any off-screen part still counts. For example, a 540x960 view
			// on a 1080x1920 display gives 518400*100/2073600 = 25. Any exception, including
			// division by a zero display size, leads to -1.
			return (bounds.height * bounds.width * 100)
					/ (metrics.heightPixels * metrics.widthPixels);
		} catch (Exception e) {

		}
		return -1;
	}

	public static ViewBounds getBounds(View v) {
		int[] pos = new int[2];
		// getLocationOnScreen puts x in pos[0] and y in pos[1].
		v.getLocationOnScreen(pos);
		ViewBounds bounds = new ViewBounds();
		bounds.x = pos[0];
		bounds.y = pos[1];
		bounds.width = v.getWidth();
		bounds.height = v.getHeight();
		return bounds;
	}
}
