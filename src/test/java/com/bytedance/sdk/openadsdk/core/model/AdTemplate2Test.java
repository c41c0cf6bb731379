package com.bytedance.sdk.openadsdk.core.model;

import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTemplate2Test {

    // The template's keys are hidden strings (blank in this build): a template without its fields, or whose items
    // are not an array, is not read as a template.
    @Test
    public void aTemplateThatFailsToParseIsNotRead() throws Exception {
        assertNull(AdTemplate2.fromJson(new JSONObject()));
        assertNull(AdTemplate2.fromJson(new JSONObject().put("", "page")));
    }
}
