/*
 * Gives callers a proxy for a second OAID service that answers isSupport and getOaid across a
 * Binder connection. asInterface prefers an object registered locally under the decrypted
 * descriptor, and otherwise wraps the binder in Proxy2. Each proxy call writes the interface
 * token, sends a numbered transaction and reads back either an exception or the result. A failed
 * transact is passed on to the static sDefaultImpl when one exists, reached through getDefault.
 */
package com.vivo.mobilead.oaid.aidl.secondary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidProvider extends IInterface {

    abstract class Stub extends Binder implements OaidProvider {

        /**
         * Returns null for a null binder. A local match is cast and used directly, skipping Parcel
         * marshalling altogether.
         */
        public static OaidProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            String name = decrypt_string.decrypt(new int[]{48458, 41, 37, 39, 100, 63, 37, 46, 35, 57, 100, 37, 58, 47, 36, 46, 47, 60, 35, 41, 47, 100, 43, 35, 46, 38, 100, 5, 58, 47, 36, 14, 47, 60, 35, 41, 47, 3, 46, 47, 36, 62, 35, 44, 35, 47, 56, 25, 47, 56, 60, 35, 41, 47});
            IInterface queriedInterface = iBinder.queryLocalInterface(name);

            // The instanceof check keeps an object registered under the same descriptor but of
            // another interface type from being returned. Such an object gets a proxy instead.
            if ((queriedInterface != null) && (queriedInterface instanceof OaidProvider)) {
                return (OaidProvider) queriedInterface;
            }
            return new Proxy2(iBinder);
        }

        public static OaidProvider getDefault() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements OaidProvider {

            /**
             * A static field, so one fallback serves all proxies of this interface at once.
             */
            public static OaidProvider sDefaultImpl;
            /**
             * Every transaction goes through this binder. asBinder hands back the same object, so
             * the caller can link to or compare the remote end.
             */
            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;

                String name = decrypt_string.decrypt(new int[]{30964, 151, 155, 153, 218, 129, 155, 144, 157, 135, 218, 155, 132, 145, 154, 144, 145, 130, 157, 151, 145, 218, 149, 157, 144, 152, 218, 187, 132, 145, 154, 176, 145, 130, 157, 151, 145, 189, 144, 145, 154, 128, 157, 146, 157, 145, 134, 167, 145, 134, 130, 157, 151, 145});
                try {
                    _data.writeInterfaceToken(name);

                    // In this interface isSupport is transaction 2 and getOaid is transaction 1.
                    // These codes differ from the primary interface and must match what this
                    // service expects.
                    if (!mRemote.transact(2, _data, _reply, 0)
                            && (getDefault() != null)) {
                        return getDefault().isSupport();
                    }
                    _reply.readException();
                    // The service writes the answer as an int. Zero means false and every other
                    // value means true.
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;

                String name = decrypt_string.decrypt(new int[]{36037, 166, 170, 168, 235, 176, 170, 161, 172, 182, 235, 170, 181, 160, 171, 161, 160, 179, 172, 166, 160, 235, 164, 172, 161, 169, 235, 138, 181, 160, 171, 129, 160, 179, 172, 166, 160, 140, 161, 160, 171, 177, 172, 163, 172, 160, 183, 150, 160, 183, 179, 172, 166, 160});
                try {
                    _data.writeInterfaceToken(name);

                    // transact returning false means the call was not delivered. The code then
                    // tries the default implementation rather than reading an empty reply.
                    if (!mRemote.transact(1, _data, _reply, 0)
                            && (getDefault() != null)) {
                        return getDefault().getOaid();
                    }
                    _reply.readException();
                    // readString may yield null if the service wrote a null string, so callers
                    // should handle a null OAID.
                    _result = _reply.readString();
                } finally {
                    // The Parcels are recycled in finally, so a RemoteException or the fallback
                    // return cannot leak them.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public boolean isSupport() throws RemoteException;

    public String getOaid() throws RemoteException;
}
