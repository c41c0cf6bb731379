/*
 * Declares a Binder interface for controlling a push service across processes, together with both
 * halves that carry it. RemotePushServiceStub is the receiving side: a concrete service subclasses
 * it, and onTransact reads each incoming Parcel, checks the interface token and calls the matching
 * abstract method. Proxy2 is the calling side: each method writes the token and arguments into a
 * Parcel, makes a blocking transact with the matching code, and rethrows any exception the service
 * reported. Both sides must use the same TRANSACTION_ codes and must write and read arguments in
 * the same order. asInterface chooses between the local object and a proxy.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.daltedex.lamech.push.model.LamechEvent;

import java.util.List;

/**
 * Every method declares RemoteException, which callers receive when the binder call fails, for
 * example because the far process has died.
 */
public interface RemotePushService extends IInterface {
   void registerCallback( IPushService callback) throws RemoteException;

   void start() throws RemoteException;

   void stop() throws RemoteException;

   void resume() throws RemoteException;

   List<LamechEvent> getEvents() throws RemoteException;

   void subscribeWithCallback( String lamech, String lamech2, IRemoteService2 remoteService2) throws RemoteException;

   void subscribe( String eventId) throws RemoteException;

   void unsubscribe( String eventId) throws RemoteException;

   void trackEvent( String eventId) throws RemoteException;

   void setProperty( String key, String value) throws RemoteException;

   void refresh() throws RemoteException;

   void pause() throws RemoteException;

   void removeEvent( String eventId) throws RemoteException;

   /**
    * Abstract: the service supplies the interface methods, and this class supplies only the binder
    * dispatch and the proxy.
    */
   public abstract static class RemotePushServiceStub extends Binder implements RemotePushService {
      /**
       * The interface token that enforceInterface checks and that INTERFACE_TRANSACTION returns; a
       * caller's token must equal it, or the transaction is rejected.
       */
      private static final String DESCRIPTOR = StringCipher.decode("");

      /**
       * attachInterface registers this object under the descriptor, which lets queryLocalInterface
       * in asInterface return it directly within the same process.
       */
      public RemotePushServiceStub() {
         this.attachInterface(this, StringCipher.decode(""));
      }

