package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.naga.core.AdVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import gameserver.GameServer;
import gameserver.NagaEndpoints;

/** The SDK's video view: a video from the ad server played in it with its controls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NagaVideoViewTest {
    private GameServer server;

    @Before
    public void start() {
        server = NagaFlow.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A video that plays by itself, played to its end: its controls show the replay button. */
    @Test
    public void aVideoPlayedToItsEndShowsTheReplayButton() {
        String video = server.baseUrl() + NagaEndpoints.VIDEO;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity host = NagaFlow.screen();
        AdVideoView view = new AdVideoView(host).setVideoUrl(video).setPlayConfig(1).build();
        view.attachTo((ViewGroup) host.findViewById(android.R.id.content));
        NagaFlow.idle();
        TextureView surface = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextureView) {
                surface = (TextureView) view.getChildAt(i);
            }
        }
        // the platform hands the video its surface once the view is drawn
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 480);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, view.getController().replayIcon.getVisibility());
    }
}
