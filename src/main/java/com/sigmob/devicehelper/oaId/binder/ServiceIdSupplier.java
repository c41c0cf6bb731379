/*
 * Binder interface for fetching one service id string, with a Stub base for an in-process
 * implementation and a Proxy2 client that sends transaction code 1 with the decoded interface
 * token. The Stub constructor registers the object under the descriptor, so queryLocalInterface on
 * it finds the object. Proxy2 logs any failure and returns null.
 */
package com.sigmob.devicehelper.oaId.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.sigmob.logger.SigmobLog;

import to.jp.df.download.StringDecoder;

public interface ServiceIdSupplier extends IInterface {
    String getServiceId();

    public static abstract class Stub extends Binder implements ServiceIdSupplier {
        public Stub() {
            attachInterface(this, StringDecoder.decode(""));
        }

        public ServiceIdSupplier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            if (localInterface == null) {
                return null;
            }
            return new Proxy2(binder);
        }
    }

    /**
     * Proxy2 is declared at interface level, so it can be created around a binder without going
     * through Stub.
     */
    public class Proxy2 implements ServiceIdSupplier {
        private IBinder remote;

        public Proxy2(IBinder binder) {
            this.remote = binder;
        }

        @Override // com.sigmob.devicehelper.oaId.binder.ServiceIdSupplier
        public String getServiceId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(""));
                // Code 1 is the only call; an exception read from the reply ends up in the catch
                // just like a transport failure and yields null.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                reply.recycle();
                data.recycle();
                SigmobLog.e(e.getMessage());
                return result;
            }
            reply.recycle();
            data.recycle();
            return result;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
