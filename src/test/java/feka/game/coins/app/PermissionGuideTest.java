package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.components.DebugActivity;
import app.components.PermissionActivity;
import feka.game.coins.R;
import to.jp.df.download.PermissionCallback;
import to.jp.df.download.PermissionHandler;

/** Issue 8, permission guide: the autostart guide for a system page; "set up" opens that page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
    @Test
    public void theGuideShowsTheAppAndSetUpOpensTheSystemPage() {
        // the guide's extras: the system page to open, carrying the guide layout to show (their key names are hidden)
        Intent target = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).putExtra("", R.layout.dialog_pm_huawei_guide)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        PermissionActivity guide = guide(target);

        assertTrue(ScreensFlow.text(guide.getWindow().getDecorView(), R.id.hw_guide_setup_2).length() > 0);
        guide.findViewById(R.id.btn_setup).performClick();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("the URI grant is taken off, the rest kept", Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        assertTrue(guide.isFinishing());
    }

    private static PermissionActivity guide(Intent target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra("", target);
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    @Test
    public void setUpOpensNoneOfTheAppsOwnUnexportedPagesAndCloseOpensNothing() {
        // a guide whose target is one of the app's own pages that are not exported: it is not opened
        Intent own = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
                .putExtra("", R.layout.dialog_pm_huawei_protect_app_guide);
        PermissionActivity guide = guide(own);
        guide.findViewById(R.id.btn_setup).performClick();
        assertNull("an own unexported page is not opened", shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());

        // the close button of a guide to a system page
        guide = guide(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).putExtra("", R.layout.dialog_pm_huawei_guide));
        guide.findViewById(R.id.close).performClick();
        assertNull("close opens nothing", shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aDownloadsPermissionsCountAsGrantedOnlyWhenAllAre() {
        String[] asked = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        String[] heard = {null};
        PermissionHandler handler = new PermissionHandler();
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        handler.requestPermissions(activity, asked, new PermissionCallback() {
            @Override
            public void onGranted() {
                heard[0] = "granted";
            }

            @Override
            public void onDenied(String permission) {
                heard[0] = permission;
            }
        });
        handler.onRequestPermissionsResult(activity, 1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("the denied one is told", asked[1], heard[0]);
    }
}
