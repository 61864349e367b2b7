/*
 * Defines a Binder interface for starting, stopping and querying downloads, plus the marshalling
 * code for both ends of the connection. A caller obtains an IDownloadService from
 * DownloadServiceStub.asInterface, which returns the stub itself inside one process or a
 * RemoteProxy that writes an interface token and the arguments into a Parcel and calls transact
 * with the method's code. On the receiving side, onTransact checks the token, reads the arguments
 * back in the same order, calls the abstract method a concrete subclass implements, and writes
 * nothing, a primitive, a flagged Parcelable, a typed list or a binder into the reply.
 * showNotification and setNotificationEnabled are one-way and get no reply. When transact returns
 * false and RemoteProxy.defaultImpl is non-null, the proxy hands the call to that object instead.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadEventListener;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskService;
import com.ss.android.socialbase.downloader.depend.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Binder contract for a download service that may run in another process. Every method maps to one
 * fixed transaction code, from 1 for registerDownloadCallback to 57 for setLogLevel.
 * DownloadServiceStub.onTransact and RemoteProxy must agree on each code and on the order of the
 * values written for it. Renumbering a method, or reordering its arguments on only one side, makes
 * the other process read the wrong fields without any error.
 */
public interface IDownloadService extends IInterface {
    /**
     * Code 38. The argument crosses as a presence flag, 1 followed by the chunk's parcel form or 0
     * alone, so a null chunk reaches the service as null.
     */
    void addChunk(DownloadChunk downloadChunk) throws RemoteException;

