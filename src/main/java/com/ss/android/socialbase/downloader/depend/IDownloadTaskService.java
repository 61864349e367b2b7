/*
 * Defines a Binder IPC contract for starting, pausing and cancelling a download described by a
 * DownloadInfo, each returning a boolean. Stub is the receiving side: a subclass supplies the
 * three operations, and onTransact picks one by transaction code (1 start, 2 pause, 3 cancel).
 * Proxy is the calling side: it writes the interface token, a presence flag and the parceled
 * DownloadInfo, then reads back an exception header and an int result. asInterface returns either
 * a same-process Stub or a new Proxy, so callers use one type either way. Both sides must agree on
 * codes and field order for a call to decode.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadTaskService extends IInterface {
    boolean cancelTask(DownloadInfo downloadInfo) throws RemoteException;

    boolean pauseTask(DownloadInfo downloadInfo) throws RemoteException;

    boolean startTask(DownloadInfo downloadInfo) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadTaskService {
        /**
         * Returns the Proxy's static fallback, which may be null. Each Proxy method consults it
         * only when transact returns false.
         */
        public static IDownloadTaskService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A null binder yields null. A binder whose attached local interface is an
         * IDownloadTaskService is returned as is, so same-process calls skip parceling. Any other
         * binder is wrapped in a new Proxy on each call.
         */
        public static IDownloadTaskService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{
                    43413, 246, 250, 248, 187, 230, 230, 187, 244, 251, 241, 231, 250, 252, 241, 187, 230, 250, 246, 252
                    , 244, 249, 247, 244, 230, 240, 187, 241, 250, 226, 251, 249, 250, 244, 241, 240, 231, 187, 241, 240
                    , 229, 240, 251, 241, 187, 220, 219, 250, 225, 252, 243, 252, 246, 244, 225, 252, 250, 251, 214, 249
                    , 252, 246, 254, 212, 252, 241, 249, 214, 244, 249, 249, 247, 244, 246, 254}));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadTaskService)) {
                return new Proxy(iBinder);
            }
            return (IDownloadTaskService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface ties this object to its descriptor, which lets queryLocalInterface in
         * asInterface find it within the same process.
         */
        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{
                    13505, 162, 174, 172, 239, 178, 178, 239, 160, 175, 165, 179, 174, 168, 165, 239, 178, 174, 162, 168
                    , 160, 173, 163, 160, 178, 164, 239, 165, 174, 182, 175, 173, 174, 160, 165, 164, 179, 239, 165, 164
                    , 177, 164, 175, 165, 239, 136, 143, 174, 181, 168, 167, 168, 162, 160, 181, 168, 174, 175, 130, 173
                    , 168, 162, 170, 128, 168, 165, 173, 130, 160, 173, 173, 163, 160, 162, 170}));
        }

        /**
         * Dispatches by code: 1 startTask, 2 pauseTask, 3 cancelTask. INTERFACE_TRANSACTION
         * replies with the descriptor, and any other code goes to Binder.onTransact. Each task
         * branch returns true to report that the call was handled.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Stays null unless the caller's presence flag is non-zero, so an implementation can
            // receive a null DownloadInfo.
            DownloadInfo downloadInfo = null;
            String descriptor = decrypt_string.decrypt(new int[]{
                    5945, 90, 86, 84, 23, 74, 74, 23, 88, 87, 93, 75, 86, 80, 93, 23, 74, 86, 90, 80, 88, 85, 91, 88, 74
                    , 92, 23, 93, 86, 78, 87, 85, 86, 88, 93, 92, 75, 23, 93, 92, 73, 92, 87, 93, 23, 112, 119, 86, 77, 80
                    , 95, 80, 90, 88, 77, 80, 86, 87, 122, 85, 80, 90, 82, 120, 80, 93, 85, 122, 88, 85, 85, 91, 88, 90
                    , 82});
            if (i != 1) {
                if (i == 2) {
                    // Checks that the caller wrote the matching interface token first;
                    // Parcel.enforceInterface throws SecurityException on a mismatch.
                    parcel.enforceInterface(descriptor);
                    // Reads the presence flag the Proxy wrote: 0 means no DownloadInfo follows,
                    // and any non-zero value means a parceled DownloadInfo comes next.
                    if (parcel.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(parcel);
                    }
                    boolean pauseTask = pauseTask(downloadInfo);
                    // The no-exception header must precede the result, because Proxy calls
                    // readException before readInt.
                    parcel2.writeNoException();
                    // The boolean travels as an int: true becomes 1 and false becomes 0.
                    parcel2.writeInt(pauseTask ? 1 : 0);
                    return true;
                } else if (i == 3) {
                    parcel.enforceInterface(descriptor);
                    if (parcel.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(parcel);
                    }
                    boolean cancelTask = cancelTask(downloadInfo);
                    parcel2.writeNoException();
                    parcel2.writeInt(cancelTask ? 1 : 0);
                    return true;
                } else if (i != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel2.writeString(descriptor);
                    return true;
                }
            } else {
                parcel.enforceInterface(descriptor);
                if (parcel.readInt() != 0) {
                    downloadInfo = DownloadInfo.CREATOR.createFromParcel(parcel);
                }
                boolean startTask = startTask(downloadInfo);
                parcel2.writeNoException();
                parcel2.writeInt(startTask ? 1 : 0);
                return true;
            }
        }

        /**
         * Client-side stub that marshals each call into a Parcel and sends it through mRemote. It
         * keeps no state beyond that binder.
         */
        private static class Proxy implements IDownloadTaskService {
            /**
             * Static, so it is shared by every Proxy and read through Stub.getDefaultImpl. It is
             * consulted only when the remote transact returns false.
             */
            public static IDownloadTaskService sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean startTask(DownloadInfo downloadInfo) throws RemoteException {
                // Request and reply parcels come from the Parcel pool and are recycled in the
                // finally block, including on the fallback return and on exceptions.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                // The result starts true and flips to false only when the reply int is 0. For
                // example, a reply of 1 or of 5 returns true, while 0 returns false.
                boolean z = true;
                try {
                    String descriptor = decrypt_string.decrypt(new int[]{
                            57309, 190, 178, 176, 243, 174, 174, 243, 188, 179, 185, 175, 178, 180, 185, 243, 174, 178,
                            190, 180, 188, 177, 191, 188, 174, 184, 243, 185, 178, 170, 179, 177, 178, 188, 185, 184, 175,
                            243, 185, 184, 173, 184, 179, 185, 243, 148, 147, 178, 169, 180, 187, 180, 190, 188, 169, 180,
                            178, 179, 158, 177, 180, 190, 182, 156, 180, 185, 177, 158, 188, 177, 177, 191, 188, 190, 182});
                    // The token must be written first, because Stub.onTransact calls
                    // enforceInterface before reading anything else.
                    obtain.writeInterfaceToken(descriptor);
                    // Writes 1 then the DownloadInfo, or just 0 for null, matching the order in
                    // which Stub.onTransact reads them.
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Code 1 selects startTask on the receiving side. If transact returns false
                    // and a default implementation is set, the call is delegated locally.
                    // Otherwise the reply is read as usual.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startTask(downloadInfo);
                    }
                    // Rethrows any exception that the remote side recorded in the reply header
                    // before the result int is read.
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean pauseTask(DownloadInfo downloadInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = true;
                try {
                    String descriptor = decrypt_string.decrypt(new int[]{
                            29997, 78, 66, 64, 3, 94, 94, 3, 76, 67, 73, 95, 66, 68, 73, 3, 94, 66, 78, 68, 76, 65, 79, 76,
                            94, 72, 3, 73, 66, 90, 67, 65, 66, 76, 73, 72, 95, 3, 73, 72, 93, 72, 67, 73, 3, 100, 99, 66
                            , 89, 68, 75, 68, 78, 76, 89, 68, 66, 67, 110, 65, 68, 78, 70, 108, 68, 73, 65, 110, 76, 65, 65
                            , 79, 76, 78, 70});
                    obtain.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Code 2 must match the pause branch in Stub.onTransact. A false transact
                    // falls back to the default implementation when one is set.
                    if (!this.mRemote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().pauseTask(downloadInfo);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean cancelTask(DownloadInfo downloadInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = true;
                try {
                    String descriptor = decrypt_string.decrypt(new int[]{
                            13738, 201, 197, 199, 132, 217, 217, 132, 203, 196, 206, 216, 197, 195, 206, 132, 217, 197, 201,
                            195, 203, 198, 200, 203, 217, 207, 132, 206, 197, 221, 196, 198, 197, 203, 206, 207, 216, 132,
                            206, 207, 218, 207, 196, 206, 132, 227, 228, 197, 222, 195, 204, 195, 201, 203, 222, 195, 197
                            , 196, 233, 198, 195, 201, 193, 235, 195, 206, 198, 233, 203, 198, 198, 200, 203, 201, 193});
                    obtain.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Code 3 must match the cancel branch in Stub.onTransact. A false transact
                    // falls back to the default implementation when one is set.
                    if (!this.mRemote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().cancelTask(downloadInfo);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
