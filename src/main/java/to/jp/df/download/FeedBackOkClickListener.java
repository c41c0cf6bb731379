/*
 * Routes clicks on the OK view of FeedBackHelpfulDialog through ClickAspect, using a join point
 * built from a static signature. notifyOkClicked does the actual work of running the dialog's
 * callback and then closing the dialog.
 */
package to.jp.df.download;

import android.view.View;
import android.widget.TextView;

import feka.game.coins.R;

final class FeedBackOkClickListener implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature joinPointPart = null;
    final FeedBackHelpfulDialog dialog;

    FeedBackOkClickListener(FeedBackHelpfulDialog feedBackHelpfulDialog) {
        this.dialog = feedBackHelpfulDialog;
    }

    private static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("CPFeedBackHelpfulDialog.kt", FeedBackOkClickListener.class);
        joinPointPart = joinPointFactory.makeExecution("method-execution", joinPointFactory.makeMethodSignature("11", "onClick", "feka.game.coins.me.view.widget.CPFeedBackHelpfulDialog$initListener$1", "android.view.View", "it", "", "void"), 34);
    }

    static {
        // Runs at class initialization, so joinPointPart is ready before the first onClick.
        initJoinPoint();
    }

    static final void notifyOkClicked(FeedBackOkClickListener feedBackOkClickListener, View view, JoinPoint joinPoint) {
        View.OnClickListener onClickListener = FeedBackHelpfulDialog.getFeedBackListener(feedBackOkClickListener.dialog);
        if (onClickListener != null) {
            // The callback receives the OK TextView found again in the dialog, not the view
            // argument, and it runs before the dialog is dismissed.
            onClickListener.onClick((TextView) feedBackOkClickListener.dialog.findViewById(R.id.tv_feed_back_ok));
        }
        // Dismissal happens whether or not a callback was set.
        feedBackOkClickListener.dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        JoinPoint createJoinPoint = JoinPointFactory.createJoinPoint(joinPointPart, this, this, view);
        ClickAspect instance = ClickAspect.getInstance();
        // The array order of this, view and join point matches the parameter order of
        // notifyOkClicked.
        instance.onClick(new ViewKeyTask(new Object[]{this, view, createJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}
