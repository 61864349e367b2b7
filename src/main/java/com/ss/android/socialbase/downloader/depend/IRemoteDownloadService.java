/*
 * Declares a Binder interface, in the AIDL stub/proxy pattern, for three cross-process calls:
 * report a download, set a foreground flag and fetch a process name. Stub.asInterface turns an
 * IBinder into this interface, returning the local object when one is attached in this process and
 * otherwise wrapping the binder in Proxy2. Proxy2 writes an interface token and the arguments into
 * a Parcel and sends them under transaction code 1, 2 or 3. Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the subclass implementation and writes the result
 * back. When the remote does not handle a code and a default implementation is set, the proxy
 * calls that implementation instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IRemoteDownloadService extends IInterface {
    /**
     * Transaction code 1. downloadInfo may be null; it travels behind an int presence flag, so the
     * receiver gets null back.
     */
    public void notifyDownload(int downloadId, DownloadInfo downloadInfo, String url, String extra) throws RemoteException;

    /**
     * Transaction code 2. The boolean crosses as an int in both directions.
     */
    public boolean setForeground(boolean foreground) throws RemoteException;

    public String getProcessName() throws RemoteException;

    /**
     * Server side: a subclass supplies the three methods, and incoming transactions reach them
     * through onTransact.
     */
    public abstract static class Stub extends Binder implements IRemoteDownloadService {
        public Stub() {
            // Attaching this object under the descriptor lets queryLocalInterface in asInterface
            // hand back this object directly to callers in the same process, so those calls skip
            // parceling.
            this.attachInterface(this, decrypt_string.decrypt(new int[]{37266, 241, 253, 255, 188, 225, 225, 
                    188, 243, 252, 246, 224, 253, 251, 246, 188, 225, 253, 241, 251, 243, 254, 240, 243, 225, 
                    247, 188, 246, 253, 229, 252, 254, 253, 243, 246, 247, 224, 188, 246, 247, 226, 247, 252, 
                    246, 188, 219, 214, 253, 229, 252, 254, 253, 243, 246, 220, 253, 230, 251, 244, 251, 241, 
                    243, 230, 251, 253, 252, 215, 228, 247, 252, 230, 211, 251, 246, 254, 222, 251, 225, 230, 
                    247, 252, 247, 224}));
        }

        public static IRemoteDownloadService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) return null;
            // queryLocalInterface returns an object only if one was attached in this process under
            // an equal descriptor, so this string must match the one given to attachInterface.
            IInterface iInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{50982, 69, 
                    73, 75, 8, 85, 85, 8, 71, 72, 66, 84, 73, 79, 66, 8, 85, 73, 69, 79, 71, 74, 68, 71, 85, 
                    67, 8, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 8, 66, 67, 86, 67, 72, 66, 8, 111, 98, 73, 
                    81, 72, 74, 73, 71, 66, 104, 73, 82, 79, 64, 79, 69, 71, 82, 79, 73, 72, 99, 80, 67, 72, 
                    82, 103, 79, 66, 74, 106, 79, 85, 82, 67, 72, 67, 84}));
            // The type check keeps an object of another interface, attached under the same
            // descriptor, from being returned.
            if (iInterface != null && iInterface instanceof IRemoteDownloadService) {
                return (IRemoteDownloadService) iInterface;
            }
            // Any other binder, such as one owned by another process, is wrapped so that each
            // method call becomes a transaction.
            return new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every incoming token is checked against this descriptor, so the proxy's descriptor
            // must decrypt to the same string or enforceInterface throws SecurityException.
            String descriptor = decrypt_string.decrypt(new int[]{43940, 199, 203, 201, 138, 215, 215, 138, 
                    197, 202, 192, 214, 203, 205, 192, 138, 215, 203, 199, 205, 197, 200, 198, 197, 215, 193, 
                    138, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 138, 192, 193, 212, 193, 202, 192, 
                    138, 237, 224, 203, 211, 202, 200, 203, 197, 192, 234, 203, 208, 205, 194, 205, 199, 197, 
                    208, 205, 203, 202, 225, 210, 193, 202, 208, 229, 205, 192, 200, 232, 205, 215, 208, 193, 
                    202, 193, 214});
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's request for the descriptor and carries
                // no token, so it is answered before any enforceInterface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    data.enforceInterface(descriptor);
                    int downloadId = data.readInt();
                    DownloadInfo downloadInfo;
                    // Reads must mirror the proxy's writes exactly: id, flag, the DownloadInfo
                    // body only when the flag is nonzero, then url and extra. Any change in order
                    // shifts every later field.
                    if (data.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        downloadInfo = null;
                    }
                    String url = data.readString();
                    String extra = data.readString();
                    this.notifyDownload(downloadId, downloadInfo, url, extra);
                    // Marks success, so readException on the proxy side returns normally before
                    // any result is read.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    // Any nonzero int counts as true. The result goes back as 1 or 0.
                    boolean _result = this.setForeground(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    String _result = this.getProcessName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which returns false for codes it does
                    // not know. The proxy sees that false as _status.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side: each method marshals its arguments, blocks in a two-way transact (flags 0)
         * and unmarshals the reply.
         */
        private static class Proxy2 implements IRemoteDownloadService {
            /**
             * Fallback returned by Stub.getDefaultImpl. When it is non-null, it receives any call
             * whose transaction the remote reported as unhandled.
             */
            public static IRemoteDownloadService defaultImpl;
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyDownload(int downloadId, DownloadInfo downloadInfo, String url, String extra)
                    throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{54918, 229, 233, 235, 168, 245, 245, 
                        168, 231, 232, 226, 244, 233, 239, 226, 168, 245, 233, 229, 239, 231, 234, 228, 231, 
                        245, 227, 168, 226, 233, 241, 232, 234, 233, 231, 226, 227, 244, 168, 226, 227, 246, 
                        227, 232, 226, 168, 207, 194, 233, 241, 232, 234, 233, 231, 226, 200, 233, 242, 239, 
                        224, 239, 229, 231, 242, 239, 233, 232, 195, 240, 227, 232, 242, 199, 239, 226, 234, 
                        202, 239, 245, 242, 227, 232, 227, 244});
                try {
                    // The token goes first because the stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(descriptor);
                    _data.writeInt(downloadId);
                    // Example: downloadInfo null writes only a 0 flag. The stub reads 0 and passes
                    // null without touching CREATOR.
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(url);
                    _data.writeString(extra);
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // A false status means the remote did not handle code 1. The call is then
                    // forwarded to the default implementation, if one is set, and the reply is not
                    // read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyDownload(downloadId, downloadInfo, url, extra);
                        return;
                    }
                    // Rethrows here any exception the remote recorded in the reply in place of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setForeground(boolean foreground) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{53135, 236, 224, 226, 161, 252, 252, 161, 
                        238, 225, 235, 253, 224, 230, 235, 161, 252, 224, 236, 230, 238, 227, 237, 238, 252, 
                        234, 161, 235, 224, 248, 225, 227, 224, 238, 235, 234, 253, 161, 235, 234, 255, 234, 
                        225, 235, 161, 198, 203, 224, 248, 225, 227, 224, 238, 235, 193, 224, 251, 230, 233, 
                        230, 236, 238, 251, 230, 224, 225, 202, 249, 234, 225, 251, 206, 230, 235, 227, 195, 
                        230, 252, 251, 234, 225, 234, 253});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeInt(foreground ? 1 : 0);
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setForeground(foreground);
                    }
                    _reply.readException();
                    // Decodes the int the stub wrote for the boolean result: 1 gives true, 0 gives
                    // false.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{19366, 197, 201, 203, 136, 213, 213, 136, 
                        199, 200, 194, 212, 201, 207, 194, 136, 213, 201, 197, 207, 199, 202, 196, 199, 213, 
                        195, 136, 194, 201, 209, 200, 202, 201, 199, 194, 195, 212, 136, 194, 195, 214, 195, 
                        200, 194, 136, 239, 226, 201, 209, 200, 202, 201, 199, 194, 232, 201, 210, 207, 192, 
                        207, 197, 199, 210, 207, 201, 200, 227, 208, 195, 200, 210, 231, 207, 194, 202, 234, 
                        207, 213, 210, 195, 200, 195, 212});
                try {
                    _data.writeInterfaceToken(descriptor);
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProcessName();
                    }
                    _reply.readException();
                    // Read after readException, because the reply holds the status marker ahead of
                    // the string.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Reads the proxy's static fallback, so each proxy of this interface shares one default
         * implementation.
         */
        public static IRemoteDownloadService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
