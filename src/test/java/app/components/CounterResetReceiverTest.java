package app.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.business.bbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import to.jp.df.download.PrefsStore2;
import to.jp.df.download.Sdk;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.UploadConfig;

/** The counter reset broadcast sets the usage SDK's task counter back to zero, once the SDK has started. */
@RunWith(RobolectricTestRunner.class)
public class CounterResetReceiverTest {
    @Test
    public void theBroadcastResetsTheCounter() {
        Application app = RuntimeEnvironment.getApplication();
        bbase.attach(app);
        Sdk.init(new UploadConfig(app));
        // the receiver's counter key is a hidden string like every key of the usage SDK
        PrefsStore2.getInstance().saveCount(StringDecoder.decode(""), 5L);

        app.sendBroadcast(new Intent(app, CounterResetReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0L, PrefsStore2.getInstance().loadCount(StringDecoder.decode("")));
    }

    // Before the usage SDK is started the broadcast leaves the counter as it is.
    @Test
    public void beforeTheSdkStartsTheBroadcastKeepsTheCounter() {
        Application app = RuntimeEnvironment.getApplication();
        bbase.attach(app);
        PrefsStore2.getInstance().saveCount(StringDecoder.decode(""), 5L);
        Object started = ReflectionHelpers.getStaticField(Sdk.class, "cache");
        ReflectionHelpers.setStaticField(Sdk.class, "cache", null);
        try {
            app.sendBroadcast(new Intent(app, CounterResetReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Sdk.class, "cache", started);
        }

        assertEquals(5L, PrefsStore2.getInstance().loadCount(StringDecoder.decode("")));
    }
}
