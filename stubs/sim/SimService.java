// Stand-in for the AIDL interface of the system service app com.brarovik.wizarviewagentassistant
// (SystemExtApiService, another app on the terminal): mobile data per SIM slot and the time/time
// zone edit switches. Only the members the app calls, with Stub.asInterface and a binder proxy.
package sim;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SimService extends IInterface {
    boolean setMobileDataEnabled(int slot) throws RemoteException;

    void setTimeZoneEditable(boolean editable) throws RemoteException;

    void setTimeEditable(boolean editable) throws RemoteException;

    abstract class Stub extends Binder implements SimService {
        private static final String DESCRIPTOR = "com.brarovik.wizarviewagentassistant.SimService";
        static final int TRANSACTION_setMobileDataEnabled = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setTimeZoneEditable = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setTimeEditable = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SimService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SimService) {
                return (SimService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setMobileDataEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = setMobileDataEnabled(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_setTimeZoneEditable:
                    data.enforceInterface(DESCRIPTOR);
                    setTimeZoneEditable(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setTimeEditable:
                    data.enforceInterface(DESCRIPTOR);
                    setTimeEditable(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SimService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean setMobileDataEnabled(int slot) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(slot);
                    remote.transact(TRANSACTION_setMobileDataEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTimeZoneEditable(boolean editable) throws RemoteException {
                call(TRANSACTION_setTimeZoneEditable, editable);
            }

            @Override
            public void setTimeEditable(boolean editable) throws RemoteException {
                call(TRANSACTION_setTimeEditable, editable);
            }

            private void call(int code, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
