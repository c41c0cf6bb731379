/*
 * Binder interface in the AIDL pattern with a single call, compute, which takes two ints and
 * returns a long. Stub is the service side: onTransact checks the interface token, reads both
 * ints, then writes the no-exception marker and the result. Proxy2 is the client side and writes
 * the token and ints in the same order. asInterface returns the local object when the binder is in
 * this process, and otherwise wraps the binder in Proxy2.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

	abstract class Stub extends Binder implements IRemoteService {
		public Stub() {
			// Registers this stub under the descriptor so that queryLocalInterface can find it
			// within the process.
			attachInterface(this, StringDecoder.decode(""));
		}

		public static IRemoteService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(""));
			// A local match skips parceling entirely.
			if (iInterface != null && iInterface instanceof IRemoteService) {
				return (IRemoteService) iInterface;
			}

			return new Proxy2(binder);
		}

		@Override 
		public IBinder asBinder() {
			return this;
		}

		@Override 
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_CHECK_PARAM: {
					data.enforceInterface(StringDecoder.decode(""));
					// The read order must match Proxy2.compute: userId first, then packageHash.
					long result = compute(data.readInt(), data.readInt());
					reply.writeNoException();
					reply.writeLong(result);
					return true;
				}

				// Answers descriptor queries with the same decoded descriptor string.
				case INTERFACE_TRANSACTION: {
					reply.writeString(StringDecoder.decode(""));
					return true;
				}

				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		static class Proxy2 implements IRemoteService {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override 
			public IBinder asBinder() {
				return remote;
			}

			@Override 
			public long compute(int userId, int packageHash) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				long result;

				try {
					data.writeInterfaceToken(StringDecoder.decode(""));
					data.writeInt(userId);
					data.writeInt(packageHash);
					remote.transact(TRANSACTION_CHECK_PARAM, data, reply, 0);
					reply.readException();
					result = reply.readLong();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}
	}

	long compute(int userId, int packageHash) throws RemoteException;

	/**
	 * The first user transaction code, which the stub and the proxy share.
	 */
	int TRANSACTION_CHECK_PARAM = IBinder.FIRST_CALL_TRANSACTION + 0;
}
