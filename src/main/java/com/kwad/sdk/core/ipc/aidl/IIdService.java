package com.kwad.sdk.core.ipc.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Binder proxy for a remote service exposing getId. It writes the interface token and sends
 * transaction code 1 synchronously. A reported remote exception is rethrown into its own catch,
 * and the method returns the string reply, or null on failure.
 */
public interface IIdService extends IInterface {

    String getId();

    public static final class IdServiceProxy implements IIdService {
        private IBinder binder;

        public IdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public String getId() {
            // Both parcels come from the shared pool and must be recycled exactly once, which the
            // finally block does on every path.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            } finally {
                reply.recycle();
                data.recycle();
            }
            // Reached only after a caught exception, giving null to the caller.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
