/*
 * Obtains an identifier string from a bound remote service over Binder, on behalf of the calling
 * app and a named module. getId binds on demand and blocks its worker thread on lock until the
 * connection callback stores the binder and notifies, then hands off to fetchRemoteId.
 * fetchRemoteId lazily caches this app's package name and a hex digest of its first signing
 * certificate, then sends both with the module name in one transaction and reads a string back.
 * Failure paths return a decoded fallback constant instead of throwing, so callers get a string.
 */
package app.ids.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdentityClient {
    /**
     * Binder set by the connection callback and cleared on disconnect; null means getId must bind
     * before it can call.
     */
    public IdentityService service = null;
    public String packageName = null;
    /**
     * Hex digest cache; it stays null when no signature or digest was available, so the next call
     * tries again.
     */
    public String signatureHash = null;
    /**
     * Monitor used only for the bind hand-off: getId waits on it and onServiceConnected notifies
     * it.
     */
    public final Object lock = new Object();
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IdentityService remoteService;
            if (service == null) {
                remoteService = null;
            } else {
                // a local binder is used directly, a remote one is wrapped in a proxy
                IInterface localInterface = service.queryLocalInterface(decrypt_string.decrypt(new int[]{57825, 130, 142, 140, 207, 137, 132, 152, 149, 128, 145, 207, 142, 145, 132, 143, 136, 133, 207, 168, 174, 145, 132, 143, 168, 165}));
                // queryLocalInterface returns an interface only when the binder lives in this
                // process and was attached under the given descriptor; a binder from another
                // process yields null and gets the proxy.
                remoteService = localInterface != null && localInterface instanceof IdentityService
                        ? (IdentityService) localInterface : new IdentityService.Stub.Proxy(service);
            }
            // Stored before the notify, so the thread woken in getId sees the binder when it
            // rechecks service after leaving the monitor.
            IdentityClient.this.service = remoteService;
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Inside this anonymous class, service names the outer field, so clearing it makes the
            // next getId call bind again.
            service = null;
        }
    };

    /**
     * Synchronized on the client, so concurrent callers run one at a time and at most one bind and
     * wait is in flight per instance.
     */
    public synchronized String getId(Context context, String module) {
        StringBuilder args = new StringBuilder();
        args.append(decrypt_string.decrypt(new int[]{46031, 168, 170, 187, 128, 191, 170, 161, 134, 139, 245})).append(module).toString();
        // On the main thread it returns a fallback at once: connection callbacks are delivered on
        // the main thread, so waiting here would block the very callback that ends the wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return decrypt_string.decrypt(new int[]{50303});
        } else if (this.service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{55980, 207, 195, 193, 130, 196, 201, 213, 216, 205, 220, 130, 195, 220, 201, 194, 197, 200}), decrypt_string.decrypt(new int[]{1406, 29, 17, 19, 80, 22, 27, 7, 10, 31, 14, 80, 17, 14, 27, 16, 23, 26, 80, 55, 26, 27, 16, 10, 23, 24, 7, 45, 27, 12, 8, 23, 29, 27})));
            intent.setAction(decrypt_string.decrypt(new int[]{5487, 14, 12, 27, 6, 0, 1, 65, 12, 0, 2, 65, 7, 10, 22, 27, 14, 31, 65, 0, 31, 10, 1, 6, 11, 65, 32, 63, 42, 33, 48, 38, 43, 48, 60, 42, 61, 57, 38, 44, 42}));
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed; if
            // bindService returns false there is no wait and the null check below returns the
            // fallback.
            if (context.bindService(intent, this.connection, 1)) {
                // wait up to 3 seconds for onServiceConnected
                synchronized (this.lock) {
                    // If onServiceConnected ran before this block was entered, its notify is lost
                    // and the wait lasts the full 3000 ms; service is then already set, so the
                    // call still goes ahead.
                    try {
                        // Returns on notify, on timeout, on interrupt (status restored) or spuriously.
                        // The null check below covers all four.
                        this.lock.wait(3000L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            if (this.service == null) {
                return decrypt_string.decrypt(new int[]{63699});
            }
            try {
                return fetchRemoteId(context, module);
            } catch (RemoteException e) {
                return decrypt_string.decrypt(new int[]{43171});
            }
        } else {
            // Already bound: the stored binder is reused without binding again.
            try {
                return fetchRemoteId(context, module);
            } catch (RemoteException e) {
                return decrypt_string.decrypt(new int[]{25401});
            }
        }
    }

    public final String fetchRemoteId(Context context, String module) throws RemoteException {
        String id;
        // Package name and signature digest are computed on first use and reused on later calls.
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.signatureHash)) {
            String ownPackageName = this.packageName;
            Signature[] signatures = null;
            try {
                // GET_SIGNATURES fills in the signing certificates; only the first entry is hashed
                // below.
                signatures = context.getPackageManager().getPackageInfo(ownPackageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (signatures == null || signatures.length <= 0) {
                this.signatureHash = null;
            } else {
                Signature signature = signatures[0];
                String hashAlgorithm = decrypt_string.decrypt(new int[]{57159, 20, 15, 6, 118});
                byte[] signatureByteArray = signature.toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm);
                    if (messageDigest == null) {
                        id = null;
                    } else {
                        byte[] bytes = messageDigest.digest(signatureByteArray);
                        StringBuilder hexString = new StringBuilder();
                        for (byte b : bytes) {
                            // OR-ing 256 forces three hex digits so the substring keeps two with a
                            // leading zero: byte 0x0A gives 266, "10a", then "0a"; byte -1 gives
                            // 511, "1ff", then "ff".
                            hexString.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                        }
                        id = hexString.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    id = null;
                }
                // A null digest here is not kept as a usable value, since the isEmpty check above
                // recomputes it on the next call.
                this.signatureHash = id;
            }
        }
        IdentityService remoteService = this.service;
        // If a disconnect has cleared the binder, the fallback constant is returned without any
        // transaction.
        if (remoteService == null) {
            StringBuilder message = new StringBuilder().append(context.getPackageName());
            message.append(decrypt_string.decrypt(new int[]{64775, 61, 72, 119, 98, 105, 78, 67, 79, 98, 107, 119, 98, 117})).toString();
            return decrypt_string.decrypt(new int[]{13195});
        }
        String appPackageName = this.packageName;
        String appSignature = this.signatureHash;
        IdentityService.Stub.Proxy proxy = (IdentityService.Stub.Proxy) remoteService;
        Parcel sReply = Parcel.obtain();
        Parcel sData = Parcel.obtain();
        try {
            // The interface token and the three strings are read back by position on the remote
            // side, so this order must be kept; appSignature may be null.
            sData.writeInterfaceToken(decrypt_string.decrypt(new int[]{49483, 40, 36, 38, 101, 35, 46, 50, 63, 42, 59, 101, 36, 59, 46, 37, 34, 47, 101, 2, 4, 59, 46, 37, 2, 15}));
            sData.writeString(appPackageName);
            sData.writeString(appSignature);
            sData.writeString(module);
            // Code 1 selects the remote method and flags 0 make the call synchronous, so the reply
            // parcel is filled when transact returns.
            proxy.remote.transact(1, sData, sReply, 0);
            // Rethrows an exception that the remote side wrote into the reply, before the result
            // string is read.
            sReply.readException();
            id = sReply.readString();
            // A null or empty reply maps to the same fallback constant used when no binder is
            // available.
            if (TextUtils.isEmpty(id)) {
                id = decrypt_string.decrypt(new int[]{13195});
            }
            return id;
        } finally {
            // Both parcels are recycled on every exit, including when transact or readException
            // throws.
            sReply.recycle();
            sData.recycle();
        }
    }

    /**
     * Lazy holder: INSTANCE is created when Holder is first accessed, and JVM class initialization
     * runs that creation once even with concurrent callers.
     */
    public static class Holder {
        public static final IdentityClient INSTANCE = new IdentityClient();
    }
}
