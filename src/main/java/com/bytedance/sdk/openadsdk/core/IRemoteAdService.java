package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The main process's callback service as other processes see it: callbacks are registered under a
 * key and later fired there by key and action (multipro/aidl/callback2 serves each group).
 */
public interface IRemoteAdService extends IInterface {
    void register(String key, RemoteAdListener callback) throws RemoteException;

    void broadcast(String key, String invoke) throws RemoteException;

    void registerCallback(String id, AdEventListener listener) throws RemoteException;

    void notifyCallbacks(String id, String action) throws RemoteException;

    void register(String key, RemoteAdCallback callback) throws RemoteException;

    void dispatch(String key, String action, Bundle extra) throws RemoteException;

    void register(String key, RemoteBundleListener callback) throws RemoteException;

    Bundle invoke(String key, String action, Bundle parameter) throws RemoteException;

    void registerCallback(String id, AdEvent adEvent) throws RemoteException;

    void unregisterCallback(String id, AdEvent adEvent) throws RemoteException;

    void notifyCallbacks(String id, String action, long progress, long duration, String url, String type) throws RemoteException;

    void registerListener(String token, LifecycleCallback callback) throws RemoteException;

    void notifyListener(String token, int result) throws RemoteException;
}
