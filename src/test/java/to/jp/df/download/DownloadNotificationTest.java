package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.socialbase.appdownloader.view.DownloadSizeLimitActivity;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification listener DownloadCenter puts on a download. A download started through DownloadClient does not
 * reach it: DownloadCenter writes the notification switch into the task's extra JSON under a hidden (blank) key, and
 * the listener's "no notification" check reads a hidden (blank) key too, so the switch that turns the notification on
 * reads as "off". Past that, the notification's layout name is hidden (no RemoteViews, nothing built) and the service
 * that posts it is started with a hidden action it drops. These tests start from the listener itself.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {
    private static final int ID = 424242;

    private c task(Application app) {
        c info = new c.fff().fff("game.apk").ffk("http://127.0.0.1/game.apk").ffa(app.getCacheDir().getPath()).ffa(true).fff();
        info.ffm(ID);
        info.ffk(1000L);
        info.fff(400L, true);
        return info;
    }

    // The download's notification is kept for its id when the download is taken in; it follows the pause, and at the
    // finish it shows all bytes as downloaded.
    @Test
    public void notificationFollowsTheDownloadFromPrepareToFinish() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadRuntime.setAppContext(app);
        DownloadNotifier.getInstance().removeTask(ID);
        c info = task(app);
        DownloadTaskHandler handler = new DownloadTaskHandler(app, ID, "Game", info.ffs(), "game.apk", null);

        handler.onPrepare(info);
        BaseNotifier notification = DownloadNotifier.getInstance().getTask(ID);
        assertTrue(notification instanceof DownloadNotification);
        handler.onPause(info);
        assertEquals(-2, notification.getStatus());
        assertEquals(400L, notification.getDownloadedBytes());
        handler.onResume(info);
        assertEquals(-3, notification.getStatus());
        assertEquals(1000L, notification.getDownloadedBytes());
    }

    // A download that fails for want of space (1013) marks its notification failed and opens the size-limit screen;
    // any other failure opens nothing.
    @Test
    public void downloadFailingForWantOfSpaceOpensTheSizeLimitScreen() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadRuntime.setAppContext(app);
        DownloadNotifier.getInstance().removeTask(ID);
        shadowOf(app).clearNextStartedActivities();
        c info = task(app);
        DownloadTaskHandler handler = new DownloadTaskHandler(app, ID, "Game", info.ffs(), "game.apk", null);
        handler.onPrepare(info);

        handler.onFailed(info, new a(1002, "refused"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        handler.onFailed(info, new a(1013, "no space"));

        assertEquals(-1, DownloadNotifier.getInstance().getTask(ID).getStatus());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadSizeLimitActivity.class.getName(), opened.getComponent().getClassName());
    }
}
