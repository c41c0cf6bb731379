package com.kwad.sdk.core.deviceid.reader;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassServiceReaderTest {

    // The binding is accepted, but its connection is posted to the main looper, which does not run here: the
    // id service never connects, so the read has to give up instead of waiting for it.
    @Test
    public void aServiceThatNeverConnectsEndsTheRead() throws Exception {
        ClassServiceReader reader = new ClassServiceReader(RuntimeEnvironment.getApplication());
        Thread read = new Thread(reader::readId);
        read.setDaemon(true);
        read.start();

        read.join(20000);

        assertFalse(read.isAlive());
    }
}
