/*
 * Defines a two-method Binder interface that passes a DownloadInfo between processes, with Stub as
 * the receiving side and Proxy2 as the calling side. Stub.asInterface returns the local Stub
 * object when the binder is in the same process. Otherwise it returns a Proxy2 that writes the
 * interface token, a presence flag and the parcelled DownloadInfo, then transacts with code 1 for
 * deliverInfo or 2 for canDownload. Stub.onTransact reads the same layout in the same order, calls
 * the subclass's method, and writes an exception marker and, for canDownload, a 1 or 0 result.
 * Both sides must keep the codes and the parcel layout in step.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadInfoAidl extends IInterface {
    /**
     * Across processes the answer travels as an int, where nonzero means true; downloadInfo may be
     * null and then arrives as null.
     */
    boolean canDownload(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Returns nothing, but the proxy still waits for the reply parcel and rethrows any exception
     * the remote side wrote into it.
     */
    void deliverInfo(DownloadInfo downloadInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadInfoAidl {
        public Stub() {
            // Registers this object under the interface descriptor, so a queryLocalInterface with
            // the same descriptor in this process finds it.
            attachInterface(this, decrypt_string.decrypt(new int[]{34246, 165, 169, 171, 232, 181, 181, 232, 167, 168, 162, 180, 169, 175, 162, 232, 181, 169, 165, 175, 167, 170, 164, 167, 181, 163, 232, 162, 169, 177, 168, 170, 169, 167, 162, 163, 180, 232, 162, 163, 182, 163, 168, 162, 232, 143, 130, 169, 177, 168, 170, 169, 167, 162, 133, 169, 171, 182, 170, 163, 178, 163, 135, 175, 162, 170, 142, 167, 168, 162, 170, 163, 180}));
        }

        public static DownloadInfoAidl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls can skip
            // parcelling entirely.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{12742, 165, 169, 171, 232, 181, 181, 232, 167, 168, 162, 180, 169, 175, 162, 232, 181, 169, 165, 175, 167, 170, 164, 167, 181, 163, 232, 162, 169, 177, 168, 170, 169, 167, 162, 163, 180, 232, 162, 163, 182, 163, 168, 162, 232, 143, 130, 169, 177, 168, 170, 169, 167, 162, 133, 169, 171, 182, 170, 163, 178, 163, 135, 175, 162, 170, 142, 167, 168, 162, 170, 163, 180}));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DownloadInfoAidl)) {
                // Remote binders, and local objects that are not this interface, are wrapped in a
                // proxy that marshals every call.
                return new Proxy2(iBinder);
            }
            return (DownloadInfoAidl) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Must equal the token the proxy writes, because enforceInterface rejects a parcel
            // whose token differs.
            String descriptor = decrypt_string.decrypt(new int[]{55239, 164, 168, 170, 233, 180, 180, 233, 166, 169, 163, 181, 168, 174, 163, 233, 180, 168, 164, 174, 166, 171, 165, 166, 180, 162, 233, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 233, 163, 162, 183, 162, 169, 163, 233, 142, 131, 168, 176, 169, 171, 168, 166, 163, 132, 168, 170, 183, 171, 162, 179, 162, 134, 174, 163, 171, 143, 166, 169, 163, 171, 162, 181});
            if (i != 1) {
                if (i != 2) {
                    // Binder.INTERFACE_TRANSACTION: reply with the interface descriptor
                    if (i != IBinder.INTERFACE_TRANSACTION) {
                        // Codes other than 1, 2 and the interface query fall through to Binder's
                        // default handling.
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString(descriptor);
                    return true;
                }
                parcel.enforceInterface(descriptor);
                // Mirrors the proxy's layout: an int flag comes first, 0 meaning null, and the
                // DownloadInfo fields follow only when the flag is nonzero.
                boolean canDownload = canDownload(parcel.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(parcel) : null);
                // The exception marker must come before the result, because the proxy calls
                // readException before readInt.
                parcel2.writeNoException();
                parcel2.writeInt(canDownload ? 1 : 0);
                return true;
            }
            parcel.enforceInterface(descriptor);
            deliverInfo(parcel.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(parcel) : null);
            parcel2.writeNoException();
            return true;
        }

        private static class Proxy2 implements DownloadInfoAidl {
            /**
             * Static fallback that the proxy calls when transact reports failure; it is read
             * through Stub.getDefaultImpl.
             */
            public static DownloadInfoAidl DEFAULT_IMPL;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadInfoAidl
            public void deliverInfo(DownloadInfo downloadInfo) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block
                // even when the call throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{50082, 193, 205, 207, 140, 209, 209, 140, 195, 204, 198, 208, 205, 203, 198, 140, 209, 205, 193, 203, 195, 206, 192, 195, 209, 199, 140, 198, 205, 213, 204, 206, 205, 195, 198, 199, 208, 140, 198, 199, 210, 199, 204, 198, 140, 235, 230, 205, 213, 204, 206, 205, 195, 198, 225, 205, 207, 210, 206, 199, 214, 199, 227, 203, 198, 206, 234, 195, 204, 198, 206, 199, 208});
                try {
                    obtain.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default implementation exists, is the call rerouted to
                    // it. Otherwise readException rethrows any exception the remote side recorded.
                    if (this.remote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().deliverInfo(downloadInfo);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadInfoAidl
            public boolean canDownload(DownloadInfo downloadInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{39164, 159, 147, 145, 210, 143, 143, 210, 157, 146, 152, 142, 147, 149, 152, 210, 143, 147, 159, 149, 157, 144, 158, 157, 143, 153, 210, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142, 210, 152, 153, 140, 153, 146, 152, 210, 181, 184, 147, 139, 146, 144, 147, 157, 152, 191, 147, 145, 140, 144, 153, 136, 153, 189, 149, 152, 144, 180, 157, 146, 152, 144, 153, 142});
                try {
                    obtain.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Follows the same fallback rule as deliverInfo, but returns the default
                    // implementation's answer directly.
                    if (!this.remote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().canDownload(downloadInfo);
                    }
                    obtain2.readException();
                    // Any nonzero int decodes as true, so a reply of 1 gives true and 0 gives
                    // false.
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static DownloadInfoAidl getDefaultImpl() {
            return Proxy2.DEFAULT_IMPL;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is its own binder, which is the object asInterface's local lookup finds.
            return this;
        }
    }
}
