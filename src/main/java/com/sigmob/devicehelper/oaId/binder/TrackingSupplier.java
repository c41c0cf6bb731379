/*
 * Client-only Binder proxy for a remote service that returns a tracking id with code 1 and a
 * tracking-limit flag with code 2, each sent with the decoded interface token. Callers wrap an
 * IBinder they already hold in Proxy2; there is no Stub or asInterface.
 */
package com.sigmob.devicehelper.oaId.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.sigmob.logger.SigmobLog;

import to.jp.df.download.StringDecoder;

public interface TrackingSupplier extends IInterface{
    String getTrackingId();

    boolean isTrackingLimited();

    final class Proxy2 implements TrackingSupplier {
        /**
         * The binder every call transacts on; asBinder hands it back.
         */
        private IBinder remote;

        public Proxy2(IBinder remote2) {
            this.remote = remote2;
        }


        @Override
        public String getTrackingId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                // A failed call or an exception written by the service yields null after the
                // Parcels are recycled and the message is logged.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                data.recycle();
                reply.recycle();
                SigmobLog.e(e.getMessage());
                return result;
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public boolean isTrackingLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                // A reply of 0 maps to true and any other value to false; on failure the result
                // stays false.
                if (reply.readInt() == 0) {
                    result = true;
                }
            } catch (Throwable e) {
                data.recycle();
                reply.recycle();
                return result;
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
