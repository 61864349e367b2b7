/*
 * Gets a device ID by binding to a service named by a fixed package, class and action, passing
 * this app's package name as an extra. The connection callback places the binder in a one-slot
 * queue, and fetchId takes it from there. fetchId then sends one raw Binder transaction and reads
 * the reply string. The default string is returned when binding is refused or the exchange fails.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBindingIdProvider extends TimedIdFetcher {

    private final Context context;
    /**
     * Capacity 1 hands a single binder from the connection callback to the thread running fetchId;
     * put would block if an earlier binder were still waiting in the queue.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection;
    ServiceBindingIdProvider(Context context) {
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // An interrupt while putting is ignored, so the binder is then never
                    // delivered.
                    binderQueue.put(service);
                } catch (InterruptedException localInterruptedException) {}
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {}
        };
        this.context = context;
    }

    //Service Bind方式获取ID
    @Override
    public final String fetchId() {
        Intent intent = new Intent();
        intent.setClassName(decrypt_string.decrypt(new int[]{13359, 76, 64, 66, 1, 66, 75, 70, 75, 1, 66, 92, 78}), decrypt_string.decrypt(new int[]{23663, 12, 0, 2, 65, 2, 11, 6, 11, 65, 2, 28, 14, 65, 28, 10, 29, 25, 6, 12, 10, 65, 34, 28, 14, 38, 11, 60, 10, 29, 25, 6, 12, 10}));
        intent.setAction(decrypt_string.decrypt(new int[]{31141, 198, 202, 200, 139, 199, 208, 203, 139, 200, 214, 196, 139, 196, 198, 209, 204, 202, 203, 139, 199, 204, 203, 193, 209, 202, 139, 214, 192, 215, 211, 204, 198, 192}));
        intent.putExtra(decrypt_string.decrypt(new int[]{18186, 105, 101, 103, 36, 104, 127, 100, 36, 103, 121, 107, 36, 122, 107, 120, 107, 103, 36, 122, 97, 109, 100, 107, 103, 111}), context.getPackageName());
        String result = decrypt_string.decrypt(new int[]{25557});
        // A true result only means the bind request was accepted. The binder arrives later,
        // through onServiceConnected.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take waits with no time limit of its own until the connection callback supplies
                // a binder.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String token = decrypt_string.decrypt(new int[]{24048, 147, 159, 157, 222, 146, 133, 158, 222, 156, 153, 146, 222, 189, 131, 145, 185, 148, 185, 158, 132, 149, 130, 150, 145, 147, 149});
                String caid;
                try {
                    // The token written here must match the descriptor the remote service checks
                    // before it reads the request.
                    data.writeInterfaceToken(token);
                    // Transaction code 3 with flags 0 is a synchronous call. readException
                    // rethrows an error reported by the service, and the catch block turns it into
                    // the default string.
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    caid = reply.readString();
                } catch (Throwable t) {
                    caid = result;
                } finally {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                }
                return caid;
            } catch (Exception e) {
                // 失败时返回默认值
            }
        }
        // This default is reached when bindService returns false or take is interrupted.
        return result;
    }
}
