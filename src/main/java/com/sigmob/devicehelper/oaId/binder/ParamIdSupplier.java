/*
 * Binder client that sends three string arguments to a remote service under transaction code 1 and
 * reads back one string. Stub.asInterface returns an in-process implementation registered under
 * the decoded descriptor when there is one, and otherwise a Proxy2 that goes through transact; a
 * null binder gives null.
 */
package com.sigmob.devicehelper.oaId.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.sigmob.logger.SigmobLog;

import to.jp.df.download.StringDecoder;

public interface ParamIdSupplier extends IInterface {

    public static abstract class Stub extends Binder implements ParamIdSupplier {
        public static ParamIdSupplier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            if (localInterface == null || !(localInterface instanceof ParamIdSupplier)) {
                return new Proxy2(binder);
            }
            return (ParamIdSupplier) localInterface;
        }

        public static class Proxy2 implements ParamIdSupplier {
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            /**
             * The three strings are written in argument order after the interface token, so the
             * service must read them in that same order. Any failure is logged and gives null, and
             * the finally block recycles both Parcels whether the call returns or throws.
             */
            public String getParamId(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    return null;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
