/*
 * Gives callers a proxy for a service with a single remote method that returns an OAID string.
 * asInterface returns an object from this process when the binder holds one under the decrypted
 * descriptor, and otherwise a Proxy2. getOAID sends transaction 1 and reads the reply. If transact
 * returns false and a default implementation is set, that default answers instead.
 */
package com.vivo.mobilead.oaid.aidl.tertiary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidService extends IInterface {

    abstract class Stub extends Binder implements OaidService {

        /**
         * A null binder produces null rather than a proxy.
         */
        public static OaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            String name = decrypt_string.decrypt(new int[]{3557, 134, 138, 136, 203, 150, 132, 136, 150, 144, 139, 130, 203, 132, 139, 129, 151, 138, 140, 129, 203, 129, 128, 147, 140, 134, 128, 140, 129, 150, 128, 151, 147, 140, 134, 128, 203, 172, 161, 128, 147, 140, 134, 128, 172, 129, 182, 128, 151, 147, 140, 134, 128});

            // A non-null result means the service lives in this process, so its methods can be
            // called without Binder marshalling.
            IInterface queriedInterface = iBinder.queryLocalInterface(name);

            if ((queriedInterface != null) && (queriedInterface instanceof OaidService)) {
                return (OaidService) queriedInterface;
            }
            return new Proxy2(iBinder);
        }

        public static OaidService getDefault() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements OaidService {

            /**
             * Static and shared across all proxies. getDefault exposes it as the fallback used
             * when transact fails.
             */
            public static OaidService sDefaultImpl;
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

                String name = decrypt_string.decrypt(new int[]{26095, 140, 128, 130, 193, 156, 142, 130, 156, 154, 129, 136, 193, 142, 129, 139, 157, 128, 134, 139, 193, 139, 138, 153, 134, 140, 138, 134, 139, 156, 138, 157, 153, 134, 140, 138, 193, 166, 171, 138, 153, 134, 140, 138, 166, 139, 188, 138, 157, 153, 134, 140, 138});
                try {
                    // The descriptor written here must equal the one the service enforces on
                    // incoming calls.
                    _data.writeInterfaceToken(name);

                    // Transaction 1 is the only code this proxy uses.
                    if (!mRemote.transact(1, _data, _reply, 0)
                            && (getDefault() != null)) {
                        return getDefault().getOAID();
                    }
                    // An exception recorded by the service is rethrown as a local exception before
                    // the string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Recycling in finally returns both Parcels even when the fallback branch
                    // returns early.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public String getOAID() throws RemoteException;
}
