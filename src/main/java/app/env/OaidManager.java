/*
 * Chooses a way to read a device id by comparing the upper-cased Build.MANUFACTURER against
 * strings returned by ServiceDispatcher.dispatch, and delivers results through the IdCallback in
 * the field. VendorIdReader, OemIdReader, SystemIdReader and ContentProviderIdReader run on the
 * caller's thread, while other branches start a background thread in runFallbackAsync, whose own
 * manufacturer checks pick MsaBinderClient, PackageBinderClient, AltIdReader or
 * ClassNameBinderClient. hasExpectedProperty and hasUnexpectedProperty read a string by reflection
 * and add property checks to both chains. Because loadId always reports at its end, one loadId
 * call can reach the callback twice.
 */
package app.env;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Objects;

public class OaidManager {
    /**
     * Shared by every reader, so it can receive a null first and a real id later from a background
     * thread.
     */
    private final IdCallback callback;

    /**
     * Implementations may be called on the caller's thread or on the thread started by
     * runFallbackAsync.
     */
    public interface IdCallback {
        void onResult(String str);
    }

    public OaidManager(IdCallback idCallback) {
        this.callback = idCallback;
    }

    public void loadId(Context context) {
        String str = null;
        // Branches are tried in order and the first match wins; upper-casing twice gives the same
        // result as once. If none matches, str stays null.
        if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            runFallbackAsync(context);
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            runFallbackAsync(context);
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // This reader calls the callback itself; the call at the end of loadId then reports
            // null a second time.
            new ContentProviderIdReader(context).fetchId(this.callback);
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // Only the synchronous reader branches assign str, and that value reaches the callback
            // below.
            str = new VendorIdReader(context).getId();
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            runFallbackAsync(context);
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            str = new OemIdReader(context).getId();
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            str = new SystemIdReader(context).getId();
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            str = new SystemIdReader(context).getId();
        } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || hasExpectedProperty() || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || hasUnexpectedProperty()) {
            runFallbackAsync(context);
        }
        // Runs for every branch, including the async ones, where it reports null before the
        // background work has finished.
        IdCallback idCallback = this.callback;
        if (idCallback != null) {
            idCallback.onResult(str);
        }
    }

    /**
     * Starts a named PoolThread so the blocking binder clients run off the caller's thread.
     * Matching is repeated here, and any Throwable is swallowed, so a failure yields no further
     * callback.
     */
    private void runFallbackAsync(final Context context) {
        new com.bytedance.sdk.component.thread.pool.PoolThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    // manufacturerOf upper-cases once, giving the same value that loadId compares.
                    if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase())) {
                        new MsaBinderClient(context).fetchId(OaidManager.this.callback);
                    } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase())) {
                        new PackageBinderClient(context).fetchId(OaidManager.this.callback);
                    } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase())) {
                        new AltIdReader(context).fetchId(OaidManager.this.callback);
                    } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase())) {
                        new AltIdReader(context).fetchId(OaidManager.this.callback);
                    } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase()) || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase()) || OaidManager.this.hasExpectedProperty() || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase()) || OaidManager.this.hasUnexpectedProperty() || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase())) {
                        // No id source is queried for these devices
                    } else if (((String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase()) || ((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(manufacturerOf(OaidManager.this).toUpperCase())) {
                        new ClassNameBinderClient(context).fetchId(OaidManager.this.callback);
                    }
                } catch (Throwable ignored) {
                }
            }
        }, decrypt_string.decrypt(new int[]{})).start();
    }

    /**
     * Takes the instance only to require it non-null; the result depends only on
     * Build.MANUFACTURER.
     */
    static String manufacturerOf(OaidManager oaidManager) {
        Objects.requireNonNull(oaidManager);
        return Build.MANUFACTURER.toUpperCase();
    }

    /**
     * Loads a class by name and invokes one of its methods, taking two Strings, with str and a
     * second string as arguments and the Class object as receiver. It returns null for null input
     * or for any Exception, such as a missing class or method or a non-String result.
     */
    private String reflectStringCall(String str) {
        if (str == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
            return (String) cls.getMethod((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), String.class, String.class).invoke(cls, str, (String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * False when the value read is null, empty or equal to the comparison string ignoring case;
     * true for any other value.
     */
    public boolean hasUnexpectedProperty() {
        String value = reflectStringCall((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        return (TextUtils.isEmpty(value) || value.equalsIgnoreCase((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}))) ? false : true;
    }

    public boolean hasExpectedProperty() {
        String value = reflectStringCall((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        // True only for a non-empty value equal to the comparison string ignoring case; a null
        // from reflectStringCall gives false.
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
    }
}
