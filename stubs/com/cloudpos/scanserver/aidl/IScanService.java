// Stand-in for the AIDL interface of the scan service app (com.cloudpos.scanserver, another app):
// scan()/scanBarcode() block until a code is read and return it. Stub.Local is the stand-in service
// side: it answers with the code that a run hands it through Stub.Local.nextCode().
package com.cloudpos.scanserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public interface IScanService extends IInterface {
    ScanResult scan(ScanParameter parameter) throws RemoteException;

    ScanResult scanBarcode(ScanParameter parameter) throws RemoteException;

    abstract class Stub extends Binder implements IScanService {
        private static final String DESCRIPTOR = "com.cloudpos.scanserver.aidl.IScanService";
        static final int TRANSACTION_scan = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_scanBarcode = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IScanService) {
                return (IScanService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_scan || code == TRANSACTION_scanBarcode) {
                data.enforceInterface(DESCRIPTOR);
                ScanParameter parameter = data.readInt() != 0 ? ScanParameter.CREATOR.createFromParcel(data) : null;
                ScanResult result = code == TRANSACTION_scan ? scan(parameter) : scanBarcode(parameter);
                reply.writeNoException();
                reply.writeInt(1);
                result.writeToParcel(reply, 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The scanner side: each scan waits for the next code a run gives with nextCode(code).
         */
        public static class Local extends Stub {
            private static final LinkedBlockingQueue<String> codes = new LinkedBlockingQueue<>();

            public static void nextCode(String code) {
                codes.offer(code);
            }

            @Override
            public ScanResult scan(ScanParameter parameter) {
                try {
                    return new ScanResult(codes.take());
                } catch (InterruptedException e) {
                    return new ScanResult("");
                }
            }

            @Override
            public ScanResult scanBarcode(ScanParameter parameter) {
                return scan(parameter);
            }
        }

        private static final class Proxy implements IScanService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ScanResult scan(ScanParameter parameter) throws RemoteException {
                return call(TRANSACTION_scan, parameter);
            }

            @Override
            public ScanResult scanBarcode(ScanParameter parameter) throws RemoteException {
                return call(TRANSACTION_scanBarcode, parameter);
            }

            private ScanResult call(int code, ScanParameter parameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (parameter != null) {
                        data.writeInt(1);
                        parameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? ScanResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
