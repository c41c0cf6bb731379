package app.ui;

import android.view.View;

import java.util.HashMap;

import app.components.FeedBackActivity;
import to.jp.df.download.Analytics;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.CloseClickInvoker;
import to.jp.df.download.FeedBackHelpfulDialog;
import to.jp.df.download.HelpfulClickInvoker;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

/**
 * Woven click listeners of the feedback screen (as FeedBackActivity's own listeners do): the close button
 * tracks and closes the screen, "helpful" opens the helpful dialog. Each passes ClickAspect, whose closure runs
 * the body.
 */
public final class FeedBackScreen {
    private FeedBackScreen() {
    }

    public static final class CloseClickListener implements View.OnClickListener {
        final FeedBackActivity activity;

        public CloseClickListener(FeedBackActivity activity) {
            this.activity = activity;
        }

        public static void onCloseClick(CloseClickListener listener, View view, JoinPoint joinPoint) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("", "");
            params.put("", listener.activity.getPageName());
            Analytics.getInstance().trackMap("", params);
            listener.activity.finish();
        }

        @Override
        public void onClick(View view) {
            Object[] state = {this, view, JoinPointFactory.makeJoinPoint(null, this, this, view)};
            ClickAspect.getInstance().onClick(new CloseClickInvoker(state).linkClosureAndJoinPoint(69648));
        }
    }

    public static final class HelpfulClickListener implements View.OnClickListener {
        final FeedBackActivity activity;

        public HelpfulClickListener(FeedBackActivity activity) {
            this.activity = activity;
        }

        public static void onHelpfulClick(HelpfulClickListener listener, View view, JoinPoint joinPoint) {
            FeedBackHelpfulDialog dialog = new FeedBackHelpfulDialog(listener.activity);
            dialog.setFeedBackListener(new FeedbackListeners.HelpfulDialogListener(listener.activity));
            dialog.show();
        }

        @Override
        public void onClick(View view) {
            Object[] state = {this, view, JoinPointFactory.makeJoinPoint(null, this, this, view)};
            ClickAspect.getInstance().onClick(new HelpfulClickInvoker(state).linkClosureAndJoinPoint(69648));
        }
    }
}
