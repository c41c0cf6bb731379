package com.sigmob.sdk.base.macro;

import com.sigmob.sdk.common.models.sigdsp.pb.Ad;
import com.sigmob.sdk.common.models.sigdsp.pb.AdSetting;
import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;
import com.sigmob.sdk.common.models.sigdsp.pb.SplashAdSetting;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdData2Test {

    // A splash ad carries splash settings and no rewarded-video settings: it gets the default click area.
    @Test
    public void splashAdAsksForItsClickArea() {
        Ad ad = new Ad();
        ad.materials = Collections.singletonList(new MaterialMeta());
        ad.ad_tracking = new ArrayList<>();
        ad.ad_setting = new AdSetting();
        ad.ad_setting.splash_setting = new SplashAdSetting();

        AdData2.create(ad, "request-1", "splash").getClickAreaSetting();
    }
}
