package app.env;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * Client side of the vendor id service's binder: getId asks for the id and returns the string the
 * service answers.
 */
final class MsaServiceProxy {
    private final IBinder remote;

    MsaServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
