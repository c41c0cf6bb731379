package app.ui;

import android.view.View;

import java.util.HashMap;

import app.components.CPWebActivity;
import app.components.FeedBackActivity;
import to.jp.df.download.Analytics;
import to.jp.df.download.ApiUrls;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ViewDragTask;
import to.jp.df.download.ViewLongClickTask;

/**
 * Woven click listeners of the feedback screen (as FeedBackActivity's own listeners do): "not helpful" opens
 * the search page, the helpful dialog's OK tracks and closes the screen. Each passes ClickAspect, whose closure
 * runs the body.
 */
public final class FeedbackListeners {
    private FeedbackListeners() {
    }

    public static final class NotHelpfulClickListener implements View.OnClickListener {
        final FeedBackActivity activity;

        public NotHelpfulClickListener(FeedBackActivity activity) {
            this.activity = activity;
        }

        public static void onNotHelpfulClick(NotHelpfulClickListener listener, View view, JoinPoint joinPoint) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("", "");
            params.put("", listener.activity.getIntent().getStringExtra(""));
            params.put("", listener.activity.getString(listener.activity.getSelectedItem().getCategoryItem()));
            Analytics.getInstance().trackMap("", params);
            CPWebActivity.Launcher.start(listener.activity, ApiUrls.INSTANCE.buildSearchUrl(""), 8, "");
        }

        @Override
        public void onClick(View view) {
            Object[] state = {this, view, JoinPointFactory.makeJoinPoint(null, this, this, view)};
            ClickAspect.getInstance().onClick(new ViewDragTask(state).linkClosureAndJoinPoint(69648));
        }
    }

    public static final class HelpfulDialogListener implements View.OnClickListener {
        final FeedBackActivity activity;

        public HelpfulDialogListener(FeedBackActivity activity) {
            this.activity = activity;
        }

        public static void onDialogClose(HelpfulDialogListener listener, View view, JoinPoint joinPoint) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("", "");
            Analytics.getInstance().trackMap("", params);
            listener.activity.finish();
        }

        @Override
        public void onClick(View view) {
            Object[] state = {this, view, JoinPointFactory.makeJoinPoint(null, this, this, view)};
            ClickAspect.getInstance().onClick(new ViewLongClickTask(state).linkClosureAndJoinPoint(69648));
        }
    }
}
