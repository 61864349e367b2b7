package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder through which the download process registers for the events of the host process.
 */
public interface IDownloadEventListener extends IInterface {

    abstract class Stub extends Binder implements IDownloadEventListener {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the Stub itself within its process, otherwise a Proxy. */
        public static IDownloadEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadEventListener) {
                return (IDownloadEventListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDownloadEventListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
