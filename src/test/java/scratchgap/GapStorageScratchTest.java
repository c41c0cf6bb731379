package scratchgap;

import android.app.Dialog;
import android.widget.TextView;

import com.daltedex.business.bbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.components.CPSettingsActivity;
import feka.game.coins.R;
import to.jp.df.download.BuglyInitializer;

@RunWith(RobolectricTestRunner.class)
public class GapStorageScratchTest {
    @Test
    public void verified() {
        CPSettingsActivity s = Robolectric.buildActivity(CPSettingsActivity.class).setup().get();
        try {
            s.findViewById(R.id.item_verified).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            System.out.println("SCRATCH verified dialog " + d + " " + (d != null && d.isShowing()));
        } catch (Throwable t) {
            System.out.println("SCRATCH verified threw " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void clearData() {
        CPSettingsActivity s = Robolectric.buildActivity(CPSettingsActivity.class).setup().get();
        s.findViewById(R.id.item_clear_data).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH clear dialog " + d + " " + (d != null && d.isShowing()));
        TextView desc = d.findViewById(R.id.tv_desc);
        System.out.println("SCRATCH desc1 " + desc.getText());
        d.findViewById(R.id.tv_ok).performClick();
        System.out.println("SCRATCH desc2 " + desc.getText() + " showing " + d.isShowing());
        d.findViewById(R.id.tv_ok).performClick();
        System.out.println("SCRATCH after 2nd ok showing " + d.isShowing());
    }

    @Test
    public void bugly() {
        bbase.fff.ffk();
        System.out.println("SCRATCH bugly " + BuglyInitializer.getInstance());
    }
}
