/*
 * Defines a one-method Binder callback through which the payment service pushes an int and a
 * string back to its client. The stub is the receiving side and the proxy the sending side. The
 * stub checks the token, unpacks the int and then the string in the order the proxy writes them,
 * and calls onResult. Its DESCRIPTOR must equal the name that CloudPay's stub looks up when it
 * receives a callback binder, or the service always wraps the callback in a proxy.
 */
package com.brarovik.tptp.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CloudPayCallback extends IInterface {
    void onResult(int i, String str);

    public static abstract class CloudPayCallbackStub extends Binder implements CloudPayCallback {
        public static final int FLAG_NONE = 0;
        private static final String DESCRIPTOR = "com.brarovik.tptp.aidl.ICloudPayCallback";

        public CloudPayCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // This special code returns the interface name without calling onResult.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            // Code 1 is the only operation; any other code goes to Binder's default handler.
            if (i == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                // The int is read before the string, matching the proxy's write order.
                onResult(parcel.readInt(), parcel.readString());
                parcel2.writeNoException();
                return true;
            }
            return super.onTransact(i, parcel, parcel2, i2);
        }

        /**
         * The service side uses this proxy to reach a client's callback in another process. Calls
         * use flag 0, so onResult blocks until the client has handled it.
         */
        public static final class CloudPayCallbackProxy implements CloudPayCallback {
            public final IBinder remote;

            public CloudPayCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.brarovik.tptp.aidl.CloudPayCallback
            public final void onResult(int i, String str) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.brarovik.tptp.aidl.ICloudPayCallback");
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        int i2 = CloudPayCallbackStub.FLAG_NONE;
                    }
                    // Rethrows any exception that the client's onResult raised and reported in the
                    // reply.
                    obtain2.readException();
                } catch (RemoteException e) {
                    // A RemoteException, such as the client process having died, reaches the
                    // caller unchanged and undeclared.
                    throw rethrow(e);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
