/*
 * A plain record of a view's screen position and size at capture time, so overlap can be tested
 * without holding the view.
 */
package to.jp.df.download;

import android.view.View;

public class ViewSnapshot {
        public int left;
        public int top;
        public int width;
        public int height;
        private String className;
        private static float density;

        public static ViewSnapshot fromView(View view) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            ViewSnapshot vs = new ViewSnapshot();
            vs.className = view.getClass().getName();
            vs.left = loc[0];
            vs.top = loc[1];
            vs.width = view.getWidth();
            vs.height = view.getHeight();
            return vs;
        }
}
