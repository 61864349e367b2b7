package app.ids.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the remote identity service (AIDL shape). IdentityClient writes the call
 * itself through the proxy's remote binder.
 */
public interface IdentityService extends IInterface {

    abstract class Stub extends Binder implements IdentityService {

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IdentityService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
