package com.bytedance.sdk.openadsdk.downloadnew.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogHelperTest {

    // A toast asked for without a context is shown with the context the helper was made with.
    @Test
    public void toastWithoutContextUsesTheHelpersContext() {
        new DownloadDialogHelper(RuntimeEnvironment.getApplication()).showToast(null, "downloading", null, 0);

        assertEquals("downloading", ShadowToast.getTextOfLatestToast());
    }
}
