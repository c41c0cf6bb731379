package com.daltedex.business.func.carrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.business.bbase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import kotlin.Unit;
import to.jp.df.download.ActivationReset;
import to.jp.df.download.AdIdConverter;
import to.jp.df.download.AdPosterLoader;
import to.jp.df.download.MediationFlow;

/** The ad material manager's gate: a device that has not activated with the server gets no ad. */
@RunWith(RobolectricTestRunner.class)
public class CarrackManagerImplTest {
    private GameServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        server = GameServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Unit event(String name) {
        events.add(name);
        return Unit.INSTANCE;
    }

    @Test
    public void withoutActivationTheRewardVideoIsRefusedAndNothingLoads() {
        // consent starts the framework and the ad manager, but the device has no token yet
        ActivationReset.forThisApplication();
        bbase.ffe(true);
        bbase.fff.ffk();
        bbase.ffs().release();

        AdPosterLoader.INSTANCE.showIncentive(MediationFlow.screen(), AdIdConverter.INSTANCE.getAdId(0),
                () -> event("start"), shown -> event("result " + shown), () -> event("close"),
                () -> event("reward"), () -> event("dismiss"));

        assertTrue(MediationFlow.waitFor(() -> events.size() == 2, 3000));
        assertEquals(List.of("start", "result false"), events);
        assertNull("no ad shows", MediationFlow.shownAd(300));
    }
}
