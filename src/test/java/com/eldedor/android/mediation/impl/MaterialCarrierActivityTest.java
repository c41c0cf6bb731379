package com.eldedor.android.mediation.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import feka.game.coins.box.TreasureBoxBonusPop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import to.jp.df.download.AdIdConverter;
import to.jp.df.download.AdMediator;
import to.jp.df.download.MaterialPreloader;
import to.jp.df.download.MediationFlow;

/** The mediation's own page for a popup that is a rendered view: GDT's express ad after a claim. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCarrierActivityTest {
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
    public void aGdtExpressPopupShowsInThePageAndBackClosesIt() {
        // variant 1 of GDT's popup types loads native express ads
        Integer popup = AdIdConverter.INSTANCE.getAdId(1);
        AdMediator.mediationManager.setBackupMediationConfig(popup,
                "{\"sources\":[{\"ssp\":101,\"placement\":\"7003002\",\"variant\":1,\"priority\":1,\"app\":{\"\":\"1101003\"}}]}");
        TreasureBoxBonusPop pop = new TreasureBoxBonusPop(MediationFlow.screen(), null);
        assertTrue("the pop preloads the popup", MediationFlow.waitFor(() -> MaterialPreloader.INSTANCE.isLoaded(popup), 5000));

        pop.dismiss();
        Intent[] started = new Intent[1];
        assertTrue("the mediation opens its page", MediationFlow.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && MaterialCarrierActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, 5000));
        MaterialCarrierActivity page = Robolectric.buildActivity(MaterialCarrierActivity.class, started[0]).setup().get();
        assertTrue("the express view shows in the page",
                MediationFlow.texts(page.getWindow().getDecorView()).contains("express ad"));

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
