package com.bytedance.sdk.openadsdk.multipro.d;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalPrefsCacheTest {

    // The provider's path separator is a hidden string (blank in this build), so the path splits into characters:
    // "/t/k" names the value "k". A value written and read, then deleted, reads as absent ("null").
    @Test
    public void aDeletedValueIsNotReadAgain() {
        PrefsProvider provider = new PrefsProvider();
        provider.attach(RuntimeEnvironment.getApplication());
        Uri uri = Uri.parse("content://prefs/t/k");
        ContentValues values = new ContentValues();
        values.put("", "kept");

        provider.insert(uri, values);
        assertEquals("kept", provider.getType(uri));
        provider.delete(uri, null, null);

        assertEquals("null", provider.getType(uri));
    }
}
