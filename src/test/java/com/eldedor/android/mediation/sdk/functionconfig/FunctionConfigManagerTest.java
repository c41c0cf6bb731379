package com.eldedor.android.mediation.sdk.functionconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import to.jp.df.download.AdIdConverter;
import to.jp.df.download.AdMediator;
import to.jp.df.download.MediationFlow;

/** The mediation's function config of an ad space: asked from the server, kept for its timeout, asks throttled. */
@RunWith(RobolectricTestRunner.class)
public class FunctionConfigManagerTest {
    private static final String PATH = "/mediation/function_config";
    private GameServer server;
    private int space;

    @Before
    public void start() {
        server = GameServer.start();
        MediationFlow.consentAndStartAds();
        space = AdIdConverter.INSTANCE.getAdId(1);
    }

    @After
    public void stop() {
        server.stop();
    }

    private long asks() {
        return server.requests().stream().filter(PATH::equals).count();
    }

    @Test
    public void aSpacesConfigIsAskedFromTheServerAndKeptUntilItsTimeout() {
        // nothing in the app asks for a space's config (its switch listeners and the refresher's system events are
        // not there): the mediation manager's own call is where the job runs
        assertEquals(0, AdMediator.mediationManager.updateFunctionConfig(space).getConfigErrorCode());
        assertEquals(1, asks());
        assertNotNull("the answer is kept", MediationManager.sSettings.getFunctionConfig(space));

        AdMediator.mediationManager.updateFunctionConfig(space);
        assertEquals("within its timeout the kept config answers", 1, asks());
    }

    @Test
    public void aFailedAskIsRecordedAndTheNextOneWaitsFiveMinutes() {
        server.on(PATH, (req, st) -> {
            throw new IllegalStateException("down");
        });
        AdMediator.mediationManager.updateFunctionConfig(space);
        assertEquals(1, asks());
        assertEquals(500, AdMediator.mediationManager.getCurrentFunctionConfig(space).getConfigErrorCode());
        assertEquals(1, MediationManager.sSettings.getFunctionConfigRequestTimes(space));

        AdMediator.mediationManager.updateFunctionConfig(space);
        assertEquals("asked again within five minutes of a failure", 1, asks());

        MediationManager.sSettings.setFunctionConfigLastRequestTime(space, System.currentTimeMillis() - 6 * 60_000);
        AdMediator.mediationManager.updateFunctionConfig(space);
        assertEquals("asked again after five minutes", 2, asks());
    }

    @Test
    public void aFailedAskAnswersTheKeptLimitsAndReaderPolicy() {
        // a config kept from an earlier start; its names are hidden and read alike (""), so one item's id, limits
        // and reader policy are all its single field
        MediationManager.sSettings.setFunctionConfig(space, "{\"\":[{\"\":\"5\"}]}");
        server.on(PATH, (req, st) -> {
            throw new IllegalStateException("down");
        });
        IFunctionConfig config = AdMediator.mediationManager.updateFunctionConfig(space);

        assertEquals(1, asks());
        assertEquals(5, config.getImpressionLimit("5"));
        assertEquals(5, config.getClickInterval("5"));
        assertNotNull(config.getReaderPolicyConfig());
    }

    @Test
    public void aDamagedAnswerIsNotKeptAndCountsAsAFailedAsk() {
        server.on(PATH, (req, st) -> GameServer.Raw.json("<html>busy</html>"));
        AdMediator.mediationManager.updateFunctionConfig(space);

        assertEquals(8002, AdMediator.mediationManager.getCurrentFunctionConfig(space).getConfigErrorCode());
        assertNull(MediationManager.sSettings.getFunctionConfig(space));
        assertEquals(1, MediationManager.sSettings.getFunctionConfigRequestTimes(space));
    }
}
