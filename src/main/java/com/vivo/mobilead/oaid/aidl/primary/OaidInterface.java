/*
 * Lets callers ask a service, through a Binder handle, for an OAID string and for whether OAID is
 * supported. Stub.asInterface returns an implementation in the same process when the binder holds
 * one under the decrypted descriptor. Otherwise it wraps the binder in a Proxy2, which packs each
 * call into Parcels and sends it through transact. When transact returns false and a static
 * default implementation is set, the proxy forwards the call to that default instead.
 */
package com.vivo.mobilead.oaid.aidl.primary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidInterface extends android.os.IInterface {

    abstract static class Stub extends Binder implements OaidInterface {

        /**
         * A null binder gives a null result, so callers must check it before calling getOAID or
         * isSupport.
         */
        public static OaidInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            String name = decrypt_string.decrypt(new int[]{56426, 9, 5, 7, 68, 11, 25, 31, 25, 68, 7, 25, 11, 68, 57, 31, 26, 26, 6, 15, 7, 15, 4, 30, 11, 24, 19, 46, 35, 46, 68, 35, 46, 3, 14, 43, 3, 14, 6, 35, 4, 30, 15, 24, 12, 11, 9, 15});
            // queryLocalInterface finds an object only when the service runs in this process under
            // exactly this descriptor. A remote binder yields null and falls through to the proxy
            // below.
            IInterface queriedInterface = iBinder.queryLocalInterface(name);

            if ((queriedInterface != null) && (queriedInterface instanceof OaidInterface)) {
                return (OaidInterface) queriedInterface;
            }
            return new Proxy2(iBinder);
        }

        public static OaidInterface getDefault() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements OaidInterface {

            /**
             * One value is shared by every Proxy2 instance. getDefault reads it as the fallback
             * target when a transaction does not go through.
             */
            public static OaidInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;

                String name = decrypt_string.decrypt(new int[]{28779, 8, 4, 6, 69, 10, 24, 30, 24, 69, 6, 24, 10, 69, 56, 30, 27, 27, 7, 14, 6, 14, 5, 31, 10, 25, 18, 47, 34, 47, 69, 34, 47, 2, 15, 42, 2, 15, 7, 34, 5, 31, 14, 25, 13, 10, 8, 14});
                try {
                    // The token is written first and must match the descriptor the service checks,
                    // or the service rejects the call before reading the rest.
                    _data.writeInterfaceToken(name);

                    // Transaction code 3 selects this call on the remote side, and isSupport uses
                    // 1. Swapping the codes would run the other remote method.
                    if (!mRemote.transact(3, _data, _reply, 0)
                            && (getDefault() != null)) {
                        return getDefault().getOAID();
                    }
                    // Any exception the service wrote into the reply is rethrown here, before the
                    // string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;

                String name = decrypt_string.decrypt(new int[]{37130, 105, 101, 103, 36, 107, 121, 127, 121, 36, 103, 121, 107, 36, 89, 127, 122, 122, 102, 111, 103, 111, 100, 126, 107, 120, 115, 78, 67, 78, 36, 67, 78, 99, 110, 75, 99, 110, 102, 67, 100, 126, 111, 120, 108, 107, 105, 111});
                try {
                    _data.writeInterfaceToken(name);

                    if (!mRemote.transact(1, _data, _reply, 0)
                            && (getDefault() != null)) {
                        return getDefault().isSupport();
                    }
                    _reply.readException();
                    // The boolean arrives as an int, and any nonzero value counts as true.
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public String getOAID() throws RemoteException;

    public boolean isSupport() throws RemoteException;
}
