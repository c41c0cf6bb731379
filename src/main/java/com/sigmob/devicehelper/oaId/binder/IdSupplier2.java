/*
 * Client-only Binder proxy that asks a remote service for one OAID string, using transaction code
 * 3 and the decoded interface token. No Stub is defined, so callers wrap an IBinder they already
 * hold in Proxy2 directly.
 */
package com.sigmob.devicehelper.oaId.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.sigmob.logger.SigmobLog;

import to.jp.df.download.StringDecoder;

public interface IdSupplier2 extends IInterface {


    String getOaid();


    final class Proxy2 implements IdSupplier2 {
        private IBinder remote;


        public Proxy2(IBinder remote2) {
            this.remote = remote2;
        }


        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                this.remote.transact(3, data, reply, 0);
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
    }
}
