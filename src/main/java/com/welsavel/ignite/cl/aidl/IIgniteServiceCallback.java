package com.welsavel.ignite.cl.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that the Ignite service calls back through (AIDL shape): one string per call.
 */
public interface IIgniteServiceCallback extends IInterface {
    void onSuccess(String message) throws RemoteException;

    void onError(String message) throws RemoteException;

    void onProgress(String message) throws RemoteException;

    void onScheduled(String jobId) throws RemoteException;

    void onStart(String jobId) throws RemoteException;

    abstract class Stub extends Binder implements IIgniteServiceCallback {
        static final String DESCRIPTOR = "com.welsavel.ignite.cl.aidl.IIgniteServiceCallback";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onScheduled = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_onSuccess || code > TRANSACTION_onStart) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String arg = data.readString();
            switch (code) {
                case TRANSACTION_onSuccess:
                    onSuccess(arg);
                    break;
                case TRANSACTION_onError:
                    onError(arg);
                    break;
                case TRANSACTION_onProgress:
                    onProgress(arg);
                    break;
                case TRANSACTION_onScheduled:
                    onScheduled(arg);
                    break;
                default:
                    onStart(arg);
                    break;
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
