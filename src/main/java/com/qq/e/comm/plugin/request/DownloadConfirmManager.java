/*
 * Keeps one download-confirm listener per app id in a process-wide singleton, holding each one
 * only through a weak reference so that registering does not keep the listener alive. register
 * first purges entries whose listener has been collected and then stores the new one; getListener
 * resolves an id back to its listener, if it is still alive.
 */
package com.qq.e.comm.plugin.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadConfirmManager {
    /**
     * A concurrent map, so the purge in cleanupExpired can remove entries while other threads
     * register or look up.
     */
    private ConcurrentHashMap<String, WeakReference<DownloadConfirmListener>> listeners = new ConcurrentHashMap<>();

    private DownloadConfirmManager() {
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call; class initialization makes this thread-safe without locking.
         */
        private static DownloadConfirmManager instance = new DownloadConfirmManager();
    }

    private void cleanupExpired() {
        Iterator<Map.Entry<String, WeakReference<DownloadConfirmListener>>> it =
                listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, WeakReference<DownloadConfirmListener>> entry = it.next();
            WeakReference<DownloadConfirmListener> ref = entry.getValue();
            // Removes both null references and references whose listener has been
            // garbage-collected, logging each removed key.
            if (ref == null || ref.get() == null) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{56857, 88, 105, 114, 93, 118, 110, 119, 117, 118,
                        120, 125, 90, 118, 116, 105, 117, 112, 120, 119, 122, 124, 81, 124, 117, 105, 124, 107, 57, 93,
                        118, 110, 119, 117, 118, 120, 125, 90, 118, 119, 127, 112, 107, 116, 85, 112, 106, 109, 124,
                        119, 124, 107, 57, 122, 117, 124, 120, 119, 57, 109, 107, 120, 122, 124, 80, 125, 35})
                        + entry.getKey(), new Object[0]);
                it.remove();
            }
        }
    }

    public static DownloadConfirmManager getInstance() {
        return InstanceHolder.instance;
    }

    public DownloadConfirmListener getListener(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            WeakReference<DownloadConfirmListener> ref = listeners.get(appId);
            if (ref != null) {
                // May still be null when the listener has been collected but the purge has not yet
                // run.
                return ref.get();
            }
        }

        // Also returned for a null or empty appId and for an id that was never registered.
        return null;
    }

    public void register(String appId, DownloadConfirmListener listener) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{2761, 136, 185, 162, 141, 166, 190, 167, 165, 166, 168, 173,
                138, 166, 164, 185, 165, 160, 168, 167, 170, 172, 129, 172, 165, 185, 172, 187, 233, 186, 172, 189,
                138, 166, 167, 175, 160, 187, 164, 133, 160, 186, 189, 172, 167, 172, 187, 233, 189, 187, 168, 170,
                172, 128, 173, 243}) + appId, new Object[0]);
        // The purge runs on every register call, even when appId is empty and nothing is stored.
        cleanupExpired();
        if (!TextUtils.isEmpty(appId)) {
            // A later registration for the same appId replaces the earlier one; a null listener is
            // wrapped as well and reads back as null.
            listeners.put(appId, new WeakReference<>(listener));
        }
    }
}
