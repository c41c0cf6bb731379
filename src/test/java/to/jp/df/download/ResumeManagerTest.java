package to.jp.df.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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
    }
}
