package to.jp.df.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResumeManagerTest {

    // The install reminder of a finished download is kept, and a new process (a new ResumeManager) picks it up.
    @Test
    public void storedDownloadIsOfferedAgainAfterRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadClient.getInstance(app);
        File apk = Files.createTempFile("game", ".apk").toFile();

        ResumeManager.getInstance().saveTask(42L, 7L, 3L, "com.example.game", "Game", "log", apk.getAbsolutePath());

        Field instance = ResumeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean offered = ResumeManager.getInstance().tryResume(activity, true, null);

        assertTrue(offered);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ResumeManager.getInstance().isActive("com.example.game"));
        assertFalse(ResumeManager.getInstance().isActive("com.example.other"));
        // once a reminder was offered, no other one is offered in the same process
        ResumeManager.getInstance().saveTask(43L, 8L, 3L, "com.example.next", "Next", "log", apk.getAbsolutePath());
        assertFalse(ResumeManager.getInstance().tryResume(activity, true, null));
    }

    // A kept reminder is skipped when its app is installed by now, or when its file is gone: nothing is offered.
    @Test
    public void storedDownloadWhoseAppIsInstalledOrWhoseFileIsGoneIsNotOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadClient.getInstance(app);
        newProcess();
        File apk = Files.createTempFile("installed", ".apk").toFile();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        File gone = Files.createTempFile("gone", ".apk").toFile();
        assertTrue(gone.delete());
        ResumeManager.getInstance().saveTask(1L, 1L, 1L, "com.example.installed", "Installed", "log", apk.getAbsolutePath());
        ResumeManager.getInstance().saveTask(2L, 2L, 2L, "com.example.gone", "Gone", "log", gone.getAbsolutePath());

        newProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(ResumeManager.getInstance().tryResume(activity, true, null));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void newProcess() throws Exception {
        Field instance = ResumeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
