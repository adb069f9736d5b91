/*
 * Defines a Binder interface for payment operations, each taking one string request and returning
 * one string reply, plus a cancel call and a callback registration. It also holds a service-side
 * stub and a client-side proxy. A client wraps a remote IBinder with asInterface. Each proxy call
 * writes the interface token and its arguments into a Parcel, sends them under a fixed transaction
 * code, and reads the reply. On the service side, onTransact checks the token, dispatches by the
 * same code to the abstract methods, and writes the result back. The codes and token must match on
 * both sides, and a process-wide default implementation can be stored once in a static field.
 */
package com.brarovik.tptp.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Seven of the operations exchange opaque strings that this layer never inspects. cancelRequest
 * returns a boolean, and addProcedureCallback returns nothing.
 */
public interface CloudPay extends IInterface {
    void addProcedureCallback(CloudPayCallback cloudPayCallback);

    String balanceQuery(String str);

    boolean cancelRequest(String str);

    String getPOSInfo(String str);

    String payCash(String str);

    String printLast(String str);

    String refund(String str);

    String settle(String str);

    String transact(String str);

    /**
     * The service subclasses this stub and implements the operations. The constructor registers
     * this object under DESCRIPTOR, so queryLocalInterface in the same process finds it and calls
     * skip Parcel marshalling.
     */
    public static abstract class CloudPayStub extends Binder implements CloudPay {
        /**
         * The proxy writes this string as the interface token, and enforceInterface in onTransact
         * checks it, so both sides must use exactly the same value.
         */
        private static final String DESCRIPTOR = "com.brarovik.tptp.aidl.ICloudPay";
        /**
         * These are wire codes shared by the proxy and onTransact. If a value changes on only one
         * side, calls go to the wrong method: a proxy sending 7, for example, reaches refund.
         */
        static final int TRANSACTION_addProcedureCallback = 8;
        static final int TRANSACTION_balanceQuery = 6;
        static final int TRANSACTION_cancelRequest = 9;
        static final int TRANSACTION_getPOSInfo = 2;
        static final int TRANSACTION_payCash = 1;
        static final int TRANSACTION_printLast = 5;
        static final int TRANSACTION_refund = 7;
        static final int TRANSACTION_settle = 4;
        static final int TRANSACTION_transact = 3;

        public CloudPayStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder has a local CloudPay registered in this
         * process, that object is returned directly; otherwise a new proxy is returned that
         * marshals every call over the binder.
         */
        public static CloudPay asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof CloudPay)) ? new CloudPayProxy(iBinder) : (CloudPay) queryLocalInterface;
        }

        public static CloudPay getDefaultImpl() {
            return CloudPayProxy.defaultImpl;
        }

        /**
         * Only the first non-null value is accepted. Passing null while the field is empty returns
         * false and changes nothing, and any call after a successful one throws
         * IllegalStateException.
         */
        public static boolean setDefaultImpl(CloudPay cloudPay) {
            if (CloudPayProxy.defaultImpl == null) {
                if (cloudPay != null) {
                    CloudPayProxy.defaultImpl = cloudPay;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // This special code asks for the interface name, and the stub answers with DESCRIPTOR
            // without running any operation.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            // Each case verifies the token and reads arguments in the order the proxy wrote them.
            // It then calls the implementation and writes a no-exception marker before the result,
            // which the proxy consumes with readException before reading the value.
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    String payCash = payCash(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(payCash);
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    String pOSInfo = getPOSInfo(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(pOSInfo);
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    String transact = transact(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(transact);
                    return true;
                case 4:
                    parcel.enforceInterface(DESCRIPTOR);
                    String settle = settle(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(settle);
                    return true;
                case 5:
                    parcel.enforceInterface(DESCRIPTOR);
                    String printLast = printLast(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(printLast);
                    return true;
                case 6:
                    parcel.enforceInterface(DESCRIPTOR);
                    String balanceQuery = balanceQuery(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(balanceQuery);
                    return true;
                case 7:
                    parcel.enforceInterface(DESCRIPTOR);
                    String refund = refund(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(refund);
                    return true;
                case 8:
                    parcel.enforceInterface(DESCRIPTOR);
                    // A null binder stays null. A binder from this process is used directly, and a
                    // remote one is wrapped in a callback proxy, so the implementation can call
                    // onResult the same way in both cases.
                    IBinder readStrongBinder = parcel.readStrongBinder();
                    CloudPayCallback cloudPayCallback;
                    if (readStrongBinder == null) {
                        cloudPayCallback = null;
                    } else {
                        IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.brarovik.tptp.aidl.ICloudPayCallback");
                        cloudPayCallback = (queryLocalInterface == null || !(queryLocalInterface instanceof CloudPayCallback)) ? new CloudPayCallback.CloudPayCallbackStub.CloudPayCallbackProxy(readStrongBinder) : (CloudPayCallback) queryLocalInterface;
                    }
                    addProcedureCallback(cloudPayCallback);
                    parcel2.writeNoException();
                    return true;
                case 9:
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean cancelRequest = cancelRequest(parcel.readString());
                    parcel2.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false. The proxy treats
                    // any nonzero value as true.
                    parcel2.writeInt(cancelRequest ? 1 : 0);
                    return true;
                default:
                    // Codes not listed above fall back to Binder's default handling.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        /**
         * Client-side implementation that holds the remote binder. Every call uses flag 0, so it
         * is synchronous and the caller blocks until the service replies.
         */
        public static final class CloudPayProxy implements CloudPay {
            public final IBinder remote;
            public static CloudPay defaultImpl;

            public CloudPayProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final void addProcedureCallback(CloudPayCallback cloudPayCallback) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    obtain.writeStrongBinder(cloudPayCallback != null ? cloudPayCallback.asBinder() : null);
                    this.remote.transact(TRANSACTION_addProcedureCallback, obtain, obtain2, 0);
                    // If the service reported an exception in the reply, it is rethrown here
                    // before anything else is read.
                    obtain2.readException();
                } catch (RemoteException e) {
                    // A RemoteException, for example from a dead service process, is rethrown
                    // unchanged even though the interface methods declare no checked exceptions.
                    throw rethrow(e);
                } finally {
                    // Both parcels go back to the pool on every path, including failures.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final String balanceQuery(String str) {
                return transactString(TRANSACTION_balanceQuery, str);
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final boolean cancelRequest(String str) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(TRANSACTION_cancelRequest, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final String getPOSInfo(String str) {
                return transactString(TRANSACTION_getPOSInfo, str);
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final String payCash(String str) {
                return transactString(TRANSACTION_payCash, str);
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final String printLast(String str) {
                return transactString(TRANSACTION_printLast, str);
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final String refund(String str) {
                return transactString(TRANSACTION_refund, str);
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final String settle(String str) {
                return transactString(TRANSACTION_settle, str);
            }

            @Override // com.brarovik.tptp.aidl.CloudPay
            public final String transact(String str) {
                return transactString(TRANSACTION_transact, str);
            }

            // Sends one string argument and reads one string result for the given transaction code.
            private String transactString(int code, String str) {
                // The write order, token then string, must match the stub's enforceInterface
                // followed by readString.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(code, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The unchecked cast to T makes the compiler accept throwing a checked exception
                // here. The RuntimeException return type exists only so callers can write throw
                // rethrow(e).
                throw (T) thrown;
            }
        }
    }
}
