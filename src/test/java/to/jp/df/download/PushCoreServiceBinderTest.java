package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.lamech.push.model.LamechEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.components.PushCoreService;

/** The push service's binder, called through its proxy (as another process does), reaches the matching methods. */
@RunWith(RobolectricTestRunner.class)
public class PushCoreServiceBinderTest {

    // Created as Android creates it, the push service makes the notification channel of its foreground notification.
    @Test
    public void theCreatedServiceMakesItsNotificationChannel() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().targetSdkVersion = 33;
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        assertTrue(org.robolectric.Shadows.shadowOf(manager).getNotificationChannels().isEmpty());

        Robolectric.buildService(PushCoreService.class).create();

        assertEquals(1, org.robolectric.Shadows.shadowOf(manager).getNotificationChannels().size());
    }

    @Test
    public void eachBinderCallReachesItsOwnMethod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the first commit registers receivers without the API 34 export flag (see the push part's request)
        app.getApplicationInfo().targetSdkVersion = 33;
        IBinder binder = Robolectric.buildService(PushCoreService.class).create().get()
                .onBind(new Intent(app, PushCoreService.class));
        RemotePushService remote = new RemotePushService.RemotePushServiceStub.Proxy2(binder);
        EventManager events = EventManager.getInstance();
        events.saveEvents(new LamechEvent[]{new LamechEvent("msg-7", "b", "RECOMMEND_ANDROID_PUSH_SCHEMA_V1", "t", "c", null)});

        remote.subscribe("house_owner");
        remote.subscribe("dice_player");
        remote.unsubscribe("house_owner");
        remote.trackEvent("spin");
        remote.trackEvent("spin");
        remote.setProperty("level", "3");

        assertEquals(1, events.getSubscriptions().size());
        assertTrue(events.getSubscriptions().containsKey("dice_player"));
        assertEquals(Integer.valueOf(2), events.getTrackedEvents().get("spin"));
        assertEquals("3", events.getProperties().get("level"));

        List<LamechEvent> held = remote.getEvents();
        assertEquals("msg-7", held.get(held.size() - 1).ffe());
        remote.removeEvent("msg-7");
        for (LamechEvent event : events.getEvents()) {
            assertFalse("msg-7".equals(event.ffe()));
        }
    }
}
