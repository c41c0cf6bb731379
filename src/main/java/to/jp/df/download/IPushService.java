/*
 * Defines a cross-process binder interface for sending events and for reading or storing string
 * data, plus the Stub and Proxy2 that carry each call over a Parcel. A client gets an IPushService
 * from asInterface. In the same process that is the Stub object itself and calls are direct.
 * Otherwise Proxy2 writes the interface token and then each argument in a fixed order, and calls
 * transact with one of the TRANSACTION codes. Stub.onTransact on the serving side reads the same
 * fields in the same order, calls the concrete implementation, and writes the no-exception marker
 * and the result into the reply, which Proxy2 reads back.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.daltedex.lamech.push.model.LamechEvent;

import java.util.Map;

/**
 * Every method declares RemoteException because a call may cross into another process that can die
 * or fail partway through.
 */
public interface IPushService extends IInterface {

    /**
     * This is the base for the serving side: an implementation extends Stub and supplies the
     * interface methods, and the binder framework routes incoming transactions to onTransact.
     */
    abstract class Stub extends Binder implements IPushService {
        /**
         * Every incoming call is checked against this token, so proxies must write the same string
         * with writeInterfaceToken or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = StringDecoder.decode("");

        public Stub() {
            // Registers this object under the descriptor string, so queryLocalInterface on this
            // binder in the same process returns it instead of a proxy.
            this.attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder belongs to this
         * process and implements IPushService. Otherwise it returns a new Proxy2 wrapping the
         * binder, so callers need not know which side they are on.
         */
        public static IPushService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps another local interface registered under the same
            // descriptor from being cast to IPushService.
            if (((iin != null) && (iin instanceof IPushService))) {
                return ((IPushService) iin);
            }
            return new Proxy2(obj);
        }

        /**
         * Decodes one call. The code picks the method, each branch reads arguments in exactly the
         * order the matching Proxy2 method wrote them, and returning true reports the code as
         * handled. A mismatch in order or type between the two sides would read the wrong bytes.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query, and this is the only branch that skips
                // enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_sendEvent: {
                    // Rejects the call unless the caller's token equals the descriptor, and every
                    // later branch repeats this as its first step.
                    data.enforceInterface(descriptor);
                    // A leading int flags whether a LamechEvent follows. 0 means the argument is
                    // null, and any other value means the event is rebuilt through its CREATOR.
                    LamechEvent _arg0 = ((0 != data.readInt()) ? LamechEvent.CREATOR.createFromParcel(data) : null);
                    // Booleans travel as ints, so any non-zero value reads as true.
                    boolean _arg1 = (0 != data.readInt());
                    boolean _result = this.sendEvent(_arg0, _arg1);
                    // The no-exception marker must be written before the result because the proxy
                    // calls readException before reading any value.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getToken: {
                    data.enforceInterface(descriptor);
                    // Getter branches take no arguments, so after the interface check they only
                    // call the method and write back its string, which may be null.
                    String _result = this.getToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                    data.enforceInterface(descriptor);
                    String _result = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppId: {
                    data.enforceInterface(descriptor);
                    String _result = this.getAppId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getChannel: {
                    data.enforceInterface(descriptor);
                    String _result = this.getChannel();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface(descriptor);
                    String _result = this.getUserId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_query: {
                    data.enforceInterface(descriptor);
                    // Two strings are read in the order the proxy wrote them, then passed to query
                    // as its two arguments.
                    String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    String _result = this.query(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(descriptor);
                    String _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSdkVersion: {
                    data.enforceInterface(descriptor);
                    String _result = this.getSdkVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPackageName: {
                    data.enforceInterface(descriptor);
                    String _result = this.getPackageName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getProcessName: {
                    data.enforceInterface(descriptor);
                    String _result = this.getProcessName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getRegion: {
                    data.enforceInterface(descriptor);
                    String _result = this.getRegion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_storeMap: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    // The map is read with the class loader of this object's runtime class, which
                    // determines which classes the values inside it can be rebuilt as.
                    Map _arg2 = data.readHashMap(getClass().getClassLoader());
                    this.storeMap(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // storeMap has no return value, so the reply carries only the no-exception
                    // marker.
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which covers the framework's own
            // transaction codes and otherwise reports the call as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IPushService {
            /**
             * Holds the binder of the serving side, which asBinder returns in place of this proxy.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, then a presence flag of 1 or 0 with the event following a 1, then
             * the urgent flag as 1 or 0. This layout must stay in step with the
             * TRANSACTION_sendEvent branch of onTransact.
             */
            @Override
            public boolean sendEvent(LamechEvent document, boolean urgent) throws RemoteException {
                // Parcels come from a shared pool and are given back in the finally block, so they
                // are returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    if ((document != null)) {
                        _data.writeInt(1);
                        document.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((urgent) ? (1) : (0)));
                    remote.transact(TRANSACTION_sendEvent, _data, _reply, 0);
                    // Re-throws on this side any exception the service wrote into the reply,
                    // before any result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // This line is reached only when nothing was thrown, so _result is set by this
                // point.
                return _result;
            }

            /**
             * Each getter below follows one shape: token only, a synchronous transact with its own
             * code, readException, then one string read from the reply.
             */
            @Override
            public java.lang.String getToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getToken, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getAppId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getAppId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getChannel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getUserId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String query(java.lang.String namespace, java.lang.String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    _data.writeString(namespace);
                    _data.writeString(key);
                    // namespace is written before key, matching the order onTransact reads its two
                    // strings into query, and a transact with flags 0 blocks until the reply is
                    // written.
                    remote.transact(TRANSACTION_query, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getSdkVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getSdkVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getPackageName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getPackageName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getProcessName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getRegion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_getRegion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The map goes through writeMap, so its keys and values must be types Parcel can
             * write. The reply is only checked for an exception.
             */
            @Override
            public void storeMap(String namespace, String key, Map hashMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    _data.writeString(namespace);
                    _data.writeString(key);
                    _data.writeMap(hashMap);
                    remote.transact(TRANSACTION_storeMap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION. The client and service processes must use
         * the same numbering, because the code alone identifies the method in a transaction.
         */
        static final int TRANSACTION_sendEvent = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getToken = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAppId = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getChannel = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getUserId = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_query = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getSdkVersion = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getPackageName = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getProcessName = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getRegion = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_storeMap = (IBinder.FIRST_CALL_TRANSACTION + 12);
    }

    /**
     * Returns the service's boolean outcome for the event. A null event is allowed and arrives as
     * null on the service side.
     */
    boolean sendEvent(LamechEvent document, boolean urgent) throws RemoteException;

    String getToken() throws RemoteException;

    String getDeviceId() throws RemoteException;

    String getAppId() throws RemoteException;

    String getChannel() throws RemoteException;

    String getUserId() throws RemoteException;

    /**
     * Across processes the two strings reach the implementation in argument order, namespace
     * first.
     */
    String query(String namespace, String question) throws RemoteException;

    String getVersion() throws RemoteException;

    String getSdkVersion() throws RemoteException;

    String getPackageName() throws RemoteException;

    String getProcessName() throws RemoteException;

    String getRegion() throws RemoteException;

    /**
     * When the call crosses processes, the implementation receives a HashMap newly read from the
     * parcel, not the caller's instance.
     */
    void storeMap(String namespace, String key, Map hashModel) throws RemoteException;
}
