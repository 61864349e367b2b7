/*
 * Defines a Binder IPC contract with one call, addListener, that hands an IRemoteTaskQueue to
 * another component and returns a boolean. Proxy sends the queue as a strong binder reference
 * under transaction code 1. Stub.onTransact rebuilds it with IRemoteTaskQueue.Stub.asInterface and
 * passes it to the subclass's addListener. The reply carries an exception header then an int,
 * where non-zero means true. asInterface returns a same-process Stub directly, or otherwise wraps
 * the binder in a Proxy.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IListenerRegistry extends IInterface {
    boolean addListener(IRemoteTaskQueue iRemoteTaskQueue) throws RemoteException;

    abstract class Stub extends Binder implements IListenerRegistry {
        public static IListenerRegistry getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A null binder yields null. A same-process IListenerRegistry attached to the binder is
         * returned directly, and any other binder gets a new Proxy.
         */
        public static IListenerRegistry asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{
                    34511, 172, 160, 162, 225, 188, 188, 225, 174, 161, 171, 189, 160, 166, 171, 225, 188, 160, 172, 166
                    , 174, 163, 173, 174, 188, 170, 225, 171, 160, 184, 161, 163, 160, 174, 171, 170, 189, 225, 171, 170
                    , 191, 170, 161, 171, 225, 134, 139, 160, 184, 161, 163, 160, 174, 171, 137, 160, 189, 173, 166, 171
                    , 171, 170, 161, 142, 166, 171, 163, 135, 174, 161, 171, 163, 170, 189}));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IListenerRegistry)) {
                return new Proxy(iBinder);
            }
            return (IListenerRegistry) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registers this object under its descriptor so that asInterface can find it through
            // queryLocalInterface within the same process.
            attachInterface(this, decrypt_string.decrypt(new int[]{
                    5103, 140, 128, 130, 193, 156, 156, 193, 142, 129, 139, 157, 128, 134, 139, 193, 156, 128, 140, 134
                    , 142, 131, 141, 142, 156, 138, 193, 139, 128, 152, 129, 131, 128, 142, 139, 138, 157, 193, 139, 138
                    , 159, 138, 129, 139, 193, 166, 171, 128, 152, 129, 131, 128, 142, 139, 169, 128, 157, 141, 134,
                    139, 139, 138, 129, 174, 134, 139, 131, 167, 142, 129, 139, 131, 138, 157}));
        }

        /**
         * Code 1 is addListener. INTERFACE_TRANSACTION answers with the descriptor, and other
         * codes are passed to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{
                    33584, 83, 95, 93, 30, 67, 67, 30, 81, 94, 84, 66, 95, 89, 84, 30, 67, 95, 83, 89, 81, 92, 82, 81,
                    67, 85, 30, 84, 95, 71, 94, 92, 95, 81, 84, 85, 66, 30, 84, 85, 64, 85, 94, 84, 30, 121, 116, 95,
                    71, 94, 92, 95, 81, 84, 118, 95, 66, 82, 89, 84, 84, 85, 94, 113, 89, 84, 92, 120, 81, 94, 84, 92,
                    85, 66});
            if (i == 1) {
                parcel.enforceInterface(descriptor);
                // The queue arrives as a strong binder and is turned back into an IRemoteTaskQueue
                // before the subclass sees it.
                boolean addListener = addListener(IRemoteTaskQueue.Stub.asInterface(parcel.readStrongBinder()));
                // The header is written before the result so that the Proxy's readException lines
                // up with it.
                parcel2.writeNoException();
                parcel2.writeInt(addListener ? 1 : 0);
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(descriptor);
                return true;
            }
        }

        private static class Proxy implements IListenerRegistry {
            /**
             * Static fallback shared by every Proxy, used only when the remote transact returns
             * false.
             */
            public static IListenerRegistry sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean addListener(IRemoteTaskQueue iRemoteTaskQueue) throws RemoteException {
                boolean z;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{
                            29729, 66, 78, 76, 15, 82, 82, 15, 64, 79, 69, 83, 78, 72, 69, 15, 82, 78, 66, 72, 64, 77, 67
                            , 64, 82, 68, 15, 69, 78, 86, 79, 77, 78, 64, 69, 68, 83, 15, 69, 68, 81, 68, 79, 69, 15,
                            104, 101, 78, 86, 79, 77, 78, 64, 69, 103, 78, 83, 67, 72, 69, 69, 68, 79, 96, 72, 69, 77,
                            105, 64, 79, 69, 77, 68, 83}));
                    IBinder iBinder = null;
                    // A null queue writes a null binder; otherwise the queue's own binder is sent,
                    // so the receiver gets a reference it can call back through.
                    if (iRemoteTaskQueue != null) {
                        iBinder = iRemoteTaskQueue.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // When transact succeeds, or no fallback is set, the reply is decoded:
                    // readException rethrows a remote exception, then a non-zero int gives true.
                    // For example, 1 gives true and 0 gives false.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        if (obtain2.readInt() != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        return z;
                    }
                    // Reached only when transact returned false and a default implementation is
                    // set.
                    return Stub.getDefaultImpl().addListener(iRemoteTaskQueue);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