    /**
     * Code 28. Same presence-flag encoding for the argument; the boolean result is sent back as an
     * int, and any nonzero int reads as true.
     */
    boolean addDownloadInfo(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Code 48. Sent as i followed by a typed list; the stub rebuilds the list with
     * DownloadChunk.CREATOR, so DownloadChunk's writeToParcel and CREATOR must agree field for
     * field.
     */
    void addChunks(int i, List<DownloadChunk> list) throws RemoteException;

    /**
     * Code 25. Wire order is i, i2, the listener's binder or null, i3, then z as 0 or 1, and the
     * stub reads them back in exactly that order.
     */
    void bindListener(int i, int i2, IDownloadListener iDownloadCallback, int i3, boolean z) throws RemoteException;

    /**
     * Code 27. Same layout as bindListener with z2 appended as one more 0/1 int after z.
     */
    void bindListenerWithFlag(int i, int i2, IDownloadListener iDownloadCallback, int i3, boolean z, boolean z2) throws RemoteException;

    /**
     * Code 6; the request carries only the int i after the token.
     */
    void cancel(int i) throws RemoteException;

    /**
     * Code 46; the request holds only the interface token.
     */
    void cancelAll() throws RemoteException;

    /**
     * Code 21. The list goes out through writeStringList and is read back with
     * createStringArrayList, so a null list arrives as null and an empty list arrives empty.
     */
    void cancelUrls(List<String> list) throws RemoteException;

    /**
     * Code 24; carries only i.
     */
    void deleteDownloadInfo(int i) throws RemoteException;

    /**
     * Code 52. The result crosses as a binder: a null result is written as a null binder, and a
     * non-null one as its asBinder().
     */
    IDownloadTaskService getDownloadCallback(int i) throws RemoteException;

    /**
     * Code 19; no arguments, and the reply is a typed list of DownloadInfo.
     */
    List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

    /**
     * Code 13; sends i and gets back a typed list rebuilt with DownloadChunk.CREATOR.
     */
    List<DownloadChunk> getChunks(int i) throws RemoteException;

    /**
     * Code 11. The result is preceded by a presence flag, so a service returning null yields null
     * on the calling side too.
     */
    DownloadInfo getDownloadInfoById(int i) throws RemoteException;

    /**
     * Code 15. str is written before str2; the result uses the same presence-flag form as
     * getDownloadInfoById.
     */
    DownloadInfo getDownloadInfoByNameAndPath(String str, String str2) throws RemoteException;

    /**
     * Code 32; one string in, typed list of DownloadInfo out.
     */
    List<DownloadInfo> getDownloadInfoListByMimeType(String str) throws RemoteException;

    /**
     * Code 18; one string in, typed list of DownloadInfo out.
     */
    List<DownloadInfo> getDownloadInfoListByName(String str) throws RemoteException;

    /**
     * Code 17; one string in, typed list of DownloadInfo out.
     */
    List<DownloadInfo> getDownloadInfoListByPath(String str) throws RemoteException;

    /**
     * Code 16; one string in, typed list of DownloadInfo out.
     */
    List<DownloadInfo> getDownloadInfoListByTag(String str) throws RemoteException;

    /**
     * Code 12; one string in, typed list of DownloadInfo out.
     */
    List<DownloadInfo> getDownloadInfoListByUrl(String str) throws RemoteException;

    /**
     * Code 51. The returned object is this package's depend IRemoteDownloadService, passed back as
     * a binder and rewrapped on the calling side.
     */
    IRemoteDownloadService getDownloadListener(int i) throws RemoteException;

    /**
     * Code 8. The result is written with writeLong and must be read with readLong, keeping all 64
     * bits.
     */
    long getDownloadSize(int i) throws RemoteException;

    /**
     * Code 54; result crosses as a binder and is rewrapped through IUriResolver.Stub.asInterface.
     */
    IUriResolver getNotificationHandler(int i) throws RemoteException;

    /**
     * Code 37; int in, int out.
     */
    int getRetryCount(int i) throws RemoteException;

    /**
     * Code 9; int in, int out.
     */
    int getStatus(int i) throws RemoteException;

    /**
     * Code 14. str is written first and str2 second; the int result comes back after the exception
     * header.
     */
    int getStatusByNameAndPath(String str, String str2) throws RemoteException;

    /**
     * Code 31; no arguments, boolean result as an int.
     */
    boolean hasRunningTask() throws RemoteException;

    /**
     * Code 45; boolean result as an int.
     */
    boolean isCompleted(int i) throws RemoteException;

    /**
     * Code 40; boolean result as an int.
     */
    boolean isDeleted(int i) throws RemoteException;

    /**
     * Code 39. The argument uses the presence-flag encoding, so null is a legal input on the wire;
     * the result is a boolean int.
     */
    boolean isDownloadInfoExists(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Code 33; boolean result as an int.
     */
    boolean isDownloading(int i) throws RemoteException;

    /**
     * Code 10; boolean result as an int.
     */
    boolean isFinished(int i) throws RemoteException;

    /**
     * Code 35; no arguments, boolean result as an int.
     */
    boolean isIdle() throws RemoteException;

    /**
     * Code 4; boolean result as an int.
     */
    boolean isPaused(int i) throws RemoteException;

    /**
     * Code 55; no arguments, boolean result as an int.
     */
    boolean isServiceForeground() throws RemoteException;

    /**
     * Code 2; carries only i.
     */
    void pause(int i) throws RemoteException;

    /**
     * Code 7; the request holds only the interface token.
     */
    void pauseAll() throws RemoteException;

    /**
     * Code 20; same string-list encoding as cancelUrls.
     */
    void pauseUrls(List<String> list) throws RemoteException;

    /**
     * Code 1. The parameter type here is the model package's IRemoteDownloadService, not the
     * depend one imported at the top, and the stub unwraps it with RemoteDownloadStub.asInterface.
     */
    void registerDownloadCallback(com.ss.android.socialbase.downloader.model.IRemoteDownloadService iRemoteDownloadCallback) throws RemoteException;

    /**
     * Code 49; the listener crosses as a binder, null when the argument is null.
     */
    void registerDownloadEventListener(IDownloadEventListener iDownloadEventListener) throws RemoteException;

    /**
     * Code 5; carries only i.
     */
    void restart(int i) throws RemoteException;

    /**
     * Code 34; carries only i.
     */
    void resume(int i) throws RemoteException;

    /**
     * Code 36; i then z as 0 or 1.
     */
    void setAllowRetry(int i, boolean z) throws RemoteException;

    /**
     * Code 22; i then z as 0 or 1.
     */
    void setDownloadEnabled(int i, boolean z) throws RemoteException;

    /**
     * Code 53; i then the listener's binder, which the stub unwraps with the depend
     * IRemoteDownloadService.Stub.
     */
    void setDownloadListener(int i, IRemoteDownloadService iRemoteDownloadService) throws RemoteException;

    /**
     * Code 23; i then z as 0 or 1.
     */
    void setDownloadResumable(int i, boolean z) throws RemoteException;

    /**
     * Code 57; carries only i.
     */
    void setLogLevel(int i) throws RemoteException;

    /**
     * Code 3; i then z as 0 or 1.
     */
    void setMultiThreadEnabled(int i, boolean z) throws RemoteException;

    /**
     * Code 30, sent one-way: the caller does not wait, and nothing the service throws is reported
     * back.
     */
    void setNotificationEnabled(boolean z) throws RemoteException;

    /**
     * Code 56; i as an int, then j as a long.
     */
    void setTotalBytes(int i, long j) throws RemoteException;

    /**
     * Code 29, sent one-way. The notification uses the presence-flag encoding, so a null
     * notification is allowed on the wire.
     */
    void showNotification(int i, Notification notification) throws RemoteException;

    /**
     * Code 41; carries only i.
     */
    void stop(int i) throws RemoteException;

    /**
     * Code 26. Same five-value layout as bindListener, read back in the same order by the stub.
     */
    void unbindListener(int i, int i2, IDownloadListener iDownloadCallback, int i3, boolean z) throws RemoteException;

    /**
     * Code 42; i, i2, then j as a long.
     */
    void updateChunkBytes(int i, int i2, long j) throws RemoteException;

    /**
     * Code 43; i, i2, i3, then j as a long.
     */
    void updateChunkOffset(int i, int i2, int i3, long j) throws RemoteException;

    /**
     * Code 47; i followed by a typed list of chunks, like addChunks.
     */
    void updateChunks(int i, List<DownloadChunk> list) throws RemoteException;

    /**
     * Code 44; four ints in the order i, i2, i3, i4.
     */
    void updateSegment(int i, int i2, int i3, int i4) throws RemoteException;

    /**
     * Code 50; i then i2.
     */
    void updateStatus(int i, int i2) throws RemoteException;

    /**
     * Service-side base class: a concrete subclass supplies all the abstract methods, and this
     * class turns each incoming transaction into a call on them. Because it extends Binder, an
     * instance can be handed to another process as an IBinder, and calls from that process arrive
     * in onTransact.
     */
    public static abstract class DownloadServiceStub extends Binder implements IDownloadService {

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a new RemoteProxy wrapping the binder. Each call for a remote
         * binder creates a fresh proxy object.
         */
        public static IDownloadService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface finds the object that attachInterface registered under the same
            // descriptor in this process; for a binder from another process it returns null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{8517, 38, 42, 40, 107, 54, 54, 107, 36, 43, 33, 55, 42, 44, 33, 107, 54, 42, 38, 44, 36, 41, 39, 36, 54, 32, 107, 33, 42, 50, 43, 41, 42, 36, 33, 32, 55, 107, 33, 42, 50, 43, 41, 42, 36, 33, 32, 55, 107, 12, 1, 42, 50, 43, 41, 42, 36, 33, 4, 44, 33, 41, 22, 32, 55, 51, 44, 38, 32}));
            // The instanceof check guards against an object registered under the same descriptor
            // that does not implement this interface; such a binder is treated as remote.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadService)) {
                return new RemoteProxy(iBinder);
            }
            // A local object is returned as-is, so its methods run directly on the calling thread
            // with no parceling and no copies.
            return (IDownloadService) queryLocalInterface;
        }

        /**
         * attachInterface registers this object under the descriptor, which is what lets
         * asInterface in the same process find it. The descriptor here has to equal the one
         * onTransact enforces and the token proxies write, or local lookup and remote calls fail.
         */
        public DownloadServiceStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{55932, 31, 19, 17, 82, 15, 15, 82, 29, 18, 24, 14, 19, 21, 24, 82, 15, 19, 31, 21, 29, 16, 30, 29, 15, 25, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 53, 56, 19, 11, 18, 16, 19, 29, 24, 61, 21, 24, 16, 47, 25, 14, 10, 21, 31, 25}));
        }

        /**
         * Every RemoteProxy reads this one static field, so setting it affects all proxies in the
         * process.
         */
        public static IDownloadService getDefaultImpl() {
            return RemoteProxy.defaultImpl;
        }

        /**
         * The stub is the binder itself, so passing this object across a call sends the stub
         * directly.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Called on a binder thread for each incoming call. The code i selects the method; parcel
         * holds the interface token followed by the arguments, and parcel2 receives the exception
         * header and the result. Returning true tells the caller the code was handled; unknown
         * codes go to super.onTransact.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // This descriptor serves both as the expected token in enforceInterface and as the
            // answer to an INTERFACE_TRANSACTION query.
            String str = decrypt_string.decrypt(new int[]{49386, 137, 133, 135, 196, 153, 153, 196, 139, 132, 142, 152, 133, 131, 142, 196, 153, 133, 137, 131, 139, 134, 136, 139, 153, 143, 196, 142, 133, 157, 132, 134, 133, 139, 142, 143, 152, 196, 142, 133, 157, 132, 134, 133, 139, 142, 143, 152, 196, 163, 174, 133, 157, 132, 134, 133, 139, 142, 171, 131, 142, 134, 185, 143, 152, 156, 131, 137, 143});
            // INTERFACE_TRANSACTION is the system code a caller uses to ask a binder for its
            // descriptor; it carries no token, so it is answered in the else branch without
            // enforceInterface.
            if (i != IBinder.INTERFACE_TRANSACTION) {
                // These locals are shared by all cases and start at false or null. Each case sets
                // at most one of them, so a case that reads a 0 flag keeps the default: case 3
                // with flag 0 calls setMultiThreadEnabled(i, false), and case 28 with flag 0 calls
                // addDownloadInfo(null).
                boolean z = false;
                Notification notification = null;
                IBinder iBinder = null;
                DownloadInfo downloadInfo = null;
                DownloadChunk downloadChunk = null;
                IBinder iBinder2 = null;
                switch (i) {
                    case 1:
                        // enforceInterface reads the token the proxy wrote first and throws if it
                        // does not match, so it must run before any argument is read; otherwise
                        // the token bytes would be taken as the first argument.
                        parcel.enforceInterface(str);
                        registerDownloadCallback(com.ss.android.socialbase.downloader.model.IRemoteDownloadService.RemoteDownloadStub.asInterface(parcel.readStrongBinder()));
                        // writeNoException puts the header that the proxy's readException checks;
                        // any result has to follow it, because the proxy reads the header first.
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface(str);
                        pause(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface(str);
                        // The int must be read before the flag because the proxy writes i first.
                        // With i=4 and flag 1, the call is setMultiThreadEnabled(4, true); any
                        // nonzero flag gives true.
                        int readInt = parcel.readInt();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        setMultiThreadEnabled(readInt, z);
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface(str);
                        boolean isPaused = isPaused(parcel.readInt());
                        parcel2.writeNoException();
                        // Booleans are sent as 1 or 0, and the proxy turns any nonzero value back
                        // into true.
                        parcel2.writeInt(isPaused ? 1 : 0);
                        return true;
                    case 5:
                        parcel.enforceInterface(str);
                        restart(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface(str);
                        cancel(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface(str);
                        pauseAll();
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface(str);
                        long downloadSize = getDownloadSize(parcel.readInt());
                        parcel2.writeNoException();
                        // writeLong matches the proxy's readLong; sending an int here would leave
                        // the proxy reading four bytes past the reply.
                        parcel2.writeLong(downloadSize);
                        return true;
                    case 9:
                        parcel.enforceInterface(str);
                        int status = getStatus(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(status);
                        return true;
                    case 10:
                        parcel.enforceInterface(str);
                        boolean isFinished = isFinished(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(isFinished ? 1 : 0);
                        return true;
                    case 11:
                        parcel.enforceInterface(str);
                        // Example: a null result writes the header then 0, and the proxy sees flag
                        // 0 and returns null without calling createFromParcel.
                        DownloadInfo downloadInfoById = getDownloadInfoById(parcel.readInt());
                        parcel2.writeNoException();
                        if (downloadInfoById != null) {
                            parcel2.writeInt(1);
                            // PARCELABLE_WRITE_RETURN_VALUE tells
                            // writeToParcel this is a return value. Request-side writes in the
                            // proxy pass 0.
                            downloadInfoById.writeToParcel(parcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case 12:
                        parcel.enforceInterface(str);
                        List<DownloadInfo> downloadInfoListByUrl = getDownloadInfoListByUrl(parcel.readString());
                        parcel2.writeNoException();
                        // writeTypedList writes the element count and then each element's parcel
                        // form after a per-element non-null marker; a null list is written as
                        // count -1, which createTypedArrayList on the proxy side reads back as
                        // null.
                        parcel2.writeTypedList(downloadInfoListByUrl);
                        return true;
                    case 13:
                        parcel.enforceInterface(str);
                        List<DownloadChunk> chunks = getChunks(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeTypedList(chunks);
                        return true;
                    case 14:
                        parcel.enforceInterface(str);
                        // Java evaluates arguments left to right, so the first readString gets str
                        // and the second gets str2, matching the proxy's write order.
                        int statusByNameAndPath = getStatusByNameAndPath(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(statusByNameAndPath);
                        return true;
                    case 15:
                        parcel.enforceInterface(str);
                        DownloadInfo downloadInfoByNameAndPath = getDownloadInfoByNameAndPath(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        if (downloadInfoByNameAndPath != null) {
                            parcel2.writeInt(1);
                            downloadInfoByNameAndPath.writeToParcel(parcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case 16:
                        parcel.enforceInterface(str);
                        List<DownloadInfo> downloadInfoListByTag = getDownloadInfoListByTag(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeTypedList(downloadInfoListByTag);
                        return true;
                    case 17:
                        parcel.enforceInterface(str);
                        List<DownloadInfo> downloadInfoListByPath = getDownloadInfoListByPath(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeTypedList(downloadInfoListByPath);
                        return true;
                    case 18:
                        parcel.enforceInterface(str);
                        List<DownloadInfo> downloadInfoListByName = getDownloadInfoListByName(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeTypedList(downloadInfoListByName);
                        return true;
                    case 19:
                        parcel.enforceInterface(str);
                        List<DownloadInfo> allDownloadInfo = getAllDownloadInfo();
                        parcel2.writeNoException();
                        parcel2.writeTypedList(allDownloadInfo);
                        return true;
                    case 20:
                        parcel.enforceInterface(str);
                        // createStringArrayList rebuilds the list that writeStringList produced,
                        // returning null when a null list was sent.
                        pauseUrls(parcel.createStringArrayList());
                        parcel2.writeNoException();
                        return true;
                    case 21:
                        parcel.enforceInterface(str);
                        cancelUrls(parcel.createStringArrayList());
                        parcel2.writeNoException();
                        return true;
                    case 22:
                        parcel.enforceInterface(str);
                        int readInt2 = parcel.readInt();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        setDownloadEnabled(readInt2, z);
                        parcel2.writeNoException();
                        return true;
                    case 23:
                        parcel.enforceInterface(str);
                        int readInt3 = parcel.readInt();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        setDownloadResumable(readInt3, z);
                        parcel2.writeNoException();
                        return true;
                    case 24:
                        parcel.enforceInterface(str);
                        deleteDownloadInfo(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 25:
                        parcel.enforceInterface(str);
                        int readInt4 = parcel.readInt();
                        // Both ints are read before the binder because the proxy writes i and i2
                        // ahead of it.
                        int readInt5 = parcel.readInt();
                        IBinder readStrongBinder = parcel.readStrongBinder();
                        // A null binder leaves iBinder2 at null, which is then passed to
                        // IDownloadListener.Stub.asInterface.
                        if (readStrongBinder != null) {
                            iBinder2 = readStrongBinder;
                        }
                        // The two trailing reads run after the binder read because Java evaluates
                        // arguments left to right: first i3, then the flag for z. Example: a proxy
                        // call with i=7, i2=2, listener L, i3=1, z=true puts 7, 2, L, 1, 1 on the
                        // wire and arrives here as bindListener(7, 2, L, 1, true).
                        bindListener(readInt4, readInt5, IDownloadListener.Stub.asInterface(iBinder2), parcel.readInt(), parcel.readInt() != 0);
                        parcel2.writeNoException();
                        return true;
                    case 26:
                        parcel.enforceInterface(str);
                        int readInt6 = parcel.readInt();
                        int readInt7 = parcel.readInt();
                        IBinder readStrongBinder2 = parcel.readStrongBinder();
                        if (readStrongBinder2 != null) {
                            iBinder2 = readStrongBinder2;
                        }
                        // Same read order as case 25; a change to either case's layout must be
                        // made on the proxy side too.
                        unbindListener(readInt6, readInt7, IDownloadListener.Stub.asInterface(iBinder2), parcel.readInt(), parcel.readInt() != 0);
                        parcel2.writeNoException();
                        return true;
                    case 27:
                        parcel.enforceInterface(str);
                        int readInt8 = parcel.readInt();
                        int readInt9 = parcel.readInt();
                        IBinder readStrongBinder3 = parcel.readStrongBinder();
                        if (readStrongBinder3 != null) {
                            iBinder2 = readStrongBinder3;
                        }
                        // The last two reads give z then z2; swapping the proxy's two writeInt
                        // calls would silently swap the flags.
                        bindListenerWithFlag(readInt8, readInt9, IDownloadListener.Stub.asInterface(iBinder2), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0);
                        parcel2.writeNoException();
                        return true;
                    case 28:
                        parcel.enforceInterface(str);
                        if (parcel.readInt() != 0) {
                            // createFromParcel runs only after a flag of 1, so the flag must be
                            // read first even when the argument is null.
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(parcel);
                        }
                        boolean addDownloadInfo = addDownloadInfo(downloadInfo);
                        parcel2.writeNoException();
                        parcel2.writeInt(addDownloadInfo ? 1 : 0);
                        return true;
                    case 29:
                        parcel.enforceInterface(str);
                        int readInt10 = parcel.readInt();
                        if (parcel.readInt() != 0) {
                            // The int i is read before the flag because the proxy writes it first.
                            notification = Notification.CREATOR.createFromParcel(parcel);
                        }
                        // No writeNoException here: the proxy sends code 29 with FLAG_ONEWAY and
                        // reads no reply, so anything written would never reach it.
                        showNotification(readInt10, notification);
                        return true;
                    case 30:
                        parcel.enforceInterface(str);
                        // Also one-way with no reply; the single int is the flag, where nonzero
                        // means true.
                        setNotificationEnabled(parcel.readInt() != 0);
                        return true;
                    case 31:
                        parcel.enforceInterface(str);
                        boolean hasRunningTask = hasRunningTask();
                        parcel2.writeNoException();
                        parcel2.writeInt(hasRunningTask ? 1 : 0);
                        return true;
                    case 32:
                        parcel.enforceInterface(str);
                        List<DownloadInfo> downloadInfoListByMimeType = getDownloadInfoListByMimeType(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeTypedList(downloadInfoListByMimeType);
                        return true;
                    case 33:
                        parcel.enforceInterface(str);
                        boolean isDownloading = isDownloading(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(isDownloading ? 1 : 0);
                        return true;
                    case 34:
                        parcel.enforceInterface(str);
                        resume(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 35:
                        parcel.enforceInterface(str);
                        boolean isIdle = isIdle();
                        parcel2.writeNoException();
                        parcel2.writeInt(isIdle ? 1 : 0);
                        return true;
                    case 36:
                        parcel.enforceInterface(str);
                        int readInt11 = parcel.readInt();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        setAllowRetry(readInt11, z);
                        parcel2.writeNoException();
                        return true;
                    case 37:
                        parcel.enforceInterface(str);
                        int retryCount = getRetryCount(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(retryCount);
                        return true;
                    case 38:
                        parcel.enforceInterface(str);
                        if (parcel.readInt() != 0) {
                            // Same presence-flag reading as for DownloadInfo; a flag of 0 leaves
                            // downloadChunk null.
                            downloadChunk = DownloadChunk.CREATOR.createFromParcel(parcel);
                        }
                        addChunk(downloadChunk);
                        parcel2.writeNoException();
                        return true;
                    case 39:
                        parcel.enforceInterface(str);
                        if (parcel.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(parcel);
                        }
                        // The shared downloadInfo local is still null on entry here because each
                        // call to onTransact starts from the declarations above.
                        boolean isDownloadInfoExists = isDownloadInfoExists(downloadInfo);
                        parcel2.writeNoException();
                        parcel2.writeInt(isDownloadInfoExists ? 1 : 0);
                        return true;
                    case 40:
                        parcel.enforceInterface(str);
                        boolean isDeleted = isDeleted(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(isDeleted ? 1 : 0);
                        return true;
                    case 41:
                        parcel.enforceInterface(str);
                        stop(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 42:
                        parcel.enforceInterface(str);
                        // Reads i, i2, then a long, in the proxy's write order; a long takes eight
                        // bytes on the wire.
                        updateChunkBytes(parcel.readInt(), parcel.readInt(), parcel.readLong());
                        parcel2.writeNoException();
                        return true;
                    case 43:
                        parcel.enforceInterface(str);
                        // Three ints are read before the long, matching the proxy's i, i2, i3, j.
                        updateChunkOffset(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readLong());
                        parcel2.writeNoException();
                        return true;
                    case 44:
                        parcel.enforceInterface(str);
                        // Four ints in order i, i2, i3, i4; the last two arguments are also plain
                        // ints, not longs.
                        updateSegment(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 45:
                        parcel.enforceInterface(str);
                        boolean isCompleted = isCompleted(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(isCompleted ? 1 : 0);
                        return true;
                    case 46:
                        parcel.enforceInterface(str);
                        cancelAll();
                        parcel2.writeNoException();
                        return true;
                    case 47:
                        parcel.enforceInterface(str);
                        // createTypedArrayList with DownloadChunk.CREATOR undoes the proxy's
                        // writeTypedList and yields null when a null list was sent.
                        updateChunks(parcel.readInt(), parcel.createTypedArrayList(DownloadChunk.CREATOR));
                        parcel2.writeNoException();
                        return true;
                    case 48:
                        parcel.enforceInterface(str);
                        addChunks(parcel.readInt(), parcel.createTypedArrayList(DownloadChunk.CREATOR));
                        parcel2.writeNoException();
                        return true;
                    case 49:
                        parcel.enforceInterface(str);
                        // The binder read here is wrapped with
                        // IDownloadEventListener.Stub.asInterface, so calls the service makes on
                        // it go back to the caller's process.
                        registerDownloadEventListener(IDownloadEventListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 50:
                        parcel.enforceInterface(str);
                        updateStatus(parcel.readInt(), parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 51:
                        parcel.enforceInterface(str);
                        IRemoteDownloadService downloadListener = getDownloadListener(parcel.readInt());
                        parcel2.writeNoException();
                        // A null listener leaves iBinder null, and writeStrongBinder(null) sends a
                        // null binder that the proxy reads back as null.
                        if (downloadListener != null) {
                            iBinder = downloadListener.asBinder();
                        }
                        // The result follows writeNoException so readException on the proxy side
                        // sees the header before readStrongBinder.
                        parcel2.writeStrongBinder(iBinder);
                        return true;
                    case 52:
                        parcel.enforceInterface(str);
                        IDownloadTaskService downloadCallback = getDownloadCallback(parcel.readInt());
                        parcel2.writeNoException();
                        if (downloadCallback != null) {
                            // Shares iBinder with the other binder-returning cases; only one of
                            // them runs per call, so the null default holds.
                            iBinder = downloadCallback.asBinder();
                        }
                        parcel2.writeStrongBinder(iBinder);
                        return true;
                    case 53:
                        parcel.enforceInterface(str);
                        // Here the binder is unwrapped with the depend
                        // IRemoteDownloadService.Stub, not the model RemoteDownloadStub used in
                        // case 1.
                        setDownloadListener(parcel.readInt(), IRemoteDownloadService.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 54:
                        parcel.enforceInterface(str);
                        IUriResolver notificationHandler = getNotificationHandler(parcel.readInt());
                        parcel2.writeNoException();
                        if (notificationHandler != null) {
                            iBinder = notificationHandler.asBinder();
                        }
                        parcel2.writeStrongBinder(iBinder);
                        return true;
                    case 55:
                        parcel.enforceInterface(str);
                        boolean isServiceForeground = isServiceForeground();
                        parcel2.writeNoException();
                        parcel2.writeInt(isServiceForeground ? 1 : 0);
                        return true;
                    case 56:
                        parcel.enforceInterface(str);
                        setTotalBytes(parcel.readInt(), parcel.readLong());
                        parcel2.writeNoException();
                        return true;
                    case 57:
                        parcel.enforceInterface(str);
                        setLogLevel(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Binder.onTransact handles the system codes it knows and returns false
                        // for other codes; that false is what makes a proxy's transact return
                        // false and try defaultImpl.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                // Only the descriptor is written, with no exception header; this is the standard
                // reply format for INTERFACE_TRANSACTION.
                parcel2.writeString(str);
                return true;
            }
        }

        /**
         * Client-side wrapper used when the binder lives in another process. Each method obtains a
         * request parcel and, unless one-way, a reply parcel, writes the token and arguments,
         * calls transact with its fixed code, then reads the exception header and the result, and
         * recycles both parcels in finally.
         */
        private static class RemoteProxy implements IDownloadService {
            /**
             * Public and static, so it is shared by every proxy; while null, no fallback happens
             * and every call reads the reply parcel.
             */
            public static IDownloadService defaultImpl;
            /**
             * The binder this proxy forwards to; set once in the constructor.
             */
            private IBinder remote;

            RemoteProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Returns the wrapped remote binder, not this object, so passing the proxy into
             * another call sends the original remote binder.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The callback is sent as its binder, letting the service call back into this process.
             * If transact returns false and defaultImpl is set, the same callback object is handed
             * to defaultImpl instead.
             */
            @Override
            public void registerDownloadCallback(com.ss.android.socialbase.downloader.model.IRemoteDownloadService iRemoteDownloadCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{55820, 111, 99, 97, 34, 127, 127, 34, 109, 98, 104, 126, 99, 101, 104, 34, 127, 99, 111, 101, 109, 96, 110, 109, 127, 105, 34, 104, 99, 123, 98, 96, 99, 109, 104, 105, 126, 34, 104, 99, 123, 98, 96, 99, 109, 104, 105, 126, 34, 69, 72, 99, 123, 98, 96, 99, 109, 104, 77, 101, 104, 96, 95, 105, 126, 122, 101, 111, 105}));
                    // A null callback becomes a null binder, and the stub's asInterface call then
                    // receives null.
                    obtain.writeStrongBinder(iRemoteDownloadCallback != null ? iRemoteDownloadCallback.asBinder() : null);
                    // Two outcomes: if transact returns true, or it returns false with no default
                    // set, the reply is read; only false with a default set reaches the else
                    // branch. readException rethrows an exception the service reported in the
                    // reply.
                    if (this.remote.transact(1, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().registerDownloadCallback(iRemoteDownloadCallback);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws; neither parcel may be used after this.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The int i is the only argument after the token; the stub reads it as a single
             * readInt.
             */
            @Override
            public void pause(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{60733, 94, 82, 80, 19, 78, 78, 19, 92, 83, 89, 79, 82, 84, 89, 19, 78, 82, 94, 84, 92, 81, 95, 92, 78, 88, 19, 89, 82, 74, 83, 81, 82, 92, 89, 88, 79, 19, 89, 82, 74, 83, 81, 82, 92, 89, 88, 79, 19, 116, 121, 82, 74, 83, 81, 82, 92, 89, 124, 84, 89, 81, 110, 88, 79, 75, 84, 94, 88}));
                    obtain.writeInt(i);
                    if (this.remote.transact(2, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().pause(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i is written before z, and z becomes 1 or 0; the stub reads them in that order.
             */
            @Override
            public void setMultiThreadEnabled(int i, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{55134, 61, 49, 51, 112, 45, 45, 112, 63, 48, 58, 44, 49, 55, 58, 112, 45, 49, 61, 55, 63, 50, 60, 63, 45, 59, 112, 58, 49, 41, 48, 50, 49, 63, 58, 59, 44, 112, 58, 49, 41, 48, 50, 49, 63, 58, 59, 44, 112, 23, 26, 49, 41, 48, 50, 49, 63, 58, 31, 55, 58, 50, 13, 59, 44, 40, 55, 61, 59}));
                    obtain.writeInt(i);
                    obtain.writeInt(z ? 1 : 0);
                    if (this.remote.transact(3, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setMultiThreadEnabled(i, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The boolean result comes back as an int; any nonzero value is returned as true.
             */
            @Override
            public boolean isPaused(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{63233, 98, 110, 108, 47, 114, 114, 47, 96, 111, 101, 115, 110, 104, 101, 47, 114, 110, 98, 104, 96, 109, 99, 96, 114, 100, 47, 101, 110, 118, 111, 109, 110, 96, 101, 100, 115, 47, 101, 110, 118, 111, 109, 110, 96, 101, 100, 115, 47, 72, 69, 110, 118, 111, 109, 110, 96, 101, 64, 104, 101, 109, 82, 100, 115, 119, 104, 98, 100}));
                    obtain.writeInt(i);
                    if (this.remote.transact(4, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // The result must be read after readException, because the header sits
                        // before it in the reply.
                        return obtain2.readInt() != 0;
                    }
                    // Reached only when transact returned false and defaultImpl was non-null;
                    // defaultImpl's own result is returned unchanged.
                    return DownloadServiceStub.getDefaultImpl().isPaused(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends i under code 5 and expects only the exception header back.
             */
            @Override
            public void restart(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{59760, 19, 31, 29, 94, 3, 3, 94, 17, 30, 20, 2, 31, 25, 20, 94, 3, 31, 19, 25, 17, 28, 18, 17, 3, 21, 94, 20, 31, 7, 30, 28, 31, 17, 20, 21, 2, 94, 20, 31, 7, 30, 28, 31, 17, 20, 21, 2, 94, 57, 52, 31, 7, 30, 28, 31, 17, 20, 49, 25, 20, 28, 35, 21, 2, 6, 25, 19, 21}));
                    obtain.writeInt(i);
                    if (this.remote.transact(5, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().restart(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends i under code 6 and expects only the exception header back.
             */
            @Override
            public void cancel(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{60163, 96, 108, 110, 45, 112, 112, 45, 98, 109, 103, 113, 108, 106, 103, 45, 112, 108, 96, 106, 98, 111, 97, 98, 112, 102, 45, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 45, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 45, 74, 71, 108, 116, 109, 111, 108, 98, 103, 66, 106, 103, 111, 80, 102, 113, 117, 106, 96, 102}));
                    obtain.writeInt(i);
                    if (this.remote.transact(6, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().cancel(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * No arguments: the request holds only the token.
             */
            @Override
            public void pauseAll() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{47065, 186, 182, 180, 247, 170, 170, 247, 184, 183, 189, 171, 182, 176, 189, 247, 170, 182, 186, 176, 184, 181, 187, 184, 170, 188, 247, 189, 182, 174, 183, 181, 182, 184, 189, 188, 171, 247, 189, 182, 174, 183, 181, 182, 184, 189, 188, 171, 247, 144, 157, 182, 174, 183, 181, 182, 184, 189, 152, 176, 189, 181, 138, 188, 171, 175, 176, 186, 188}));
                    if (this.remote.transact(7, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().pauseAll();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The reply's result is a long, read with readLong right after the exception header.
             */
            @Override
            public long getDownloadSize(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{16252, 31, 19, 17, 82, 15, 15, 82, 29, 18, 24, 14, 19, 21, 24, 82, 15, 19, 31, 21, 29, 16, 30, 29, 15, 25, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 53, 56, 19, 11, 18, 16, 19, 29, 24, 61, 21, 24, 16, 47, 25, 14, 10, 21, 31, 25}));
                    obtain.writeInt(i);
                    if (this.remote.transact(8, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readLong();
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadSize(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The int result is returned as the service wrote it, with no mapping on this side.
             */
            @Override
            public int getStatus(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{46008, 219, 215, 213, 150, 203, 203, 150, 217, 214, 220, 202, 215, 209, 220, 150, 203, 215, 219, 209, 217, 212, 218, 217, 203, 221, 150, 220, 215, 207, 214, 212, 215, 217, 220, 221, 202, 150, 220, 215, 207, 214, 212, 215, 217, 220, 221, 202, 150, 241, 252, 215, 207, 214, 212, 215, 217, 220, 249, 209, 220, 212, 235, 221, 202, 206, 209, 219, 221}));
                    obtain.writeInt(i);
                    if (this.remote.transact(9, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return DownloadServiceStub.getDefaultImpl().getStatus(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same boolean-as-int reply as isPaused.
             */
            @Override
            public boolean isFinished(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{64078, 45, 33, 35, 96, 61, 61, 96, 47, 32, 42, 60, 33, 39, 42, 96, 61, 33, 45, 39, 47, 34, 44, 47, 61, 43, 96, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 96, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 96, 7, 10, 33, 57, 32, 34, 33, 47, 42, 15, 39, 42, 34, 29, 43, 60, 56, 39, 45, 43}));
                    obtain.writeInt(i);
                    if (this.remote.transact(10, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isFinished(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The result is preceded by a presence flag in the reply.
             */
            @Override
            public DownloadInfo getDownloadInfoById(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{2468, 199, 203, 201, 138, 215, 215, 138, 197, 202, 192, 214, 203, 205, 192, 138, 215, 203, 199, 205, 197, 200, 198, 197, 215, 193, 138, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 138, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 138, 237, 224, 203, 211, 202, 200, 203, 197, 192, 229, 205, 192, 200, 247, 193, 214, 210, 205, 199, 193}));
                    obtain.writeInt(i);
                    if (this.remote.transact(11, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Example: a reply of header, 1, then the info's fields yields a new
                        // DownloadInfo built by CREATOR; a reply of header, 0 yields null.
                        return obtain2.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(obtain2) : null;
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoById(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * A null str is written by writeString and read back by the stub as null.
             */
            @Override
            public List<DownloadInfo> getDownloadInfoListByUrl(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{64681, 202, 198, 196, 135, 218, 218, 135, 200, 199, 205, 219, 198, 192, 205, 135, 218, 198, 202, 192, 200, 197, 203, 200, 218, 204, 135, 205, 198, 222, 199, 197, 198, 200, 205, 204, 219, 135, 205, 198, 222, 199, 197, 198, 200, 205, 204, 219, 135, 224, 237, 198, 222, 199, 197, 198, 200, 205, 232, 192, 205, 197, 250, 204, 219, 223, 192, 202, 204}));
                    obtain.writeString(str);
                    if (this.remote.transact(12, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // createTypedArrayList returns null when the service returned a null list,
                        // since the stub writes count -1 for it.
                        return obtain2.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByUrl(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The reply list is rebuilt with DownloadChunk.CREATOR, matching the stub's
             * writeTypedList of chunks.
             */
            @Override
            public List<DownloadChunk> getChunks(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{25774, 205, 193, 195, 128, 221, 221, 128, 207, 192, 202, 220, 193, 199, 202, 128, 221, 193, 205, 199, 207, 194, 204, 207, 221, 203, 128, 202, 193, 217, 192, 194, 193, 207, 202, 203, 220, 128, 202, 193, 217, 192, 194, 193, 207, 202, 203, 220, 128, 231, 234, 193, 217, 192, 194, 193, 207, 202, 239, 199, 202, 194, 253, 203, 220, 216, 199, 205, 203}));
                    obtain.writeInt(i);
                    if (this.remote.transact(13, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createTypedArrayList(DownloadChunk.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getChunks(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * str is written before str2, and the stub reads them in that order.
             */
            @Override
            public int getStatusByNameAndPath(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{24611, 64, 76, 78, 13, 80, 80, 13, 66, 77, 71, 81, 76, 74, 71, 13, 80, 76, 64, 74, 66, 79, 65, 66, 80, 70, 13, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 13, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 13, 106, 103, 76, 84, 77, 79, 76, 66, 71, 98, 74, 71, 79, 112, 70, 81, 85, 74, 64, 70}));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (this.remote.transact(14, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return DownloadServiceStub.getDefaultImpl().getStatusByNameAndPath(str, str2);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same argument order as getStatusByNameAndPath; the result uses the presence-flag
             * form.
             */
            @Override
            public DownloadInfo getDownloadInfoByNameAndPath(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{43772, 159, 147, 145, 210, 143, 143, 210, 157, 146, 152, 142, 147, 149, 152, 210, 143, 147, 159, 149, 157, 144, 158, 157, 143, 153, 210, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142, 210, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142, 210, 181, 184, 147, 139, 146, 144, 147, 157, 152, 189, 149, 152, 144, 175, 153, 142, 138, 149, 159, 153}));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (this.remote.transact(15, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(obtain2) : null;
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoByNameAndPath(str, str2);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One string argument; the reply is a typed list of DownloadInfo.
             */
            @Override
            public List<DownloadInfo> getDownloadInfoListByTag(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{65020, 159, 147, 145, 210, 143, 143, 210, 157, 146, 152, 142, 147, 149, 152, 210, 143, 147, 159, 149, 157, 144, 158, 157, 143, 153, 210, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142, 210, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142, 210, 181, 184, 147, 139, 146, 144, 147, 157, 152, 189, 149, 152, 144, 175, 153, 142, 138, 149, 159, 153}));
                    obtain.writeString(str);
                    if (this.remote.transact(16, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByTag(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One string argument; the reply is a typed list of DownloadInfo.
             */
            @Override
            public List<DownloadInfo> getDownloadInfoListByPath(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{28058, 249, 245, 247, 180, 233, 233, 180, 251, 244, 254, 232, 245, 243, 254, 180, 233, 245, 249, 243, 251, 246, 248, 251, 233, 255, 180, 254, 245, 237, 244, 246, 245, 251, 254, 255, 232, 180, 254, 245, 237, 244, 246, 245, 251, 254, 255, 232, 180, 211, 222, 245, 237, 244, 246, 245, 251, 254, 219, 243, 254, 246, 201, 255, 232, 236, 243, 249, 255}));
                    obtain.writeString(str);
                    if (this.remote.transact(17, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByPath(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One string argument; the reply is a typed list of DownloadInfo.
             */
            @Override
            public List<DownloadInfo> getDownloadInfoListByName(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{51442, 145, 157, 159, 220, 129, 129, 220, 147, 156, 150, 128, 157, 155, 150, 220, 129, 157, 145, 155, 147, 158, 144, 147, 129, 151, 220, 150, 157, 133, 156, 158, 157, 147, 150, 151, 128, 220, 150, 157, 133, 156, 158, 157, 147, 150, 151, 128, 220, 187, 182, 157, 133, 156, 158, 157, 147, 150, 179, 155, 150, 158, 161, 151, 128, 132, 155, 145, 151}));
                    obtain.writeString(str);
                    if (this.remote.transact(18, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByName(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * No arguments; the reply is a typed list of DownloadInfo.
             */
            @Override
            public List<DownloadInfo> getAllDownloadInfo() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{34530, 129, 141, 143, 204, 145, 145, 204, 131, 140, 134, 144, 141, 139, 134, 204, 145, 141, 129, 139, 131, 142, 128, 131, 145, 135, 204, 134, 141, 149, 140, 142, 141, 131, 134, 135, 144, 204, 134, 141, 149, 140, 142, 141, 131, 134, 135, 144, 204, 171, 166, 141, 149, 140, 142, 141, 131, 134, 163, 139, 134, 142, 177, 135, 144, 148, 139, 129, 135}));
                    if (this.remote.transact(19, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getAllDownloadInfo();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * writeStringList sends the list size then each string; a null list is sent as size
             * -1.
             */
            @Override
            public void pauseUrls(List<String> list) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{40734, 125, 113, 115, 48, 109, 109, 48, 127, 112, 122, 108, 113, 119, 122, 48, 109, 113, 125, 119, 127, 114, 124, 127, 109, 123, 48, 122, 113, 105, 112, 114, 113, 127, 122, 123, 108, 48, 122, 113, 105, 112, 114, 113, 127, 122, 123, 108, 48, 87, 90, 113, 105, 112, 114, 113, 127, 122, 95, 119, 122, 114, 77, 123, 108, 104, 119, 125, 123}));
                    obtain.writeStringList(list);
                    if (this.remote.transact(20, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().pauseUrls(list);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same encoding as pauseUrls under code 21.
             */
            @Override
            public void cancelUrls(List<String> list) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{47974, 5, 9, 11, 72, 21, 21, 72, 7, 8, 2, 20, 9, 15, 2, 72, 21, 9, 5, 15, 7, 10, 4, 7, 21, 3, 72, 2, 9, 17, 8, 10, 9, 7, 2, 3, 20, 72, 2, 9, 17, 8, 10, 9, 7, 2, 3, 20, 72, 47, 34, 9, 17, 8, 10, 9, 7, 2, 39, 15, 2, 10, 53, 3, 20, 16, 15, 5, 3}));
                    obtain.writeStringList(list);
                    if (this.remote.transact(21, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().cancelUrls(list);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i then z as 1 or 0.
             */
            @Override
            public void setDownloadEnabled(int i, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{12639, 60, 48, 50, 113, 44, 44, 113, 62, 49, 59, 45, 48, 54, 59, 113, 44, 48, 60, 54, 62, 51, 61, 62, 44, 58, 113, 59, 48, 40, 49, 51, 48, 62, 59, 58, 45, 113, 59, 48, 40, 49, 51, 48, 62, 59, 58, 45, 113, 22, 27, 48, 40, 49, 51, 48, 62, 59, 30, 54, 59, 51, 12, 58, 45, 41, 54, 60, 58}));
                    obtain.writeInt(i);
                    obtain.writeInt(z ? 1 : 0);
                    if (this.remote.transact(22, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setDownloadEnabled(i, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i then z as 1 or 0.
             */
            @Override
            public void setDownloadResumable(int i, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{28295, 228, 232, 234, 169, 244, 244, 169, 230, 233, 227, 245, 232, 238, 227, 169, 244, 232, 228, 238, 230, 235, 229, 230, 244, 226, 169, 227, 232, 240, 233, 235, 232, 230, 227, 226, 245, 169, 227, 232, 240, 233, 235, 232, 230, 227, 226, 245, 169, 206, 195, 232, 240, 233, 235, 232, 230, 227, 198, 238, 227, 235, 212, 226, 245, 241, 238, 228, 226}));
                    obtain.writeInt(i);
                    obtain.writeInt(z ? 1 : 0);
                    if (this.remote.transact(23, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setDownloadResumable(i, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends i under code 24 and expects only the exception header back.
             */
            @Override
            public void deleteDownloadInfo(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{51213, 110, 98, 96, 35, 126, 126, 35, 108, 99, 105, 127, 98, 100, 105, 35, 126, 98, 110, 100, 108, 97, 111, 108, 126, 104, 35, 105, 98, 122, 99, 97, 98, 108, 105, 104, 127, 35, 105, 98, 122, 99, 97, 98, 108, 105, 104, 127, 35, 68, 73, 98, 122, 99, 97, 98, 108, 105, 76, 100, 105, 97, 94, 104, 127, 123, 100, 110, 104}));
                    obtain.writeInt(i);
                    if (this.remote.transact(24, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().deleteDownloadInfo(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Example: bindListener(7, 2, L, 1, true) writes the token, 7, 2, L's binder, 1, 1;
             * the stub reads back the same five values.
             */
            @Override
            public void bindListener(int i, int i2, IDownloadListener iDownloadCallback, int i3, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{23841, 66, 78, 76, 15, 82, 82, 15, 64, 79, 69, 83, 78, 72, 69, 15, 82, 78, 66, 72, 64, 77, 67, 64, 82, 68, 15, 69, 78, 86, 79, 77, 78, 64, 69, 68, 83, 15, 69, 78, 86, 79, 77, 78, 64, 69, 68, 83, 15, 104, 101, 78, 86, 79, 77, 78, 64, 69, 96, 72, 69, 77, 114, 68, 83, 87, 72, 66, 68}));
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    // The listener crosses as its binder; null becomes a null binder.
                    obtain.writeStrongBinder(iDownloadCallback != null ? iDownloadCallback.asBinder() : null);
                    obtain.writeInt(i3);
                    obtain.writeInt(z ? 1 : 0);
                    if (this.remote.transact(25, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().bindListener(i, i2, iDownloadCallback, i3, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same five-value layout as bindListener, under code 26.
             */
            @Override
            public void unbindListener(int i, int i2, IDownloadListener iDownloadCallback, int i3, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{26606, 141, 129, 131, 192, 157, 157, 192, 143, 128, 138, 156, 129, 135, 138, 192, 157, 129, 141, 135, 143, 130, 140, 143, 157, 139, 192, 138, 129, 153, 128, 130, 129, 143, 138, 139, 156, 192, 138, 129, 153, 128, 130, 129, 143, 138, 139, 156, 192, 167, 170, 129, 153, 128, 130, 129, 143, 138, 175, 135, 138, 130, 189, 139, 156, 152, 135, 141, 139}));
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeStrongBinder(iDownloadCallback != null ? iDownloadCallback.asBinder() : null);
                    obtain.writeInt(i3);
                    obtain.writeInt(z ? 1 : 0);
                    if (this.remote.transact(26, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().unbindListener(i, i2, iDownloadCallback, i3, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same layout as bindListener with z2 written last, after z.
             */
            @Override
            public void bindListenerWithFlag(int i, int i2, IDownloadListener iDownloadCallback, int i3, boolean z, boolean z2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{13343, 124, 112, 114, 49, 108, 108, 49, 126, 113, 123, 109, 112, 118, 123, 49, 108, 112, 124, 118, 126, 115, 125, 126, 108, 122, 49, 123, 112, 104, 113, 115, 112, 126, 123, 122, 109, 49, 123, 112, 104, 113, 115, 112, 126, 123, 122, 109, 49, 86, 91, 112, 104, 113, 115, 112, 126, 123, 94, 118, 123, 115, 76, 122, 109, 105, 118, 124, 122}));
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeStrongBinder(iDownloadCallback != null ? iDownloadCallback.asBinder() : null);
                    obtain.writeInt(i3);
                    obtain.writeInt(z ? 1 : 0);
                    obtain.writeInt(z2 ? 1 : 0);
                    if (this.remote.transact(27, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().bindListenerWithFlag(i, i2, iDownloadCallback, i3, z, z2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The argument goes out behind a presence flag and the boolean result comes back as an
             * int.
             */
            @Override
            public boolean addDownloadInfo(DownloadInfo downloadInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{36562, 177, 189, 191, 252, 161, 161, 252, 179, 188, 182, 160, 189, 187, 182, 252, 161, 189, 177, 187, 179, 190, 176, 179, 161, 183, 252, 182, 189, 165, 188, 190, 189, 179, 182, 183, 160, 252, 182, 189, 165, 188, 190, 189, 179, 182, 183, 160, 252, 155, 150, 189, 165, 188, 190, 189, 179, 182, 147, 187, 182, 190, 129, 183, 160, 164, 187, 177, 183}));
                    // A null info is sent as a lone 0 flag, and the stub then calls
                    // addDownloadInfo(null).
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(28, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().addDownloadInfo(downloadInfo);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Only a request parcel is obtained: the call is one-way, so there is no reply to
             * read.
             */
            @Override
            public void showNotification(int i, Notification notification) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{27431, 68, 72, 74, 9, 84, 84, 9, 70, 73, 67, 85, 72, 78, 67, 9, 84, 72, 68, 78, 70, 75, 69, 70, 84, 66, 9, 67, 72, 80, 73, 75, 72, 70, 67, 66, 85, 9, 67, 72, 80, 73, 75, 72, 70, 67, 66, 85, 9, 110, 99, 72, 80, 73, 75, 72, 70, 67, 102, 78, 67, 75, 116, 66, 85, 81, 78, 68, 66}));
                    obtain.writeInt(i);
                    // Same presence-flag encoding as other parcelable arguments, written after i.
                    if (notification != null) {
                        obtain.writeInt(1);
                        notification.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // With FLAG_ONEWAY transact returns without waiting for the
                    // service, the reply argument must be null, and the service cannot report an
                    // exception back to this caller.
                    if (this.remote.transact(29, obtain, null, IBinder.FLAG_ONEWAY) || DownloadServiceStub.getDefaultImpl() == null) {
                        // Returns at once when transact accepted the call or no default is set;
                        // with no reply, nothing is checked.
                        return;
                    }
                    // Reached only when transact returned false and defaultImpl is non-null.
                    DownloadServiceStub.getDefaultImpl().showNotification(i, notification);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way like showNotification: one parcel, no reply, no exception check.
             */
            @Override
            public void setNotificationEnabled(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{48437, 86, 90, 88, 27, 70, 70, 27, 84, 91, 81, 71, 90, 92, 81, 27, 70, 90, 86, 92, 84, 89, 87, 84, 70, 80, 27, 81, 90, 66, 91, 89, 90, 84, 81, 80, 71, 27, 81, 90, 66, 91, 89, 90, 84, 81, 80, 71, 27, 124, 113, 90, 66, 91, 89, 90, 84, 81, 116, 92, 81, 89, 102, 80, 71, 67, 92, 86, 80}));
                    obtain.writeInt(z ? 1 : 0);
                    // A null reply parcel goes with FLAG_ONEWAY because the caller does not wait
                    // for an answer.
                    if (this.remote.transact(30, obtain, null, IBinder.FLAG_ONEWAY) || DownloadServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    DownloadServiceStub.getDefaultImpl().setNotificationEnabled(z);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * No arguments; boolean result as an int.
             */
            @Override
            public boolean hasRunningTask() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{56907, 40, 36, 38, 101, 56, 56, 101, 42, 37, 47, 57, 36, 34, 47, 101, 56, 36, 40, 34, 42, 39, 41, 42, 56, 46, 101, 47, 36, 60, 37, 39, 36, 42, 47, 46, 57, 101, 47, 36, 60, 37, 39, 36, 42, 47, 46, 57, 101, 2, 15, 36, 60, 37, 39, 36, 42, 47, 10, 34, 47, 39, 24, 46, 57, 61, 34, 40, 46}));
                    if (this.remote.transact(31, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().hasRunningTask();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One string argument; typed list of DownloadInfo in the reply.
             */
            @Override
            public List<DownloadInfo> getDownloadInfoListByMimeType(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{46666, 41, 37, 39, 100, 57, 57, 100, 43, 36, 46, 56, 37, 35, 46, 100, 57, 37, 41, 35, 43, 38, 40, 43, 57, 47, 100, 46, 37, 61, 36, 38, 37, 43, 46, 47, 56, 100, 46, 37, 61, 36, 38, 37, 43, 46, 47, 56, 100, 3, 14, 37, 61, 36, 38, 37, 43, 46, 11, 35, 46, 38, 25, 47, 56, 60, 35, 41, 47}));
                    obtain.writeString(str);
                    if (this.remote.transact(32, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByMimeType(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Boolean result as an int; nonzero is returned as true.
             */
            @Override
            public boolean isDownloading(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{29917, 190, 178, 176, 243, 174, 174, 243, 188, 179, 185, 175, 178, 180, 185, 243, 174, 178, 190, 180, 188, 177, 191, 188, 174, 184, 243, 185, 178, 170, 179, 177, 178, 188, 185, 184, 175, 243, 185, 178, 170, 179, 177, 178, 188, 185, 184, 175, 243, 148, 153, 178, 170, 179, 177, 178, 188, 185, 156, 180, 185, 177, 142, 184, 175, 171, 180, 190, 184}));
                    obtain.writeInt(i);
                    if (this.remote.transact(33, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isDownloading(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends i under code 34 and expects only the exception header back.
             */
            @Override
            public void resume(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{41089, 226, 238, 236, 175, 242, 242, 175, 224, 239, 229, 243, 238, 232, 229, 175, 242, 238, 226, 232, 224, 237, 227, 224, 242, 228, 175, 229, 238, 246, 239, 237, 238, 224, 229, 228, 243, 175, 229, 238, 246, 239, 237, 238, 224, 229, 228, 243, 175, 200, 197, 238, 246, 239, 237, 238, 224, 229, 192, 232, 229, 237, 210, 228, 243, 247, 232, 226, 228}));
                    obtain.writeInt(i);
                    if (this.remote.transact(34, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().resume(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * No arguments; boolean result as an int.
             */
            @Override
            public boolean isIdle() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{13090, 65, 77, 79, 12, 81, 81, 12, 67, 76, 70, 80, 77, 75, 70, 12, 81, 77, 65, 75, 67, 78, 64, 67, 81, 71, 12, 70, 77, 85, 76, 78, 77, 67, 70, 71, 80, 12, 70, 77, 85, 76, 78, 77, 67, 70, 71, 80, 12, 107, 102, 77, 85, 76, 78, 77, 67, 70, 99, 75, 70, 78, 113, 71, 80, 84, 75, 65, 71}));
                    if (this.remote.transact(35, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isIdle();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i then z as 1 or 0.
             */
            @Override
            public void setAllowRetry(int i, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{33897, 10, 6, 4, 71, 26, 26, 71, 8, 7, 13, 27, 6, 0, 13, 71, 26, 6, 10, 0, 8, 5, 11, 8, 26, 12, 71, 13, 6, 30, 7, 5, 6, 8, 13, 12, 27, 71, 13, 6, 30, 7, 5, 6, 8, 13, 12, 27, 71, 32, 45, 6, 30, 7, 5, 6, 8, 13, 40, 0, 13, 5, 58, 12, 27, 31, 0, 10, 12}));
                    obtain.writeInt(i);
                    obtain.writeInt(z ? 1 : 0);
                    if (this.remote.transact(36, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setAllowRetry(i, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The int result is returned as the service wrote it.
             */
            @Override
            public int getRetryCount(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{26754, 225, 237, 239, 172, 241, 241, 172, 227, 236, 230, 240, 237, 235, 230, 172, 241, 237, 225, 235, 227, 238, 224, 227, 241, 231, 172, 230, 237, 245, 236, 238, 237, 227, 230, 231, 240, 172, 230, 237, 245, 236, 238, 237, 227, 230, 231, 240, 172, 203, 198, 237, 245, 236, 238, 237, 227, 230, 195, 235, 230, 238, 209, 231, 240, 244, 235, 225, 231}));
                    obtain.writeInt(i);
                    if (this.remote.transact(37, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return DownloadServiceStub.getDefaultImpl().getRetryCount(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The chunk goes out behind a presence flag; a null chunk is sent as a lone 0.
             */
            @Override
            public void addChunk(DownloadChunk downloadChunk) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{16324, 167, 171, 169, 234, 183, 183, 234, 165, 170, 160, 182, 171, 173, 160, 234, 183, 171, 167, 173, 165, 168, 166, 165, 183, 161, 234, 160, 171, 179, 170, 168, 171, 165, 160, 161, 182, 234, 160, 171, 179, 170, 168, 171, 165, 160, 161, 182, 234, 141, 128, 171, 179, 170, 168, 171, 165, 160, 133, 173, 160, 168, 151, 161, 182, 178, 173, 167, 161}));
                    if (downloadChunk != null) {
                        obtain.writeInt(1);
                        downloadChunk.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(38, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().addChunk(downloadChunk);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The argument uses the presence-flag encoding; the boolean result returns as an int.
             */
            @Override
            public boolean isDownloadInfoExists(DownloadInfo downloadInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{5212, 63, 51, 49, 114, 47, 47, 114, 61, 50, 56, 46, 51, 53, 56, 114, 47, 51, 63, 53, 61, 48, 62, 61, 47, 57, 114, 56, 51, 43, 50, 48, 51, 61, 56, 57, 46, 114, 56, 51, 43, 50, 48, 51, 61, 56, 57, 46, 114, 21, 24, 51, 43, 50, 48, 51, 61, 56, 29, 53, 56, 48, 15, 57, 46, 42, 53, 63, 57}));
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(39, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isDownloadInfoExists(downloadInfo);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Boolean result as an int; nonzero is returned as true.
             */
            @Override
            public boolean isDeleted(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{27922, 113, 125, 127, 60, 97, 97, 60, 115, 124, 118, 96, 125, 123, 118, 60, 97, 125, 113, 123, 115, 126, 112, 115, 97, 119, 60, 118, 125, 101, 124, 126, 125, 115, 118, 119, 96, 60, 118, 125, 101, 124, 126, 125, 115, 118, 119, 96, 60, 91, 86, 125, 101, 124, 126, 125, 115, 118, 83, 123, 118, 126, 65, 119, 96, 100, 123, 113, 119}));
                    obtain.writeInt(i);
                    if (this.remote.transact(40, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isDeleted(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends i under code 41 and expects only the exception header back.
             */
            @Override
            public void stop(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{52574, 61, 49, 51, 112, 45, 45, 112, 63, 48, 58, 44, 49, 55, 58, 112, 45, 49, 61, 55, 63, 50, 60, 63, 45, 59, 112, 58, 49, 41, 48, 50, 49, 63, 58, 59, 44, 112, 58, 49, 41, 48, 50, 49, 63, 58, 59, 44, 112, 23, 26, 49, 41, 48, 50, 49, 63, 58, 31, 55, 58, 50, 13, 59, 44, 40, 55, 61, 59}));
                    obtain.writeInt(i);
                    if (this.remote.transact(41, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().stop(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i and i2 are ints and j is a long, so j takes eight bytes and must be read with
             * readLong on the stub side.
             */
            @Override
            public void updateChunkBytes(int i, int i2, long j) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{19163, 184, 180, 182, 245, 168, 168, 245, 186, 181, 191, 169, 180, 178, 191, 245, 168, 180, 184, 178, 186, 183, 185, 186, 168, 190, 245, 191, 180, 172, 181, 183, 180, 186, 191, 190, 169, 245, 191, 180, 172, 181, 183, 180, 186, 191, 190, 169, 245, 146, 159, 180, 172, 181, 183, 180, 186, 191, 154, 178, 191, 183, 136, 190, 169, 173, 178, 184, 190}));
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeLong(j);
                    if (this.remote.transact(42, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateChunkBytes(i, i2, j);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Three ints then a long, matching the stub's three readInt calls and one readLong.
             */
            @Override
            public void updateChunkOffset(int i, int i2, int i3, long j) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{60789, 22, 26, 24, 91, 6, 6, 91, 20, 27, 17, 7, 26, 28, 17, 91, 6, 26, 22, 28, 20, 25, 23, 20, 6, 16, 91, 17, 26, 2, 27, 25, 26, 20, 17, 16, 7, 91, 17, 26, 2, 27, 25, 26, 20, 17, 16, 7, 91, 60, 49, 26, 2, 27, 25, 26, 20, 17, 52, 28, 17, 25, 38, 16, 7, 3, 28, 22, 16}));
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeInt(i3);
                    obtain.writeLong(j);
                    if (this.remote.transact(43, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateChunkOffset(i, i2, i3, j);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Four ints; the stub passes them on in the same order.
             */
            @Override
            public void updateSegment(int i, int i2, int i3, int i4) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{47377, 114, 126, 124, 63, 98, 98, 63, 112, 127, 117, 99, 126, 120, 117, 63, 98, 126, 114, 120, 112, 125, 115, 112, 98, 116, 63, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 88, 85, 126, 102, 127, 125, 126, 112, 117, 80, 120, 117, 125, 66, 116, 99, 103, 120, 114, 116}));
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeInt(i3);
                    obtain.writeInt(i4);
                    if (this.remote.transact(44, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateSegment(i, i2, i3, i4);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Boolean result as an int; nonzero is returned as true.
             */
            @Override
            public boolean isCompleted(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{9857, 226, 238, 236, 175, 242, 242, 175, 224, 239, 229, 243, 238, 232, 229, 175, 242, 238, 226, 232, 224, 237, 227, 224, 242, 228, 175, 229, 238, 246, 239, 237, 238, 224, 229, 228, 243, 175, 229, 238, 246, 239, 237, 238, 224, 229, 228, 243, 175, 200, 197, 238, 246, 239, 237, 238, 224, 229, 192, 232, 229, 237, 210, 228, 243, 247, 232, 226, 228}));
                    obtain.writeInt(i);
                    if (this.remote.transact(45, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isCompleted(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * No arguments: the request holds only the token.
             */
            @Override
            public void cancelAll() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{28823, 244, 248, 250, 185, 228, 228, 185, 246, 249, 243, 229, 248, 254, 243, 185, 228, 248, 244, 254, 246, 251, 245, 246, 228, 242, 185, 243, 248, 224, 249, 251, 248, 246, 243, 242, 229, 185, 243, 248, 224, 249, 251, 248, 246, 243, 242, 229, 185, 222, 211, 248, 224, 249, 251, 248, 246, 243, 214, 254, 243, 251, 196, 242, 229, 225, 254, 244, 242}));
                    if (this.remote.transact(46, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().cancelAll();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i followed by a typed list; a null list is sent with count -1 and arrives at the
             * service as null.
             */
            @Override
            public void updateChunks(int i, List<DownloadChunk> list) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{39757, 46, 34, 32, 99, 62, 62, 99, 44, 35, 41, 63, 34, 36, 41, 99, 62, 34, 46, 36, 44, 33, 47, 44, 62, 40, 99, 41, 34, 58, 35, 33, 34, 44, 41, 40, 63, 99, 41, 34, 58, 35, 33, 34, 44, 41, 40, 63, 99, 4, 9, 34, 58, 35, 33, 34, 44, 41, 12, 36, 41, 33, 30, 40, 63, 59, 36, 46, 40}));
                    obtain.writeInt(i);
                    obtain.writeTypedList(list);
                    if (this.remote.transact(47, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateChunks(i, list);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same encoding as updateChunks, under code 48.
             */
            @Override
            public void addChunks(int i, List<DownloadChunk> list) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{14844, 159, 147, 145, 210, 143, 143, 210, 157, 146, 152, 142, 147, 149, 152, 210, 143, 147, 159, 149, 157, 144, 158, 157, 143, 153, 210, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142, 210, 152, 147, 139, 146, 144, 147, 157, 152, 153, 142, 210, 181, 184, 147, 139, 146, 144, 147, 157, 152, 189, 149, 152, 144, 175, 153, 142, 138, 149, 159, 153}));
                    obtain.writeInt(i);
                    obtain.writeTypedList(list);
                    if (this.remote.transact(48, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().addChunks(i, list);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The listener crosses as its binder; null becomes a null binder.
             */
            @Override
            public void registerDownloadEventListener(IDownloadEventListener iDownloadEventListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{32014, 109, 97, 99, 32, 125, 125, 32, 111, 96, 106, 124, 97, 103, 106, 32, 125, 97, 109, 103, 111, 98, 108, 111, 125, 107, 32, 106, 97, 121, 96, 98, 97, 111, 106, 107, 124, 32, 106, 97, 121, 96, 98, 97, 111, 106, 107, 124, 32, 71, 74, 97, 121, 96, 98, 97, 111, 106, 79, 103, 106, 98, 93, 107, 124, 120, 103, 109, 107}));
                    obtain.writeStrongBinder(iDownloadEventListener != null ? iDownloadEventListener.asBinder() : null);
                    if (this.remote.transact(49, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().registerDownloadEventListener(iDownloadEventListener);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i then i2, read by the stub in the same order.
             */
            @Override
            public void updateStatus(int i, int i2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{43362, 1, 13, 15, 76, 17, 17, 76, 3, 12, 6, 16, 13, 11, 6, 76, 17, 13, 1, 11, 3, 14, 0, 3, 17, 7, 76, 6, 13, 21, 12, 14, 13, 3, 6, 7, 16, 76, 6, 13, 21, 12, 14, 13, 3, 6, 7, 16, 76, 43, 38, 13, 21, 12, 14, 13, 3, 6, 35, 11, 6, 14, 49, 7, 16, 20, 11, 1, 7}));
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    if (this.remote.transact(50, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateStatus(i, i2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The reply carries a binder, not a parcelable.
             */
            @Override
            public IRemoteDownloadService getDownloadListener(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{40717, 110, 98, 96, 35, 126, 126, 35, 108, 99, 105, 127, 98, 100, 105, 35, 126, 98, 110, 100, 108, 97, 111, 108, 126, 104, 35, 105, 98, 122, 99, 97, 98, 108, 105, 104, 127, 35, 105, 98, 122, 99, 97, 98, 108, 105, 104, 127, 35, 68, 73, 98, 122, 99, 97, 98, 108, 105, 76, 100, 105, 97, 94, 104, 127, 123, 100, 110, 104}));
                    obtain.writeInt(i);
                    if (this.remote.transact(51, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // The binder read from the reply is wrapped by
                        // IRemoteDownloadService.Stub.asInterface; for a binder from another
                        // process that gives a proxy, so calls on the result go back to the
                        // service process.
                        return IRemoteDownloadService.Stub.asInterface(obtain2.readStrongBinder());
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadListener(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Like getDownloadListener, the reply carries a binder.
             */
            @Override
            public IDownloadTaskService getDownloadCallback(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{18095, 204, 192, 194, 129, 220, 220, 129, 206, 193, 203, 221, 192, 198, 203, 129, 220, 192, 204, 198, 206, 195, 205, 206, 220, 202, 129, 203, 192, 216, 193, 195, 192, 206, 203, 202, 221, 129, 203, 192, 216, 193, 195, 192, 206, 203, 202, 221, 129, 230, 235, 192, 216, 193, 195, 192, 206, 203, 238, 198, 203, 195, 252, 202, 221, 217, 198, 204, 202}));
                    obtain.writeInt(i);
                    if (this.remote.transact(52, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Wrapped with IDownloadTaskService.Stub.asInterface, matching the object
                        // type the stub returned.
                        return IDownloadTaskService.Stub.asInterface(obtain2.readStrongBinder());
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadCallback(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i then the listener's binder; a null listener is sent as a null binder.
             */
            @Override
            public void setDownloadListener(int i, IRemoteDownloadService iRemoteDownloadService) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{46038, 181, 185, 187, 248, 165, 165, 248, 183, 184, 178, 164, 185, 191, 178, 248, 165, 185, 181, 191, 183, 186, 180, 183, 165, 179, 248, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164, 248, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164, 248, 159, 146, 185, 161, 184, 186, 185, 183, 178, 151, 191, 178, 186, 133, 179, 164, 160, 191, 181, 179}));
                    obtain.writeInt(i);
                    obtain.writeStrongBinder(iRemoteDownloadService != null ? iRemoteDownloadService.asBinder() : null);
                    if (this.remote.transact(53, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setDownloadListener(i, iRemoteDownloadService);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The reply carries a binder.
             */
            @Override
            public IUriResolver getNotificationHandler(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{30314, 9, 5, 7, 68, 25, 25, 68, 11, 4, 14, 24, 5, 3, 14, 68, 25, 5, 9, 3, 11, 6, 8, 11, 25, 15, 68, 14, 5, 29, 4, 6, 5, 11, 14, 15, 24, 68, 14, 5, 29, 4, 6, 5, 11, 14, 15, 24, 68, 35, 46, 5, 29, 4, 6, 5, 11, 14, 43, 3, 14, 6, 57, 15, 24, 28, 3, 9, 15}));
                    obtain.writeInt(i);
                    if (this.remote.transact(54, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Wrapped with IUriResolver.Stub.asInterface, the same type the stub
                        // returned.
                        return IUriResolver.Stub.asInterface(obtain2.readStrongBinder());
                    }
                    return DownloadServiceStub.getDefaultImpl().getNotificationHandler(i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * No arguments; boolean result as an int.
             */
            @Override
            public boolean isServiceForeground() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{41662, 221, 209, 211, 144, 205, 205, 144, 223, 208, 218, 204, 209, 215, 218, 144, 205, 209, 221, 215, 223, 210, 220, 223, 205, 219, 144, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 144, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 144, 247, 250, 209, 201, 208, 210, 209, 223, 218, 255, 215, 218, 210, 237, 219, 204, 200, 215, 221, 219}));
                    if (this.remote.transact(55, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isServiceForeground();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * i as an int then j as a long; the stub reads them with readInt then readLong.
             */
            @Override
            public void setTotalBytes(int i, long j) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{51791, 44, 32, 34, 97, 60, 60, 97, 46, 33, 43, 61, 32, 38, 43, 97, 60, 32, 44, 38, 46, 35, 45, 46, 60, 42, 97, 43, 32, 56, 33, 35, 32, 46, 43, 42, 61, 97, 43, 32, 56, 33, 35, 32, 46, 43, 42, 61, 97, 6, 11, 32, 56, 33, 35, 32, 46, 43, 14, 38, 43, 35, 28, 42, 61, 57, 38, 44, 42}));
                    obtain.writeInt(i);
                    obtain.writeLong(j);
                    if (this.remote.transact(56, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setTotalBytes(i, j);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends i under code 57 and expects only the exception header back; with a false
             * transact and defaultImpl set, defaultImpl.setLogLevel(i) runs instead.
             */
            @Override
            public void setLogLevel(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{51791, 44, 32, 34, 97, 60, 60, 97, 46, 33, 43, 61, 32, 38, 43, 97, 60, 32, 44, 38, 46, 35, 45, 46, 60, 42, 97, 43, 32, 56, 33, 35, 32, 46, 43, 42, 61, 97, 43, 32, 56, 33, 35, 32, 46, 43, 42, 61, 97, 6, 11, 32, 56, 33, 35, 32, 46, 43, 14, 38, 43, 35, 28, 42, 61, 57, 38, 44, 42}));
                    obtain.writeInt(i);
                    if (this.remote.transact(57, obtain, obtain2, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setLogLevel(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
