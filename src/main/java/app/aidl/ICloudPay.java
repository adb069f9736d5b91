/*
 * Defines a one-method binder interface that sends a request string to a service and gets a reply
 * string back, in the usual AIDL layout. Stub.asInterface turns an IBinder into an ICloudPay. A
 * binder living in this process is returned as itself, and any other is wrapped in a Proxy.
 * Proxy.execute writes the descriptor and the request into a Parcel and makes a synchronous
 * transaction, then reads either a remote exception or the reply string.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudPay extends IInterface {
    String execute(String request);

    abstract class Stub extends Binder implements ICloudPay {

        public static final int transactionCode = 0;

        // A binder from this process is used directly; a remote one is wrapped in a Proxy.
        public static ICloudPay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder created in this process and
            // attached under this same descriptor; a binder from another process gives null and
            // falls through to Proxy.
            IInterface local = obj.queryLocalInterface("com.brarovik.abrbegift.aidl.ICloudPay");
            if (local instanceof ICloudPay) {
                return (ICloudPay) local;
            }
            return new Proxy(obj);
        }

        public static final class Proxy implements ICloudPay {

            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final String execute(String request) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;

                try {
                    // The token has to match the descriptor the receiving side checks, which is
                    // why it repeats the string used in asInterface.
                    data.writeInterfaceToken("com.brarovik.abrbegift.aidl.ICloudPay");
                    data.writeString(request);

                    // A failed transact is not handled; the reply is read regardless.
                    if (!remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)) {
                        int unused = transactionCode;
                    }

                    // readException must come before readString because it throws whatever the
                    // service reported ahead of the reply.
                    reply.readException();
                    result = reply.readString();
                } catch (RemoteException e) {
                    throw Proxy.<RuntimeException>throwUnchecked(e);
                } finally {
                    // Both parcels are recycled on every path, including a thrown exception, so
                    // neither may be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException throwUnchecked(Throwable error) throws T {
                // The cast to T is erased at run time, so the original RemoteException is thrown
                // unchanged even though T is inferred as RuntimeException at the call site.
                throw (T) error;
            }
        }

    }

}
