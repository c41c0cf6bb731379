package com.eldedor.android.mediation.impl.sigmob;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The SDK's one listener per ad kind hands a show's play error to the listener the shown ad registered for its placement. */
@RunWith(RobolectricTestRunner.class)
public class SigmobPlayErrorTest {
    private final List<String> heard = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName() + " " + args[args.length - 1]);
            return null;
        });
    }

    @Test
    public void aRewardedVideoThatFailsToPlayTellsItsPlayListener() {
        AdListenerRegistry.instance.putRewardedPlayListener("r-play-error", recorder(WindRewardedVideoAdListener.class));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // the placement has no loaded ad, so the SDK answers the show with a play error
        WindRewardedVideoAd.sharedInstance().show(screen, new WindRewardAdRequest("r-play-error", null, null));

        assertEquals(List.of("onVideoAdPlayError r-play-error"), heard);
    }

    @Test
    public void aFullScreenVideoThatFailsToPlayTellsItsPlayListener() {
        AdListenerRegistry.instance.putFullScreenPlayListener("f-play-error", recorder(WindFullScreenVideoAdListener.class));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        WindFullScreenVideoAd.sharedInstance().show(screen, new WindFullScreenAdRequest("f-play-error", null, null));

        assertEquals(List.of("onFullScreenVideoAdPlayError f-play-error"), heard);
    }
}
