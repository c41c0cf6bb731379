package com.daltedex.ads.naga;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.daltedex.ads.naga.core.AdBase;
import com.daltedex.ads.naga.core.AdConfig2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import gameserver.GameServer;
import gameserver.NagaEndpoints;

/**
 * Reports: a native ad's impression and click call its tracking urls with the time macros replaced. The parser
 * cannot hand over trackers (they share the blank key with the ad's resources, an array of objects, so an array of
 * urls fails the parse), so the loaded ad's tracker lists are set here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NagaTrackingTest {
    private GameServer server;

    @Before
    public void start() {
        server = NagaFlow.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void impressionAndClickCallTheTrackersWithTheirMacrosReplaced() {
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("native-2").build()).get(0);
        AdConfig2 content = ((AdBase) ad).getSession().creative.config;
        // a macro is its key's bare letter (the brackets are hidden): n the end time, m the start time
        content.showTrackers = Collections.singletonList(server.baseUrl() + NagaEndpoints.TRACK + "?s=n");
        content.clickTrackers = Collections.singletonList(server.baseUrl() + NagaEndpoints.TRACK + "?u=m");
        View adView = new View(NagaFlow.screen());
        long before = System.currentTimeMillis();

        ad.onExposed(adView);
        assertTrue(NagaFlow.waitFor(() -> has("?s=", before)));
        ad.onClicked(adView);
        assertTrue(NagaFlow.waitFor(() -> has("?u=", before)));
    }

    /** A tracking call whose parameter holds a time since the given one (its macro was replaced). */
    private boolean has(String prefix, long after) {
        for (String call : NagaEndpoints.tracked(server)) {
            String value = call.substring(NagaEndpoints.TRACK.length());
            if (value.startsWith(prefix) && value.substring(prefix.length()).matches("\\d+")) {
                long time = Long.parseLong(value.substring(prefix.length()));
                return time >= after && time <= System.currentTimeMillis();
            }
        }
        return false;
    }
}
