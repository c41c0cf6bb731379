package com.kwad.sdk.core.response.util;

import static org.junit.Assert.assertNotNull;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTemplateHelperTest {

    @Test
    public void aTemplateWithoutAdInfoGivesAnEmptyAdInfo() {
        AdTemplate template = new AdTemplate();
        template.adInfoList = new ArrayList<>();

        assertNotNull(AdTemplateHelper.getAdInfo(template));
    }
}
