package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.naga.core.AdBase;
import com.daltedex.ads.naga.core.AdConfig2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.components.RewardActivity;
import gameserver.GameServer;
import gameserver.NagaEndpoints;

/** Show by format, rewarded video: loaded, shown in RewardActivity, played to its end, rewarded and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NagaRewardedVideoTest {
    private GameServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        server = NagaFlow.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static TextureView find(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A listener that writes down what the ad tells it. */
    private RewardedVideoAd.AdListener recorder() {
        return new RewardedVideoAd.AdListener() {
            @Override
            public void onAdExposed() {
                events.add("exposed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismissed");
            }

            @Override
            public void onAdRewarded(boolean rewarded, String name, int amount) {
                events.add("rewarded " + rewarded + " " + amount + " " + name);
            }

            @Override
            public void onVideoComplete() {
                events.add("completed");
            }

            @Override
            public void onVideoError() {
                events.add("video error");
            }
        };
    }

    /** A rewarded ad whose session has no creative: the page closes at once and its listener hears the dismissal. */
    @Test
    public void anAdWithoutCreativeClosesThePageAndIsReportedDismissed() {
        com.daltedex.ads.naga.core.AdSession session = new com.daltedex.ads.naga.core.AdSession("reward-2");
        com.daltedex.ads.naga.core.RewardedVideoAdImpl ad = new com.daltedex.ads.naga.core.RewardedVideoAdImpl(session);
        session.callback = ad.callbacks;
        ad.setAdListener(recorder());

        Activity host = NagaFlow.screen();
        ad.show(host);
        RewardActivity page = NagaFlow.next(host, RewardActivity.class).get();
        assertTrue(page.isFinishing());
        assertEquals(List.of("dismissed"), events);
    }

    /** A rewarded video ad (a 15 s video) loaded for the slot, its listener the recorder. */
    private RewardedVideoAd load(NagaAdSlot slot) {
        // the ad's material is the object under its content's blank key: its video url reads the url inside
        String video = server.baseUrl() + NagaEndpoints.VIDEO;
        JsonObject material = new JsonObject();
        material.addProperty("", video);
        server.state().set(NagaEndpoints.AD, material);
        List<RewardedVideoAd> loaded = new ArrayList<>();
        NagaAds.createAdLoader(NagaFlow.context()).loadRewardedVideoAd(slot,
                new NagaAdLoader.RewardedVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }

                    @Override
                    public void onRewardedVideoAdLoaded(RewardedVideoAd ad) {
                        loaded.add(ad);
                    }

                    @Override
                    public void onRewardedVideoAdCached() {
                        events.add("cached");
                    }
                });
        assertTrue(NagaFlow.waitFor(() -> !loaded.isEmpty()));
        RewardedVideoAd ad = loaded.get(0);
        ad.setAdListener(recorder());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(15000, 0));
        return ad;
    }

    /** Shows the ad in RewardActivity and hands its video the surface, so that it plays. */
    private RewardActivity show(RewardedVideoAd ad) {
        Activity host = NagaFlow.screen();
        ad.show(host);
        RewardActivity page = NagaFlow.next(host, RewardActivity.class).get();
        TextureView surface = find(page.getWindow().getDecorView());
        // the platform hands the video its surface once the view is drawn
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 480);
        NagaFlow.idle();
        return page;
    }

    @Test
    public void theVideoPlaysToItsEndThenTheRewardIsGrantedAndThePageCloses() {
        RewardActivity page = show(load(new NagaAdSlot.Builder().placementId("reward-1").userId("user-1")
                .rewardAmount(10).rewardName("coins").build()));
        assertTrue(events.toString(), events.contains("exposed"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(events.toString(), events.contains("completed"));
        assertTrue(NagaFlow.waitFor(() -> events.contains("rewarded true 10 coins")));

        page.findViewById(com.daltedex.ads.naga.R.id.left_close).performClick();
        assertEquals("dismissed", events.get(events.size() - 1));
        assertTrue(page.isFinishing());
    }

    /**
     * A reward countdown over the whole video with a shorter close delay and no reward text: once the delay is over
     * the timer goes on counting the video down.
     */
    @Test
    public void theTimerGoesOnCountingOnceTheCloseDelayIsOver() {
        RewardedVideoAd ad = load(new NagaAdSlot.Builder().placementId("reward-3").userId("user-1").build());
        AdConfig2 config = ((AdBase) ad).getSession().creative.config;
        config.countdown = 15;
        config.closeDelay = 5;
        RewardActivity page = show(ad);

        TextView timer = page.findViewById(com.daltedex.ads.naga.R.id.count_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        int shown = Integer.parseInt(timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(shown - 2), timer.getText().toString());
    }
}
