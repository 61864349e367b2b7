package app.ids.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * Binder interface of the id service that SupportChecker connects to (AIDL shape).
 */
public interface IdService extends IInterface {

    /** Whether the device can give ids. */
    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IdService {
        // the same interface name that SupportChecker looks the local binder up by
        static final String DESCRIPTOR = decrypt_string.decrypt(new int[]{53172, 215, 219, 217, 154, 213, 218,
                208, 198, 219, 221, 208, 154, 215, 198, 209, 213, 192, 219, 198, 154, 253, 208, 199, 231, 193, 196,
                196, 216, 221, 209, 198});
        static final int TRANSACTION_isSupported = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IdService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSupported, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
