/*
 * Declares a Binder interface for registering and unregistering an OAIDCallback with a remote
 * service, plus a client-side Proxy2 that marshals each call over a held IBinder. Each proxy call
 * writes the interface token and the callback as a strong binder into a Parcel. It then sends the
 * Parcel with a fixed transaction code and checks the reply for a remote exception, dropping any
 * failure silently.
 */
package xyz.calretra.common.v2.dev.oaid.sm.honor.identifier.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IOAIDService extends IInterface {
   void registerCallback(OAIDCallback callback);

   void unregisterCallback(OAIDCallback callback);

   abstract class Stub extends Binder implements IOAIDService {
      /**
       * Zero is the same flag value passed to transact below, meaning a two-way call that waits
       * for the reply.
       */
      public static final int NO_OPTIONS = 0;


      public static class Proxy2 implements IOAIDService {
         public IBinder remote;
         public Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public void registerCallback(OAIDCallback callback) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
               Object binder = null;
               if (callback != null) {
                  // The callback must be an OAIDCallback.CallbackStub. Any other implementation
                  // throws ClassCastException, which the catch below swallows so nothing is sent,
                  // while a null callback writes a null binder.
                  binder = (OAIDCallback.CallbackStub)callback;
               }

               data.writeStrongBinder((IBinder)binder);
               // Transaction code 3 registers and unregisterCallback uses 2; these codes and the
               // interface token must match what the remote side expects.
               this.remote.transact(3, data, reply, 0);
               // Rethrows any exception the remote side wrote into the reply, which is then caught
               // and dropped like transport errors.
               reply.readException();
            } catch (Exception e) {

            } finally {
               // Both parcels come from Parcel.obtain's pool and are recycled on every path,
               // including after a caught exception.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void unregisterCallback(OAIDCallback callback) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
               Object binder = null;
               if (callback != null) {
                  binder = (OAIDCallback.CallbackStub)callback;
               }

               data.writeStrongBinder((IBinder)binder);
               // Same marshalling as registerCallback, differing only in transaction code 2.
               this.remote.transact(2, data, reply, 0);
               reply.readException();
            } catch (Exception e) {

            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
