/*
 * Binds to a service by explicit action and component, receives the binder through a blocking
 * queue filled by the connection callback, reads a string through RemoteStringProxy and reports it
 * to the callback before unbinding. fetchId blocks in take(), so it must run off the main thread,
 * where Android delivers connection callbacks by default. A missing package, a failed bind or any
 * exception ends the call without a callback.
 */
package app.env;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public class MsaBinderClient {
    /**
     * Capacity 1024 bounds the queue; put would block only if that many binders were queued and
     * never taken, and each fetchId takes one.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1024);
    ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // This put is the hand-off to fetchId; if it fails, fetchId keeps waiting in
                // take().
                MsaBinderClient.this.binderQueue.put(iBinder);
            } catch (Exception e) {
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private final Context context;

    public MsaBinderClient(Context context) {
        this.context = context;
    }

    public void fetchId(OaidManager.IdCallback idCallback) {
        // The result of this lookup is not used; a missing package does not stop the bind below
        try {
            this.context.getPackageManager().getPackageInfo((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setAction((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        intent.setComponent(new ComponentName((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), (String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})));
        // Flag 1 is BIND_AUTO_CREATE; on false nothing is unbound and the callback is not called.
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                // take() has no timeout and waits until onServiceConnected queues a binder.
                String id = new RemoteStringProxy(this.binderQueue.take()).getRemoteString();
                if (idCallback != null) {
                    idCallback.onResult(id);
                }
            } catch (Exception e) {
            } finally {
                // Unbinds after success, after a swallowed exception, and after a callback that
                // throws.
                this.context.unbindService(this.connection);
            }
        }
    }
}
