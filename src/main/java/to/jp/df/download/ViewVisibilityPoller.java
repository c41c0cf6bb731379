/*
 * Polls a view's coverage and visibility once a second while its ViewExposureTimer is started,
 * passing each sample to updateScore. It holds the view only weakly, so a pending poll does not
 * keep the view alive.
 */
package to.jp.df.download;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewVisibilityPoller implements Runnable {

        private ViewExposureTimer callback;
        private WeakReference<View> viewRef;

        ViewVisibilityPoller(View view, ViewExposureTimer callback) {
            this.viewRef = new WeakReference<>(view);
            this.callback = callback;
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view == null || !callback.started) {
                return;
            }
            ArrayList<ViewSnapshot> covers = ViewOverlapUtils.findCoveringViews(view);
            boolean visible = ViewOverlapUtils.isViewVisible(view);
            callback.updateScore(view,visible,covers);
            // Each tick posts a fresh poller through the view. Polling stops once the view is
            // collected or callback.started is false.
            view.postDelayed(new ViewVisibilityPoller(view, callback), 1000L);
        }
    }
