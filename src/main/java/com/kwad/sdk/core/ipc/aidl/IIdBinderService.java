package com.kwad.sdk.core.ipc.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Declares a binder interface whose proxy fetches a string ID with transaction code 1, sending
 * only the interface token. The interface declares no methods itself, so getId is reachable only
 * through the IdBinderProxy type.
 */
public interface IIdBinderService extends IInterface {

    class IdBinderProxy implements IIdBinderService {
        private IBinder binder;

        public IdBinderProxy(IBinder binder) {
            this.binder = binder;
        }

        public String getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                // A null binder, as passed after a timed-out bind, throws here. The exception is
                // caught below and getId returns null.
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Exception ex) {
                AdLogger.printStackTrace(ex);
            } finally {
                // Both parcels are returned to the pool whether the call succeeded or threw.
                reply.recycle();
                data.recycle();
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }

}
