/*
 * Defines a Binder IPC contract with one call, resolveUri, that sends two strings to another
 * component and receives a Uri or null back. Proxy writes the token and both strings in order
 * under transaction code 1. Stub.onTransact reads them in that same order and calls the subclass's
 * resolveUri. The reply is an exception header, then a presence flag, then the Uri when the flag
 * is non-zero. asInterface returns a same-process Stub directly, or otherwise wraps the binder in
 * a Proxy.
 */
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IUriResolver extends IInterface {
    Uri resolveUri(String str, String str2) throws RemoteException;

    abstract class Stub extends Binder implements IUriResolver {
        public static IUriResolver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A null binder yields null. A same-process IUriResolver is returned without parceling,
         * and any other binder is wrapped in a new Proxy.
         */
        public static IUriResolver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{
                    6016, 227, 239, 237, 174, 243, 243, 174, 225, 238, 228, 242, 239, 233, 228, 174, 243, 239, 227, 233
                    , 225, 236, 226, 225, 243, 229, 174, 228, 239, 247, 238, 236, 239, 225, 228, 229, 242, 174, 228,
                    229, 240, 229, 238, 228, 174, 201, 196, 239, 247, 238, 236, 239, 225, 228, 193, 233, 228, 236,
                    198, 233, 236, 229, 208, 242, 239, 246, 233, 228, 229, 242}));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IUriResolver)) {
                return new Proxy(iBinder);
            }
            return (IUriResolver) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Attaches this object under its descriptor so that queryLocalInterface can return it
            // to same-process callers.
            attachInterface(this, decrypt_string.decrypt(new int[]{
                    3490, 193, 205, 207, 140, 209, 209, 140, 195, 204, 198, 208, 205, 203, 198, 140, 209, 205, 193, 203,
                    195, 206, 192, 195, 209, 199, 140, 198, 205, 213, 204, 206, 205, 195, 198, 199, 208, 140, 198, 199
                    , 210, 199, 204, 198, 140, 235, 230, 205, 213, 204, 206, 205, 195, 198, 227, 203, 198, 206, 228,
                    203, 206, 199, 242, 208, 205, 212, 203, 198, 199, 208}));
        }

        /**
         * Code 1 is resolveUri. INTERFACE_TRANSACTION replies with the descriptor, and other codes
         * fall through to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{
                    22230, 181, 185, 187, 248, 165, 165, 248, 183, 184, 178, 164, 185, 191, 178, 248, 165, 185, 181, 191
                    , 183, 186, 180, 183, 165, 179, 248, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164, 248, 178, 179
                    , 166, 179, 184, 178, 248, 159, 146, 185, 161, 184, 186, 185, 183, 178, 151, 191, 178, 186, 144,
                    191, 186, 179, 134, 164, 185, 160, 191, 178, 179, 164});
            if (i == 1) {
                parcel.enforceInterface(descriptor);
                // Java evaluates arguments left to right, so the first string read becomes the
                // first parameter, matching the Proxy's write order.
                Uri resolveUri = resolveUri(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                // A null result is sent as a 0 flag with no Uri. Otherwise 1 is followed by the
                // Uri, written with the return-value flag because it is a reply.
                if (resolveUri != null) {
                    parcel2.writeInt(1);
                    resolveUri.writeToParcel(parcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    parcel2.writeInt(0);
                }
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(descriptor);
                return true;
            }
        }

        private static class Proxy implements IUriResolver {
            /**
             * Static fallback shared across Proxy instances, consulted only when the remote
             * transact returns false.
             */
            public static IUriResolver sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public Uri resolveUri(String str, String str2) throws RemoteException {
                // Request and reply parcels are pooled and recycled in the finally block on every
                // path, including exceptions.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{
                            32482, 129, 141, 143, 204, 145, 145, 204, 131, 140, 134, 144, 141, 139, 134, 204, 145, 141, 129,
                            139, 131, 142, 128, 131, 145, 135, 204, 134, 141, 149, 140, 142, 141, 131, 134, 135, 144, 204,
                            134, 135, 146, 135, 140, 134, 204, 171, 166, 141, 149, 140, 142, 141, 131, 134, 163, 139, 134,
                            142, 164, 139, 142, 135, 178, 144, 141, 148, 139, 134, 135, 144}));
                    // str must be written before str2, because the receiver reads them in the same
                    // order. Swapping them would swap the parameters on the other side.
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // When transact succeeds, or no fallback is set, the reply is decoded:
                    // readException rethrows a remote error, then a 0 flag gives null and any
                    // other value gives the parceled Uri.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        if (obtain2.readInt() != 0) {
                            return Uri.CREATOR.createFromParcel(obtain2);
                        }
                        return null;
                    }
                    // Reached only when transact returned false and a default implementation is
                    // set; the same two strings are passed to it.
                    return Stub.getDefaultImpl().resolveUri(str, str2);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
