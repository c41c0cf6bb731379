/*
 * Defines a Binder interface for a vendor-level id, an app-level id (each also available for a
 * named package) and a limit flag, with both the receiving and the sending side of its wire
 * protocol. Stub.onTransact unpacks incoming calls by transaction code and dispatches them to the
 * abstract methods, while Proxy2 packs the same calls and sends them through a remote IBinder.
 * Both sides must agree on codes 1 to 5, on argument order and on the decoded descriptor; changing
 * any of these on one side breaks the other. Proxy methods catch failures and return null or
 * false.
 */
package com.sigmob.devicehelper.oaId.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sigmob.logger.SigmobLog;

import to.jp.df.download.StringDecoder;

/**
 * Methods are numbered on the wire: vendor id 1, app id 2, limit flag 3, vendor id for a package
 * 4, app id for a package 5.
 */
public interface IdProvider extends IInterface {
    String getVendorId();

    String getVendorIdFor(String packageName);

    String getAppId();

    String getAppIdFor(String packageName);

    boolean isLimitEnabled();

    public static abstract class Stub extends Binder implements IdProvider {
        /**
         * Returns the local implementation directly when the binder lives in this process and was
         * registered under the same descriptor; otherwise wraps it in a Proxy2 that goes through
         * transact. A null binder gives null.
         */
        public static IdProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            if (localInterface == null || !(localInterface instanceof IdProvider)) {
                return new Proxy2(binder);
            }
            return (IdProvider) localInterface;
        }

        @Override // android.os.Binder
        protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
            boolean limitEnabled;
            String descriptor = StringDecoder.decode("");
            String result;
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    result = getVendorId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    result = getAppId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    limitEnabled = isLimitEnabled();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy reads any
                    // non-zero value as true.
                    reply.writeInt(limitEnabled ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // Cases 4 and 5 read the package name argument that the proxy writes right
                    // after the interface token.
                    result = getVendorIdFor(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    result = getAppIdFor(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 1598968902:
                    // INTERFACE_TRANSACTION: answer with the descriptor
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Unknown codes fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each call obtains two pooled Parcels, writes the interface token and then
         * any argument, transacts synchronously with flags 0, and reads the exception header
         * before the result.
         */
        public static class Proxy2 implements IdProvider {
            private IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return null;
            }

            @Override // com.sigmob.devicehelper.oaId.binder.IdProvider
            public String getVendorId() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // This code must match the case in onTransact; 1 maps to getVendorId.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override  // com.sigmob.devicehelper.oaId.binder.IdProvider
            public String getVendorIdFor(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // The argument follows the token, in the order onTransact reads them.
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override // com.sigmob.devicehelper.oaId.binder.IdProvider
            public String getAppId() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAppIdFor(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeString(packageName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isLimitEnabled() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true; on failure the result stays false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
