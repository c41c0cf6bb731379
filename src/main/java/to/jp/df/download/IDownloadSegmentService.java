/*
 * Binder IPC contract with one call, verifySegment, which carries two longs and an IRemoteTrigger
 * callback and returns a boolean. Stub is the receiving side: it registers itself under the
 * descriptor from StringDecoder.decode(""), unpacks transaction 1 and forwards it to the
 * subclass's verifySegment. asInterface returns the local object when the binder is in the same
 * process and otherwise wraps it in Proxy2. Proxy2 writes the same arguments in the same order and
 * sends transaction 1. Descriptor and argument order must stay identical on both sides, or
 * enforceInterface rejects the call.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadSegmentService extends IInterface {

    boolean verifySegment(long nativeObject1, long nativeObject2, IRemoteTrigger binder3) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadSegmentService {

        public Stub() {
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * A null binder yields null. A same-process Stub is returned directly, so its calls skip
         * parceling entirely.
         */
        public static IDownloadSegmentService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            if (localInterface != null && localInterface instanceof IDownloadSegmentService)
                return (IDownloadSegmentService) localInterface;
            return new Proxy2(binder);
        }

        public boolean onTransact(int i, Parcel parcel1, Parcel parcel2, int i1)
                throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, parcel1, parcel2, i1);
                // This code is IBinder.INTERFACE_TRANSACTION. It answers descriptor queries with
                // the interface string.
                case 1598968902:
                    parcel2.writeString(StringDecoder.decode(""));
                    return true;
                case 1:
                    parcel1.enforceInterface(StringDecoder.decode(""));
                    // The two longs are read in the order Proxy2 writes them. The strong binder is
                    // turned back into an IRemoteTrigger, which is null if the caller sent none.
                    boolean flag = verifySegment(parcel1.readLong(), parcel1.readLong(), IRemoteTrigger.Stub.asInterface(parcel1.readStrongBinder()));
                    parcel2.writeNoException();
                    // The boolean travels as an int, 1 or 0.
                    parcel2.writeInt(flag ? 1 : 0);
                    return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IDownloadSegmentService {

            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public boolean verifySegment(long nativeObject1, long nativeObject2, IRemoteTrigger binder3) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag = true;
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(""));
                    parcel.writeLong(nativeObject1);
                    parcel.writeLong(nativeObject2);
                    IBinder iBinder = null;
                    // A null trigger is sent as a null binder, which the receiving Stub turns back
                    // into null.
                    if (binder3 != null) {
                        iBinder = binder3.asBinder();
                    }
                    parcel.writeStrongBinder(iBinder);
                    // Flag 0 makes a blocking two-way call. readException rethrows any exception
                    // the remote side reported before the result is read.
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    // Any nonzero reply maps to true; only 0 gives false.
                    if (i == 0)
                        flag = false;
                    return flag;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
