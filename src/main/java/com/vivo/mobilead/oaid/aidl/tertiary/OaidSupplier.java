/*
 * Gives callers a proxy for another OAID supplier that exposes getOAID and isSupport over Binder.
 * asInterface checks for an object in this process under the decrypted descriptor, and otherwise
 * wraps the binder in Proxy2. Each proxy method fills a request Parcel with the interface token
 * and sends a numbered transaction. It then reads the reply, first any exception and then the
 * value. sDefaultImpl, returned by getDefault, answers a call whenever transact returns false and
 * the field is set.
 */
package com.vivo.mobilead.oaid.aidl.tertiary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidSupplier extends IInterface {

    abstract class Stub extends Binder implements OaidSupplier {

        /**
         * Returns null when given null, so the caller must check the result before use.
         */
        public static OaidSupplier asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            String name = decrypt_string.decrypt(new int[]{32529, 114, 126, 124, 63, 107, 100, 120, 63, 117, 116, 103, 120, 114, 116, 120, 117, 98, 116, 99, 103, 120, 114, 116, 63, 88, 85, 116, 103, 120, 114, 116, 120, 117, 88, 127, 101, 116, 99, 119, 112, 114, 116});
            IInterface queriedInterface = iBinder.queryLocalInterface(name);

            // Only an object of this interface type is returned directly. Anything else found
            // under the descriptor is bypassed in favour of a proxy.
            if ((queriedInterface != null) && (queriedInterface instanceof OaidSupplier)) {
                return (OaidSupplier) queriedInterface;
            }
            return new Proxy2(iBinder);
        }

        public static OaidSupplier getDefault() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements OaidSupplier {

            /**
             * Shared by all Proxy2 instances. It serves as the backup target for calls whose
             * transaction was not delivered.
             */
            public static OaidSupplier sDefaultImpl;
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

                String name = decrypt_string.decrypt(new int[]{42558, 93, 81, 83, 16, 68, 75, 87, 16, 90, 91, 72, 87, 93, 91, 87, 90, 77, 91, 76, 72, 87, 93, 91, 16, 119, 122, 91, 72, 87, 93, 91, 87, 90, 119, 80, 74, 91, 76, 88, 95, 93, 91});
                try {
                    _data.writeInterfaceToken(name);

                    // getOAID uses transaction 1 and isSupport uses 3 in this interface. A code
                    // that does not match the service's table calls a different remote method.
                    if (!mRemote.transact(1, _data, _reply, 0)
                            && (getDefault() != null)) {
                        return getDefault().getOAID();
                    }
                    _reply.readException();
                    // The string is read only after readException, matching the order in which the
                    // service writes the reply.
                    _result = _reply.readString();
                } finally {
                    // Both Parcels are recycled on every exit from the try block.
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

                String name = decrypt_string.decrypt(new int[]{12226, 161, 173, 175, 236, 184, 183, 171, 236, 166, 167, 180, 171, 161, 167, 171, 166, 177, 167, 176, 180, 171, 161, 167, 236, 139, 134, 167, 180, 171, 161, 167, 171, 166, 139, 172, 182, 167, 176, 164, 163, 161, 167});
                try {
                    _data.writeInterfaceToken(name);

                    // If the transaction fails with a default set, that object's answer is
                    // returned without reading the reply.
                    if (!mRemote.transact(3, _data, _reply, 0)
                            && (getDefault() != null)) {
                        return getDefault().isSupport();
                    }
                    _reply.readException();
                    // The reply carries an int. For example, a reply of 1 becomes true and 0
                    // becomes false.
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
