package app.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import to.jp.df.download.PrivacyManager;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDisableDialogTest {

    @Test
    public void confirmTurnsUsageCollectionOffAndCancelLeavesAdsOn() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance(app).acceptAll();
        androidx.appcompat.app.AppCompatActivity activity =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setPositiveButton("OK", new UserDataDisableConfirmListener())
                .setNegativeButton("Cancel", new AdSubscribeDisableCancelListener())
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PrivacyManager.getInstance(app).resolveUsageCollect());

        AlertDialog second = new AlertDialog.Builder(activity)
                .setNegativeButton("Cancel", new AdSubscribeDisableCancelListener())
                .show();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrivacyManager.getInstance(app).resolveSubscribeAd());
    }
}
