package com.ss.android.socialbase.downloader.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationServiceTest {

    // The app's task is swiped away (Android calls onTaskRemoved): the download notifications it left are cleared.
    @Test
    public void removingTheAppsTaskClearsTheDownloadNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.notify(7, new Notification.Builder(app, "downloads").setSmallIcon(android.R.drawable.stat_sys_download).build());
        DownloadNotificationService service = Robolectric.buildService(DownloadNotificationService.class).create().get();

        service.onTaskRemoved(new Intent());

        assertEquals(0, shadowOf(manager).size());
    }
}
