package com.bytedance.sdk.openadsdk.core.model;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInfo2Test {

    // An ad read from JSON has no material id: it can still be kept in a set (and found there).
    @Test
    public void adReadFromJsonCanBeKeptInASet() {
        AdInfo2 ad = new AdInfo2();
        ad.parseFromJson(new JSONObject());
        Set<AdInfo2> ads = new HashSet<>();
        ads.add(ad);

        assertTrue(ads.contains(ad));
    }
}
