package com.sigmob.sdk.base.macro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MacroReplacerTest {

    // The macro pattern and macro names are hidden strings (blank in this build): only the empty macro is found,
    // it has no value, and the tracking url comes back as it was.
    @Test
    public void trackingUrlWithoutMacroValuesComesBackUnchanged() {
        MacroReplacer replacer = new MacroReplacer();
        replacer.putReplacement("_TS_", "1700000000");
        String url = "https://track.test/imp?ts=_TS_&w=_SW_";

        assertEquals(url, replacer.replaceMacros(url));
    }
}
