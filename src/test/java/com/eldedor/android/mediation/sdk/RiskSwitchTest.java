package com.eldedor.android.mediation.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldedor.android.mediation.sdk.risk.RiskSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import to.jp.df.download.MediationFlow;
import to.jp.df.download.UserSession;

/** The mediation's risk switch: asked from the server once the device has its token, and kept. */
@RunWith(RobolectricTestRunner.class)
public class RiskSwitchTest {
    private GameServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void onceTheDeviceActivatesTheMediationAsksForItsRiskSwitchAndKeepsIt() {
        server = GameServer.start();
        RiskSwitch.requesting = false;
        // the switch is asked for a signed-in player: the mediation sends the framework's user token
        UserSession.INSTANCE.login("player-1");
        MediationFlow.consentAndStartAds();

        assertTrue("the switch is asked from the server",
                MediationFlow.waitFor(() -> server.requests().contains("/mediation/risk_switch"), 5000));
        assertTrue("the answer is kept",
                MediationFlow.waitFor(() -> MediationManager.sSettings.getRiskSwitchConfig() != null, 5000));
        assertNotNull(MediationManager.sSettings.getRiskSwitchConfig());
    }

    // An answer whose code is not 0 (an error) is not kept; the time of the ask is kept.
    @Test
    public void anAnswerWithAnErrorCodeIsNotKept() {
        server = GameServer.start();
        server.on("/mediation/risk_switch", (req, st) -> GameServer.Raw.json("{\"\":7}"));
        RiskSwitch.requesting = false;
        UserSession.INSTANCE.login("player-1");
        MediationFlow.consentAndStartAds();

        assertTrue("the switch is asked and its answer handled",
                MediationFlow.waitFor(() -> MediationManager.sSettings.getRiskSwitchUpdateTime() > 0, 5000));
        assertNull(MediationManager.sSettings.getRiskSwitchConfig());
    }
}
