package com.kwad.sdk.core.ipc.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Binder proxy whose getId sends only the interface token with transaction code 3 and reads a
 * string reply. The interface declares no methods, so the call is available only on
 * IdProviderProxy.
 */
public interface IIdProvider extends IInterface {

    public static final class IdProviderProxy implements IIdProvider {
        private IBinder binder;

        public IdProviderProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                // Flag 0 makes the call synchronous, so reply is filled by the time transact
                // returns.
                binder.transact(3, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            } finally {
                data.recycle();
                reply.recycle();
            }
            // Reached only when an exception was caught, so a failed call yields null.
            return null;
        }
    }
}
