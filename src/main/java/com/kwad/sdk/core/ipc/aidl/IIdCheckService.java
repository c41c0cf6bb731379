package com.kwad.sdk.core.ipc.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Binder proxy for a remote service offering two calls on one binder: code 1 returns a string ID
 * and code 2 returns an integer flag. Both calls write only the interface token, check for a
 * reported remote exception, and then read the reply. Failures are logged and turned into default
 * values, false or null.
 */
public interface IIdCheckService extends IInterface {

    public static final class IdCheckProxy implements IIdCheckService {
        private IBinder binder;

        public IdCheckProxy(IBinder binder) {
            this.binder = binder;
        }

        /**
         * Returns true only when the service replies with 0. Any nonzero reply or any failure,
         * including a reported remote exception, gives false.
         */
        public boolean isTrackingEnabled() {
            boolean limit = false;

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                binder.transact(2, data, reply, 0);
                reply.readException();
                // For example, a reply of 0 makes limit true and a reply of 1 makes it false. If
                // an exception occurs first, the initial false stays.
                limit = reply.readInt() == 0;
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            } finally {
                data.recycle();
                reply.recycle();
            }

            return limit;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * Has the same request shape as isTrackingEnabled but uses code 1 and a string reply, and
         * returns null on any failure.
         */
        public String getId() {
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
                data.recycle();
                reply.recycle();
            }
            return null;
        }
    }
}
