package com.qq.e.ads.nativ;

import static org.junit.Assert.assertTrue;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;

import app.components.DailySignActivity;
import feka.game.coins.R;
import gameserver.GameServer;
import to.jp.df.download.AdIdConverter;
import to.jp.df.download.AdMediator;
import to.jp.df.download.MediationFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GDT's express ad view (first commit), as the mediation's tc adapter loads it for an embedded slot. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressADViewTest {
    private GameServer server;

    @Before
    public void start() {
        server = GameServer.start();
        MediationFlow.consentAndStartAds();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDailySignInsEmbeddedSlotShowsGdtsRenderedExpressView() {
        // variant 2 of GDT's embedded types loads native express ads: the view sets itself up on the SDK's init
        // thread and renders once its delegate is there
        AdMediator.mediationManager.setBackupMediationConfig(AdIdConverter.INSTANCE.getAdId(2),
                "{\"sources\":[{\"ssp\":101,\"placement\":\"7003004\",\"variant\":2,\"priority\":1,\"app\":{\"\":\"1101003\"}}]}");
        DailySignActivity sign = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        BBaseMaterialViewCompat adView = sign.findViewById(R.id.adView);

        assertTrue("the rendered express view fills the page's ad view",
                MediationFlow.waitFor(() -> MediationFlow.texts(adView).contains("express ad"), 5000));
    }
}
