package com.sigmob.devicehelper.oaId.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The identifier services' client proxies, talking to a local binder in the place of the device's service. */
@RunWith(RobolectricTestRunner.class)
public class IdServiceProxyTest {

    @Test
    public void serviceThatReportsSupportIsSupported() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };

        assertTrue(new OpenIdControl.Stub.Proxy2(service).isSupported());
    }

    // A service that answers the call with an error: the parcels go back to the pool once, not twice.
    @Test
    public void failedCallRecyclesItsParcelsOnce() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeException(new SecurityException("not allowed"));
                return true;
            }
        };

        assertNull(new TrackingSupplier.Proxy2(service).getTrackingId());
        assertEquals(0, ShadowLog.getLogsForTag("Parcel").size());
    }
}
