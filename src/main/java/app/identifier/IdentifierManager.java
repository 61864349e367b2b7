/*
 * Reads device identifiers of three kinds from content providers and keeps the latest values in
 * static fields. getInstance first runs checkSupport, captures a context and builds the single
 * instance, whose constructor starts a background handler thread and a ProviderQuery. A query
 * starts with sendRequest or requestAndWait, which post a message to that thread; the handler
 * calls ProviderQuery.queryValue, stores the result in sOaid, sVaid or sAaid by type, and notifies
 * LOCK. registerObserver separately attaches at most one IdObserver per type to the matching
 * provider URI.
 */
package app.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;

public class IdentifierManager {
    /**
     * Set once by getInstance, preferring the application context, and passed to ProviderQuery
     * when the instance is built.
     */
    public static Context sContext = null;

    /**
     * Only a true value short-circuits checkSupport; a false result is checked again on every
     * call.
     */
    public static boolean sSupported = false;
    public static volatile IdentifierManager sInstance = null;
    public static volatile ProviderQuery sQueryHelper = null;
    /**
     * Monitor shared by requestAndWait, which waits on it, and the handler thread, which notifies
     * it after each answered request.
     */
    public static Object LOCK = new Object();

    public static Handler mHandler = null;
    public static HandlerThread mHandlerThread = null;

    public static IdObserver sSystemObserver = null;
    public static IdObserver sAppObserver = null;
    public static IdObserver sObserver = null;
    /**
     * Last identifiers received by the handler, read directly by callers after requestAndWait
     * returns.
     */
    public static String sVaid = null;
    public static String sAaid = null;
    public static String sOaid = null;

    /**
     * Returns false on SDK levels below 28, otherwise compares a reflectively read string with a
     * fixed expected value and caches the outcome.
     */
    public static boolean checkSupport() {
        if (sSupported) {
            return true;
        }

        // Default result, kept if the reflective lookup below fails.
        String romInfo = decrypt_string.decrypt(new int[]{21697, 241});
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        String ro = decrypt_string.decrypt(new int[]{24319, 143, 154, 141, 140, 150, 140, 139, 209, 140, 134, 140, 209, 150, 155, 154, 145, 139, 150, 153, 150, 154, 141, 150, 155, 209, 140, 138, 143, 143, 144, 141, 139, 154, 155});
        try {
            Class<?> c = null;
            c = Class.forName(decrypt_string.decrypt(new int[]{29187, 98, 109, 103, 113, 108, 106, 103, 45, 108, 112, 45, 80, 122, 112, 119, 102, 110, 83, 113, 108, 115, 102, 113, 119, 106, 102, 112}));
            // Invokes a static two-String method on a class found by name, passing the key string
            // ro and the default romInfo.
            romInfo = (String) c.getMethod(decrypt_string.decrypt(new int[]{41476, 99, 97, 112}), new Class<?>[]{String.class, String.class}).invoke(c, new Object[]{ro, romInfo});
        } catch (Throwable e) {
            // keep the default value when the reflective lookup fails
        }
        sSupported = decrypt_string.decrypt(new int[]{30341, 180}).equals(romInfo);
        return sSupported;
    }

