/*
 * Binds to a service named by an explicit package and class, waits until the connection callback
 * supplies a binder, reads a string through RemoteStringProxy, hands it to the caller's callback,
 * then unbinds. The connection callback and fetchId share idProxy and use the connection object as
 * the monitor: onServiceConnected sets the field and notifies, and fetchId waits while the field
 * is null. fetchId blocks, so it must not run on the main thread, where Android delivers
 * connection callbacks by default, or the wait never ends.
 */
package app.env;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

public class ClassNameBinderClient {
    RemoteStringProxy idProxy;
    ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Here `this` is the anonymous ServiceConnection, the same object fetchId locks and
            // waits on, so notifyAll wakes that waiter.
            synchronized (this) {
                ClassNameBinderClient.this.idProxy = new RemoteStringProxy(iBinder);
                notifyAll();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private final Context context;

    public ClassNameBinderClient(Context context) {
        this.context = context;
    }

    public void fetchId(OaidManager.IdCallback idCallback) {
        Intent intent = new Intent();
        intent.setClassName((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), (String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed; on false nothing
        // is unbound and the callback is not called.
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                synchronized (this.connection) {
                    // The loop re-checks after each wakeup; with no timeout, the thread stays here
                    // until onServiceConnected runs.
                    while (this.idProxy == null) {
                        this.connection.wait();
                    }
                }
                RemoteStringProxy remoteStringProxy = this.idProxy;
                if (remoteStringProxy != null) {
                    String remoteString = remoteStringProxy.getRemoteString();
                    if (idCallback != null) {
                        idCallback.onResult(remoteString);
                    }
                }
            } catch (Throwable ignored) {
            }
            // Reached after success or any swallowed error, so the binding is released either way;
            // on an error the callback is not called.
            this.context.unbindService(this.connection);
        }
    }
}
