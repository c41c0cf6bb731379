package com.kwad.sdk.core.ipc.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Binder proxy for a remote identity query that sends three strings and returns one. queryIdentity
 * writes the interface token and then packageName, hash and regex in that order. It sends
 * transaction code 1 synchronously and returns the string reply, or null when anything fails.
 */
public interface IIdentityService extends IInterface {

    String queryIdentity(String packageName, String hash, String regex);


    public static final class IdentityServiceProxy implements IIdentityService {
        private IBinder binder;

        public IdentityServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public String queryIdentity(String packageName, String hash, String regex) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                // Parcel values are read by position, so the write order here must match what the
                // service expects. Swapping two writes would swap their meaning.
                data.writeString(packageName);
                // A null hash, as signatureHash can produce, is written as a null string rather
                // than failing.
                data.writeString(hash);
                data.writeString(regex);
                binder.transact(1, data, reply, 0);
                // A reported remote exception is rethrown here and caught below, so the method
                // returns null.
                reply.readException();
                return reply.readString();
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            } finally {
                data.recycle();
                reply.recycle();
            }

            // Reached only after a caught exception.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }

}