      /**
       * Cast an IBinder object into an RemotePushService interface,
       * generating a proxy if needed.
       */
      public static RemotePushService asInterface( IBinder obj) {
         if (obj == null) {
            return null;
         }
         // In the same process, queryLocalInterface returns the stub itself and calls skip
         // marshalling; across processes it returns null, and a Proxy2 wraps the raw binder.
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         if (((iin != null)) && ((iin instanceof RemotePushService))) {
            return ((RemotePushService) iin);
         }
         return new RemotePushService.RemotePushServiceStub.Proxy2(obj);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case reads arguments in the order the proxy wrote them, calls the method, then writes
       * the no-exception header before any result, which is the layout readException on the proxy
       * expects.
       */
      @Override
      public boolean onTransact(int code,  Parcel data,  Parcel reply, int flags) throws RemoteException {
         switch (code) {
            // Answers a caller asking which interface this binder implements.
            case INTERFACE_TRANSACTION: {
               reply.writeString(DESCRIPTOR);
               return true;
            }
            // The callback arrives as a raw binder and is turned back into an IPushService before
            // the call.
            case TRANSACTION_registerCallback: {
               data.enforceInterface(DESCRIPTOR);
               IPushService _arg0;
               _arg0 = IPushService.Stub.asInterface(data.readStrongBinder());
               this.registerCallback(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_start: {
               data.enforceInterface(DESCRIPTOR);
               this.start();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_stop: {
               data.enforceInterface(DESCRIPTOR);
               this.stop();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_resume: {
               data.enforceInterface(DESCRIPTOR);
               this.resume();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_getEvents: {
               data.enforceInterface(DESCRIPTOR);
               // The list is written after the no-exception header because the proxy reads the
               // header first and the list second.
               List<LamechEvent> _result = this.getEvents();
               reply.writeNoException();
               reply.writeTypedList(_result);
               return true;
            }
            // Reads two strings and then a binder, in the order the proxy wrote them; reading any
            // of them out of order would misalign every read after it.
            case TRANSACTION_subscribeWithCallback: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0;
               _arg0 = data.readString();
               String _arg1;
               _arg1 = data.readString();
               IRemoteService2 _arg2;
               _arg2 = IRemoteService2.Stub.asInterface(data.readStrongBinder());
               this.subscribeWithCallback(_arg0, _arg1, _arg2);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_subscribe: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0;
               _arg0 = data.readString();
               this.subscribe(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_unsubscribe: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0;
               _arg0 = data.readString();
               this.unsubscribe(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_trackEvent: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0;
               _arg0 = data.readString();
               this.trackEvent(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setProperty: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0;
               _arg0 = data.readString();
               String _arg1;
               _arg1 = data.readString();
               this.setProperty(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_refresh: {
               data.enforceInterface(DESCRIPTOR);
               this.refresh();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_pause: {
               data.enforceInterface(DESCRIPTOR);
               this.pause();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_removeEvent: {
               data.enforceInterface(DESCRIPTOR);
               String _arg0;
               _arg0 = data.readString();
               this.removeEvent(_arg0);
               reply.writeNoException();
               return true;
            }
         }
         // Codes not handled above go to Binder's default handling, which covers system codes and
         // returns false for unknown ones.
         return super.onTransact(code, data, reply, flags);
      }

      static class Proxy2 implements RemotePushService {
         private IBinder remote;

         Proxy2( IBinder remoteBinder) {
            this.remote = remoteBinder;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void registerCallback( IPushService callback) throws RemoteException {
            // Parcels are taken from a pool with obtain and returned in finally, even when
            // transact or readException throws.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               // A null callback is sent as a null binder instead of failing here.
               _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
               // Flags 0 makes this a two-way call: the calling thread blocks until the service
               // replies.
               this.remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
               // Rethrows an exception the service side recorded in the reply; without this call,
               // service-side failures would go unnoticed by the caller.
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void start() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               this.remote.transact(TRANSACTION_start, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void stop() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               this.remote.transact(TRANSACTION_stop, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void resume() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               this.remote.transact(TRANSACTION_resume, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public List<LamechEvent> getEvents() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            List<LamechEvent> _result;
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               this.remote.transact(TRANSACTION_getEvents, _data, _reply, 0);
               _reply.readException();
               // createTypedArrayList uses LamechEvent.CREATOR to rebuild each entry that
               // writeTypedList wrote on the stub side.
               _result = _reply.createTypedArrayList(LamechEvent.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            // _result is assigned only inside try; if anything throws, the method exits before
            // reaching this line.
            return _result;
         }

         @Override
         public void subscribeWithCallback( String lamech, String lamech2,  IRemoteService2 remoteService2) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               // Written in the order onTransact reads them: the two strings first, then the
               // callback binder.
               _data.writeString(lamech);
               _data.writeString(lamech2);
               _data.writeStrongBinder((remoteService2 != null ? remoteService2.asBinder() : null));
               this.remote.transact(TRANSACTION_subscribeWithCallback, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void subscribe( String eventId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               _data.writeString(eventId);
               this.remote.transact(TRANSACTION_subscribe, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void unsubscribe( String eventId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               _data.writeString(eventId);
               this.remote.transact(TRANSACTION_unsubscribe, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void trackEvent( String eventId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               _data.writeString(eventId);
               this.remote.transact(TRANSACTION_trackEvent, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void setProperty( String key,  String value) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               // Key first, then value, matching the stub's read order for
               // TRANSACTION_setProperty.
               _data.writeString(key);
               _data.writeString(value);
               this.remote.transact(TRANSACTION_setProperty, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Like start, stop, resume and pause, this sends only the interface token and waits for
          * the reply.
          */
         @Override
         public void refresh() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               this.remote.transact(TRANSACTION_refresh, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void pause() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               this.remote.transact(TRANSACTION_pause, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void removeEvent( String eventId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(StringCipher.decode(""));
               _data.writeString(eventId);
               this.remote.transact(TRANSACTION_removeEvent, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }
      }

      /**
       * Codes start at FIRST_CALL_TRANSACTION and rise by one per method in declaration order; for
       * example, getEvents is FIRST_CALL_TRANSACTION + 4. Both ends must agree, so renumbering
       * breaks callers built against the old numbers.
       */
      static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION);
      static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 1);
      static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 2);
      static final int TRANSACTION_resume = (IBinder.FIRST_CALL_TRANSACTION + 3);
      static final int TRANSACTION_getEvents = (IBinder.FIRST_CALL_TRANSACTION + 4);
      static final int TRANSACTION_subscribeWithCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
      static final int TRANSACTION_subscribe = (IBinder.FIRST_CALL_TRANSACTION + 6);
      static final int TRANSACTION_unsubscribe = (IBinder.FIRST_CALL_TRANSACTION + 7);
      static final int TRANSACTION_trackEvent = (IBinder.FIRST_CALL_TRANSACTION + 8);
      static final int TRANSACTION_setProperty = (IBinder.FIRST_CALL_TRANSACTION + 9);
      static final int TRANSACTION_refresh = (IBinder.FIRST_CALL_TRANSACTION + 10);
      static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 11);
      /**
       * removeEvent has the highest offset, 12, so a new method can take 13 without shifting any
       * existing code.
       */
      static final int TRANSACTION_removeEvent = (IBinder.FIRST_CALL_TRANSACTION + 12);
   }
}
