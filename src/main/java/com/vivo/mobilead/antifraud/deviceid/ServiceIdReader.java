/*
 * Binds to a service named by an explicit action and component, waits for its binder, and makes a
 * raw Binder transaction that returns a string. The connection callback and fetchId share a
 * one-slot queue: onServiceConnected puts the binder, and fetchId blocks in take until it arrives.
 * take has no timeout, so only TimedIdFetcher.fetchIdWithTimeout limits the caller's wait. If the
 * service never connects, the worker thread may stay blocked after the caller has returned. Any
 * failure leaves the default decoded at the start as the result.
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

public final class ServiceIdReader extends TimedIdFetcher {

    /**
     * Capacity 1 makes this a hand-off: if a second binder arrives before the first is taken, put
     * blocks the callback.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private Context context;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    ServiceIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String result = decrypt_string.decrypt(new int[]{4382});
        Intent intent = new Intent();
        intent.setAction(decrypt_string.decrypt(new int[]{41563, 56, 52, 54, 117, 58, 40, 46, 40, 117, 54, 40, 58, 117, 58, 56, 47, 50, 52, 53, 117, 26, 24, 24, 30, 8, 8, 4, 31, 18, 31}));
        intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{20283, 88, 84, 86, 21, 90, 72, 78, 72, 21, 86, 72, 90, 21, 104, 78, 75, 75, 87, 94, 86, 94, 85, 79, 90, 73, 66, 127, 114, 127}),
                decrypt_string.decrypt(new int[]{59792, 243, 255, 253, 190, 241, 227, 229, 227, 190, 253, 227, 241, 190, 195, 229, 224, 224, 252, 245, 253, 245, 254, 228, 241, 226, 233, 212, 217, 212, 190, 195, 229, 224, 224, 252, 245, 253, 245, 254, 228, 241, 226, 233, 212, 217, 212, 195, 245, 226, 230, 249, 243, 245})));
        // When bindService returns false nothing is awaited and the default is returned.
        boolean b = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (b) {
            try {
                IBinder service = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String interfaceToken = decrypt_string.decrypt(new int[]{26012, 255, 243, 241, 178, 253, 239, 233, 239, 178, 241, 239, 253, 178, 207, 233, 236, 236, 240, 249, 241, 249, 242, 232, 253, 238, 229, 216, 213, 216, 178, 213, 216, 245, 248, 221, 245, 248, 240, 213, 242, 232, 249, 238, 250, 253, 255, 249});
                try {
                    // The token goes first in the parcel, following the Binder convention that the
                    // receiving side checks it before reading any arguments.
                    data.writeInterfaceToken(interfaceToken);
                    // Flags 0 makes this a synchronous call, so reply is filled before transact
                    // returns.
                    service.transact(3, data, reply, 0); //调用transact
                    // readException rethrows any exception the remote side wrote into the reply,
                    // which skips the assignment and the unbind that follow.
                    reply.readException();
                    result = reply.readString();//获取返回值
                    context.unbindService(connection);
                } catch (Throwable ignored) {
                    //ignore
                } finally {
                    try {
                        // Parcels taken from Parcel.obtain go back to the pool here whether or not
                        // the transaction succeeded.
                        data.recycle();
                        reply.recycle();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
                //ignore
            }
        }
        return result;
    }
}
