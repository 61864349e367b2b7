package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process reward video callback kept by AdCallbackDispatcher under an ad key: the events of
 * the playback page, the reward result, and onDestroy when the registration is released.
 */
public interface RemoteAdCallback extends IInterface {
    void onDestroy() throws RemoteException;

    void onAdShow() throws RemoteException;

    void onAdClose() throws RemoteException;

    void onAdClick() throws RemoteException;

    void onVideoComplete() throws RemoteException;

    void onVideoError() throws RemoteException;

    void onSkip() throws RemoteException;

    void onRewardVerify(boolean verify, int amount, String rewardName, int errorCode, String errorMsg) throws RemoteException;

    void onRewardVerifyExtra(boolean rewardVerify, int rewardAmount, Bundle info) throws RemoteException;

    abstract class Stub extends Binder implements RemoteAdCallback {
        private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.core.RemoteAdCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteAdCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteAdCallback ? (RemoteAdCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            int n = code - FIRST_CALL_TRANSACTION;
            if (n < 0 || n > 8) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (n) {
                case 0:
                    onDestroy();
                    break;
                case 1:
                    onAdShow();
                    break;
                case 2:
                    onAdClose();
                    break;
                case 3:
                    onAdClick();
                    break;
                case 4:
                    onVideoComplete();
                    break;
                case 5:
                    onVideoError();
                    break;
                case 6:
                    onSkip();
                    break;
                case 7:
                    onRewardVerify(data.readInt() != 0, data.readInt(), data.readString(), data.readInt(), data.readString());
                    break;
                default:
                    onRewardVerifyExtra(data.readInt() != 0, data.readInt(), data.readBundle(getClass().getClassLoader()));
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements RemoteAdCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDestroy() throws RemoteException {
                send(0, start());
            }

            @Override
            public void onAdShow() throws RemoteException {
                send(1, start());
            }

            @Override
            public void onAdClose() throws RemoteException {
                send(2, start());
            }

            @Override
            public void onAdClick() throws RemoteException {
                send(3, start());
            }

            @Override
            public void onVideoComplete() throws RemoteException {
                send(4, start());
            }

            @Override
            public void onVideoError() throws RemoteException {
                send(5, start());
            }

            @Override
            public void onSkip() throws RemoteException {
                send(6, start());
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String rewardName, int errorCode, String errorMsg) throws RemoteException {
                Parcel data = start();
                data.writeInt(verify ? 1 : 0);
                data.writeInt(amount);
                data.writeString(rewardName);
                data.writeInt(errorCode);
                data.writeString(errorMsg);
                send(7, data);
            }

            @Override
            public void onRewardVerifyExtra(boolean rewardVerify, int rewardAmount, Bundle info) throws RemoteException {
                Parcel data = start();
                data.writeInt(rewardVerify ? 1 : 0);
                data.writeInt(rewardAmount);
                data.writeBundle(info);
                send(8, data);
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int n, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
