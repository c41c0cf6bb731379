/*
 * Client-side Binder proxy for a remote service that reports whether an OAID is supported, returns
 * it, and can reset it. Stub holds no receiving logic and serves only to contain Proxy2, which
 * sends each call with the decoded interface token and a fixed transaction code: 2 for support, 3
 * for the id and 6 for reset. Callers build a Proxy2 around an IBinder they obtained themselves.
 */
package com.sigmob.devicehelper.oaId.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.sigmob.logger.SigmobLog;

import to.jp.df.download.StringDecoder;

public interface OpenIdControl extends IInterface {
    boolean isSupported();

    String getOaid();

    boolean isTrackingDisabled();

    void reset();

    public static abstract class Stub extends Binder implements OpenIdControl {

        public static class Proxy2 implements OpenIdControl {
            private IBinder remote;

            /**
             * Keeps the binder that every call transacts on; asBinder hands it back unchanged.
             */
            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.sigmob.devicehelper.oaId.binder.OpenIdControl
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Code 2 asks whether the service supports the id; a non-zero int in the reply
                    // means yes.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        reply.recycle();
                        data.recycle();
                        result = true;
                    }
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    SigmobLog.e(e.getMessage());
                }
                return result;
            }

            @Override  // com.sigmob.devicehelper.oaId.binder.OpenIdControl
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Code 3 returns the id string; any failure yields null after both Parcels are
                    // recycled.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    return result;
                }
                reply.recycle();
                data.recycle();
                return result;
            }

            @Override // com.sigmob.devicehelper.oaId.binder.OpenIdControl
            public boolean isTrackingDisabled() {
                // Answered locally, without contacting the service.
                return false;
            }

            @Override // com.sigmob.devicehelper.oaId.binder.OpenIdControl
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Code 6 carries no arguments and no result; only the exception header is
                    // read, and a remote error ends the call quietly.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    return;
                }
                reply.recycle();
                data.recycle();
            }
        }
    }
}
