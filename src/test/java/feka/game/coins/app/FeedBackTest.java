package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.components.CPSettingsActivity;
import feka.game.coins.me.model.bean.UserFeedBackItem;
import app.components.CPWebActivity;
import app.components.FeedBackActivity;
import to.jp.df.download.FeedBackHelpfulDialog;
import feka.game.coins.R;

/** Issue 8, feedback: from the settings, a category shows its explanation; "not helpful" opens the search page; the close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    @Test
    public void aCategoryExplainsItselfAndNotHelpfulOpensTheSearchPage() {
        CPSettingsActivity settings = Robolectric.buildActivity(CPSettingsActivity.class).setup().get();
        settings.findViewById(R.id.item_feedback).performClick();
        Intent page = ScreensFlow.startedPage(settings, FeedBackActivity.class, 2000);
        assertNotNull("the settings open the feedback", page);
        FeedBackActivity feedback = BoardFlow.open(FeedBackActivity.class, page);

        RecyclerView categories = feedback.findViewById(R.id.recv_feed_back);
        BoardFlow.pass(300);
        assertEquals("four categories", 4, categories.getAdapter().getItemCount());
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_feed_back_container).performClick();
        assertTrue(ScreensFlow.shown(feedback, R.id.view_feed_back_explain));
        assertEquals(feedback.getString(R.string.feed_back_category_explain_02),
                ScreensFlow.text(feedback.getWindow().getDecorView(), R.id.tv_feed_back_expline));

        feedback.findViewById(R.id.tv_feed_back_not_helpful).performClick();
        Intent search = shadowOf(feedback).getNextStartedActivity();
        assertTrue(BoardFlow.startedPage(search, CPWebActivity.class));

        feedback.findViewById(R.id.img_feed_back).performClick();
        assertTrue("the close button closes the feedback", feedback.isFinishing());
    }

    @Test
    public void helpfulThanksThePlayerAndClosesTheFeedback() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        FeedBackActivity feedback = BoardFlow.open(FeedBackActivity.class, page);
        RecyclerView categories = feedback.findViewById(R.id.recv_feed_back);
        BoardFlow.pass(300);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_feed_back_container).performClick();

        feedback.findViewById(R.id.tv_feed_back_helpful).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue("the thanks dialog", thanks instanceof FeedBackHelpfulDialog && thanks.isShowing());
        thanks.findViewById(R.id.tv_feed_back_ok).performClick();

        assertFalse(thanks.isShowing());
        assertTrue("the feedback closes", feedback.isFinishing());
    }

    @Test
    public void choosingAnotherCategoryLeavesOnlyThatOneChosen() {
        FeedBackActivity feedback = BoardFlow.open(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        RecyclerView categories = feedback.findViewById(R.id.recv_feed_back);
        BoardFlow.pass(300);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_feed_back_container).performClick();
        BoardFlow.pass(300);
        categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_feed_back_container).performClick();
        BoardFlow.pass(300);

        StringBuilder chosen = new StringBuilder();
        for (UserFeedBackItem item : feedback.getAdapter().getItems()) chosen.append(item.isFeedBack() ? 'x' : '-');
        assertEquals("--x-", chosen.toString());
        assertEquals(feedback.getString(R.string.feed_back_category_explain_03),
                ScreensFlow.text(feedback.getWindow().getDecorView(), R.id.tv_feed_back_expline));
    }
}