    /**
     * Returns null when checkSupport fails, or when no context has been captured yet and the
     * argument is null.
     */
    public static IdentifierManager getInstance(Context context) {
        if (!checkSupport()) {
            return null;
        }
        // Only the first non-null context is kept; later calls ignore their argument for this
        // purpose.
        if (sContext == null) {
            if (context == null) {
                return null;
            }
            Context app = context.getApplicationContext();
            if (app != null) {
                sContext = app;
            } else {
                sContext = context;
            }
        }
        // Double-checked locking on the volatile sInstance ensures only one constructor run, and
        // so only one handler thread.
        if (sInstance == null) {
            synchronized (IdentifierManager.class) {
                if (sInstance == null) {
                    sInstance = new IdentifierManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs sContext set first, which getInstance does before it creates the instance.
     */
    public IdentifierManager() {
        initHandler();
        sQueryHelper = new ProviderQuery(sContext);

    }

    public static void initHandler() {
        // A new thread is started on each call, and mHandler is replaced by a handler bound to its
        // looper.
        mHandlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{23717, 246, 212, 201, 242, 202, 215, 206, 241, 205, 215, 192, 196, 193}));
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 11, as built by sendRequest, are handled; the type
                // defaults to 0 and the package to null.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(decrypt_string.decrypt(new int[]{17795, 247, 250, 243, 230}), 0);
                    String pkg = msg.getData().getString(decrypt_string.decrypt(new int[]{49812, 245, 228, 228, 253, 240}), null);
                    try {
                        String result = sQueryHelper.queryValue(type, pkg);
                        // Type 0 always overwrites sOaid, even with null, while types 1 and 2 keep
                        // their previous value when the query returns null; other types are
                        // queried but their result is not stored.
                        switch (type) {
                            case 0:
                                sOaid = result;
                                break;
                            case 1:
                                if (result != null) {
                                    sVaid = result;
                                    break;
                                }
                                break;
                            case 2:
                                if (result != null) {
                                    sAaid = result;
                                    break;
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // The failure is dropped, so the field keeps its old value and the notify
                        // below still runs.
                        String str = decrypt_string.decrypt(new int[]{24881, 67, 84, 80, 85, 116, 73, 82, 84, 65, 69, 88, 94, 95, 11}) + e.toString();
                    }
                    // wake up the thread waiting in requestAndWait
                    synchronized (LOCK) {
                        LOCK.notify();
                    }
                }
            }
        };
    }

    /**
     * Guarded by the class lock so each of the three observer fields is created and registered at
     * most once.
     */
    public static void registerObserver(Context context, int type, String pkg) {
        synchronized (IdentifierManager.class) {
            String packageName = context.getPackageName();
            ContentResolver contentResolver;
            Uri u;
            switch (type) {
                case 0:
                    if (sObserver == null) {
                        sObserver = new IdObserver(sInstance, 0, null);
                        contentResolver = context.getContentResolver();
                        // Type 0 watches a fixed URI with descendants included, unlike types 1 and
                        // 2, which watch a single package-specific URI.
                        u = Uri.parse(decrypt_string.decrypt(new int[]{64775, 100, 104, 105, 115, 98, 105, 115, 61, 40, 40, 100, 104, 106, 41, 113, 110, 113, 104, 41, 113, 106, 116, 41, 78, 99, 87, 117, 104, 113, 110, 99, 98, 117, 40, 78, 99, 98, 105, 115, 110, 97, 110, 98, 117, 78, 99, 40, 72, 70, 78, 67}));
                        contentResolver.registerContentObserver(u, true, sObserver);
                        break;
                    }
                    break;
                case 1:
                    if (sSystemObserver == null) {
                        // On SDK 29 and above the URI ends with this app's own package name; on
                        // SDK 28 it ends with the pkg argument instead.
                        if (Build.VERSION.SDK_INT >= 29) {
                            sSystemObserver = new IdObserver(sInstance, 1, packageName);
                            contentResolver = context.getContentResolver();
                            u = Uri.parse(decrypt_string.decrypt(new int[]{39329, 194, 206, 207, 213, 196, 207, 213, 155, 142, 142, 194, 206, 204, 143, 215, 200, 215, 206, 143, 215, 204, 210, 143, 232, 197, 241, 211, 206, 215, 200, 197, 196, 211, 142, 232, 197, 196, 207, 213, 200, 199, 200, 196, 211, 232, 197, 142, 247, 224, 232, 229, 254}) + packageName);
                            contentResolver.registerContentObserver(u, false, sSystemObserver);
                        } else if (Build.VERSION.SDK_INT == 28) {
                            sSystemObserver = new IdObserver(sInstance, 1, pkg);
                            contentResolver = context.getContentResolver();
                            u = Uri.parse(decrypt_string.decrypt(new int[]{56801, 130, 142, 143, 149, 132, 143, 149, 219, 206, 206, 130, 142, 140, 207, 151, 136, 151, 142, 207, 151, 140, 146, 207, 168, 133, 177, 147, 142, 151, 136, 133, 132, 147, 206, 168, 133, 132, 143, 149, 136, 135, 136, 132, 147, 168, 133, 206, 183, 160, 168, 165, 190}) + pkg);
                            contentResolver.registerContentObserver(u, false, sSystemObserver);
                        }
                        // Below SDK 28 nothing is registered and the field stays null, so a later
                        // call tries again.
                        break;
                    }
                    break;
                case 2:
                    if (sAppObserver == null) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            sAppObserver = new IdObserver(sInstance, 2, packageName);
                            contentResolver = context.getContentResolver();
                            u = Uri.parse(decrypt_string.decrypt(new int[]{40543, 60, 48, 49, 43, 58, 49, 43, 101, 112, 112, 60, 48, 50, 113, 41, 54, 41, 48, 113, 41, 50, 44, 113, 22, 59, 15, 45, 48, 41, 54, 59, 58, 45, 112, 22, 59, 58, 49, 43, 54, 57, 54, 58, 45, 22, 59, 112}) + packageName);
                            contentResolver.registerContentObserver(u, false, sAppObserver);
                        } else if (Build.VERSION.SDK_INT == 28) {
                            sAppObserver = new IdObserver(sInstance, 2, pkg);
                            contentResolver = context.getContentResolver();
                            u = Uri.parse(decrypt_string.decrypt(new int[]{10521, 122, 118, 119, 109, 124, 119, 109, 35, 54, 54, 122, 118, 116, 55, 111, 112, 111, 118, 55, 111, 116, 106, 55, 80, 125, 73, 107, 118, 111, 112, 125, 124, 107, 54, 80, 125, 124, 119, 109, 112, 127, 112, 124, 107, 80, 125, 54, 88, 88, 80, 93, 70}) + pkg);
                            contentResolver.registerContentObserver(u, false, sAppObserver);
                        }
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Needs mHandler from initHandler, which the constructor runs.
     */
    public void sendRequest(int key, String pkg) {
        Message msg = mHandler.obtainMessage();
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(decrypt_string.decrypt(new int[]{24339, 103, 106, 99, 118}), key);
        // Only types 1 and 2 carry a package; any other type reaches the handler with a null
        // package.
        if (key == 1 || key == 2) {
            bundle.putString(decrypt_string.decrypt(new int[]{20749, 108, 125, 125, 100, 105}), pkg);
        }
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    // Sends a request and blocks until the handler answers or 2 seconds pass.
    public final void requestAndWait(int key, String pkg) {
        // Sending while holding LOCK keeps the handler from reaching its notify before this thread
        // is waiting, because the notify needs the same lock, which wait releases.
        synchronized (LOCK) {
            sendRequest(key, pkg);
            long startTime = SystemClock.uptimeMillis();
            try {
                // Returns on the handler's notify, after the 2000 ms timeout, or on interrupt;
                // nothing tells the caller which one happened, and the value is read from the
                // static fields.
                LOCK.wait(2000);
            } catch (InterruptedException e) {
            }
            long elapsedTime = SystemClock.uptimeMillis() - startTime;
        }
    }
}
