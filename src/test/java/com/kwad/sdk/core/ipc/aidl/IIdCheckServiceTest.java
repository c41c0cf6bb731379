package com.kwad.sdk.core.ipc.aidl;

import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IIdCheckServiceTest {

    // An id service as its interface numbers its calls: 1 answers the id, 2 whether tracking is limited (0: not).
    @Test
    public void trackingIsAskedWithItsOwnCallAndReadAsTheServiceAnswers() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("device-id");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };

        assertTrue(new IIdCheckService.IdCheckProxy(service).isTrackingEnabled());
    }
}
