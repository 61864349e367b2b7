package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears the status changes of a download. It is a Binder interface, so a listener of one process
 * can be handed to the download process: transaction codes 1 to 10 follow the order below, and
 * each sends a presence flag and the DownloadInfo, then for the failures the same for the
 * BaseException.
 */
public interface IDownloadListener extends IInterface {
    /** Status 1: the task is set up. */
    void onPrepare(DownloadInfo info);

    /** Status 2: the download starts. */
    void onStart(DownloadInfo info);

    /** Status 4: more bytes are in. */
    void onProgress(DownloadInfo info);

    /** Status -2. */
    void onPause(DownloadInfo info);

    /** Status -3: the file is complete. */
    void onSuccessed(DownloadInfo info);

    /** Status -1. */
    void onFailed(DownloadInfo info, BaseException e);

    /** Status -4. */
    void onCanceled(DownloadInfo info);

    /** Status 6: the first start of this download. */
    void onFirstStart(DownloadInfo info);

    /** Status 5: the attempt failed and the download retries at once. */
    void onRetry(DownloadInfo info, BaseException e);

    /** Status 7: the attempt failed and the download retries after a delay. */
    void onRetryDelay(DownloadInfo info, BaseException e);

    abstract class Stub extends Binder implements IDownloadListener {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the Stub itself within its process, otherwise a Proxy. */
        public static IDownloadListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadListener) {
                return (IDownloadListener) local;
            }
            return new Proxy(binder);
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
            if (code < 1 || code > 10) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
            switch (code) {
                case 1:
                    onPrepare(info);
                    break;
                case 2:
                    onStart(info);
                    break;
                case 3:
                    onProgress(info);
                    break;
                case 4:
                    onPause(info);
                    break;
                case 5:
                    onSuccessed(info);
                    break;
                case 6:
                    onFailed(info, data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null);
                    break;
                case 7:
                    onCanceled(info);
                    break;
                case 8:
                    onFirstStart(info);
                    break;
                case 9:
                    onRetry(info, data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null);
                    break;
                case 10:
                    onRetryDelay(info, data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDownloadListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** A listener whose process is gone misses the call; the failure is only printed. */
            private void send(int code, DownloadInfo info, BaseException e, boolean withException) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (withException) {
                        if (e != null) {
                            data.writeInt(1);
                            e.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepare(DownloadInfo info) {
                send(1, info, null, false);
            }

            @Override
            public void onStart(DownloadInfo info) {
                send(2, info, null, false);
            }

            @Override
            public void onProgress(DownloadInfo info) {
                send(3, info, null, false);
            }

            @Override
            public void onPause(DownloadInfo info) {
                send(4, info, null, false);
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                send(5, info, null, false);
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                send(6, info, e, true);
            }

            @Override
            public void onCanceled(DownloadInfo info) {
                send(7, info, null, false);
            }

            @Override
            public void onFirstStart(DownloadInfo info) {
                send(8, info, null, false);
            }

            @Override
            public void onRetry(DownloadInfo info, BaseException e) {
                send(9, info, e, true);
            }

            @Override
            public void onRetryDelay(DownloadInfo info, BaseException e) {
                send(10, info, e, true);
            }
        }
    }
}
