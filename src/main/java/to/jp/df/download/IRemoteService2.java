/*
 * Binder interface with two no-argument calls, runTask and cancelTask. Stub is the service side:
 * onTransact checks the interface token and maps codes 1 and 2 to the two methods. Proxy2 is the
 * client side, writing the token, sending the matching transaction code and rethrowing any remote
 * exception carried in the reply. asInterface returns the local object when caller and service
 * share a process, otherwise a Proxy2 around the binder.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService2 extends IInterface {
	abstract class Stub extends Binder implements IRemoteService2 {
		private static final java.lang.String DESCRIPTOR = StringDecoder.decode("");

		public Stub() {
			// The descriptor attached here must equal DESCRIPTOR, or asInterface in the same
			// process never finds the local object and falls back to a proxy.
			this.attachInterface(this, StringDecoder.decode(""));
		}

		public static IRemoteService2 asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && iin instanceof IRemoteService2)) {
				return (IRemoteService2) iin;
			}
			return new Proxy2(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Literal 1 equals TRANSACTION_runTask because FIRST_CALL_TRANSACTION is 1, and 2
			// equals TRANSACTION_cancelTask; changing one side alone breaks the pairing.
			case 1: {
				data.enforceInterface(DESCRIPTOR);
				this.runTask();
				reply.writeNoException();
				return true;
			}
			case 2: {
				data.enforceInterface(DESCRIPTOR);
				this.cancelTask();
				reply.writeNoException();
				return true;
			}
			default: {
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		static class Proxy2 implements IRemoteService2 {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void runTask() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// This token is what enforceInterface checks on the Stub side; a mismatch
					// makes the call fail there.
					_data.writeInterfaceToken(StringDecoder.decode(""));
					remote.transact(Stub.TRANSACTION_runTask, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Parcels come from a pool and are recycled in finally so a failed transact
					// still returns them.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void cancelTask() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(StringDecoder.decode(""));
					remote.transact(Stub.TRANSACTION_cancelTask, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_runTask = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_cancelTask = IBinder.FIRST_CALL_TRANSACTION + 1;
	}

	void runTask()
			throws RemoteException;

	void cancelTask()
			throws RemoteException;
}
