package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdEventListener;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.LifecycleCallback;
import com.bytedance.sdk.openadsdk.core.RemoteAdCallback;
import com.bytedance.sdk.openadsdk.core.RemoteAdListener;
import com.bytedance.sdk.openadsdk.core.RemoteBundleListener;

/**
 * Binder side of IRemoteAdService. Each callback group's manager extends it and serves its own
 * methods; the others do nothing (invoke answers null). asInterface gives other processes a proxy.
 */
public abstract class AidlBase extends Binder implements IRemoteAdService {
    private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.core.IRemoteAdService";

    public AidlBase() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IRemoteAdService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        return local instanceof IRemoteAdService ? (IRemoteAdService) local : new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void register(String key, RemoteAdListener callback) throws RemoteException {
    }

    @Override
    public void broadcast(String key, String invoke) throws RemoteException {
    }

    @Override
    public void registerCallback(String id, AdEventListener listener) throws RemoteException {
    }

    @Override
    public void notifyCallbacks(String id, String action) throws RemoteException {
    }

    @Override
    public void register(String key, RemoteAdCallback callback) throws RemoteException {
    }

    @Override
    public void dispatch(String key, String action, Bundle extra) throws RemoteException {
    }

    @Override
    public void register(String key, RemoteBundleListener callback) throws RemoteException {
    }

    @Override
    public Bundle invoke(String key, String action, Bundle parameter) throws RemoteException {
        return null;
    }

    @Override
    public void registerCallback(String id, AdEvent adEvent) throws RemoteException {
    }

    @Override
    public void unregisterCallback(String id, AdEvent adEvent) throws RemoteException {
    }

    @Override
    public void notifyCallbacks(String id, String action, long progress, long duration, String url, String type) throws RemoteException {
    }

    @Override
    public void registerListener(String token, LifecycleCallback callback) throws RemoteException {
    }

    @Override
    public void notifyListener(String token, int result) throws RemoteException {
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        int n = code - FIRST_CALL_TRANSACTION;
        if (n < 0 || n > 12) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String key = data.readString();
        Bundle result = null;
        switch (n) {
            case 0:
                register(key, RemoteAdListener.Stub.asInterface(data.readStrongBinder()));
                break;
            case 1:
                broadcast(key, data.readString());
                break;
            case 2:
                registerCallback(key, AdEventListener.Stub.asInterface(data.readStrongBinder()));
                break;
            case 3:
                notifyCallbacks(key, data.readString());
                break;
            case 4:
                register(key, RemoteAdCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            case 5:
                dispatch(key, data.readString(), data.readBundle(getClass().getClassLoader()));
                break;
            case 6:
                register(key, RemoteBundleListener.Stub.asInterface(data.readStrongBinder()));
                break;
            case 7:
                result = invoke(key, data.readString(), data.readBundle(getClass().getClassLoader()));
                break;
            case 8:
                registerCallback(key, AdEvent.Stub.asInterface(data.readStrongBinder()));
                break;
            case 9:
                unregisterCallback(key, AdEvent.Stub.asInterface(data.readStrongBinder()));
                break;
            case 10:
                notifyCallbacks(key, data.readString(), data.readLong(), data.readLong(), data.readString(), data.readString());
                break;
            case 11:
                registerListener(key, LifecycleCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            default:
                notifyListener(key, data.readInt());
                break;
        }
        reply.writeNoException();
        if (n == 7) {
            reply.writeBundle(result);
        }
        return true;
    }

    private static class Proxy implements IRemoteAdService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void register(String key, RemoteAdListener callback) throws RemoteException {
            Parcel data = start(key);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            send(0, data, null);
        }

        @Override
        public void broadcast(String key, String invoke) throws RemoteException {
            Parcel data = start(key);
            data.writeString(invoke);
            send(1, data, null);
        }

        @Override
        public void registerCallback(String id, AdEventListener listener) throws RemoteException {
            Parcel data = start(id);
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            send(2, data, null);
        }

        @Override
        public void notifyCallbacks(String id, String action) throws RemoteException {
            Parcel data = start(id);
            data.writeString(action);
            send(3, data, null);
        }

        @Override
        public void register(String key, RemoteAdCallback callback) throws RemoteException {
            Parcel data = start(key);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            send(4, data, null);
        }

        @Override
        public void dispatch(String key, String action, Bundle extra) throws RemoteException {
            Parcel data = start(key);
            data.writeString(action);
            data.writeBundle(extra);
            send(5, data, null);
        }

        @Override
        public void register(String key, RemoteBundleListener callback) throws RemoteException {
            Parcel data = start(key);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            send(6, data, null);
        }

        @Override
        public Bundle invoke(String key, String action, Bundle parameter) throws RemoteException {
            Parcel data = start(key);
            data.writeString(action);
            data.writeBundle(parameter);
            Bundle[] result = new Bundle[1];
            send(7, data, result);
            return result[0];
        }

        @Override
        public void registerCallback(String id, AdEvent adEvent) throws RemoteException {
            Parcel data = start(id);
            data.writeStrongBinder(adEvent != null ? adEvent.asBinder() : null);
            send(8, data, null);
        }

        @Override
        public void unregisterCallback(String id, AdEvent adEvent) throws RemoteException {
            Parcel data = start(id);
            data.writeStrongBinder(adEvent != null ? adEvent.asBinder() : null);
            send(9, data, null);
        }

        @Override
        public void notifyCallbacks(String id, String action, long progress, long duration, String url, String type) throws RemoteException {
            Parcel data = start(id);
            data.writeString(action);
            data.writeLong(progress);
            data.writeLong(duration);
            data.writeString(url);
            data.writeString(type);
            send(10, data, null);
        }

        @Override
        public void registerListener(String token, LifecycleCallback callback) throws RemoteException {
            Parcel data = start(token);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            send(11, data, null);
        }

        @Override
        public void notifyListener(String token, int result) throws RemoteException {
            Parcel data = start(token);
            data.writeInt(result);
            send(12, data, null);
        }

        private Parcel start(String key) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(key);
            return data;
        }

        private void send(int n, Parcel data, Bundle[] result) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
                reply.readException();
                if (result != null) {
                    result[0] = reply.readBundle(getClass().getClassLoader());
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
