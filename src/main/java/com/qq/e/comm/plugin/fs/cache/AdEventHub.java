/*
 * Routes integer events for string keys to listeners on the main thread. A single process-wide
 * instance holds two key maps: one keeps strong references to listeners and the other keeps weak
 * ones. register and registerWeak fill the maps, and remove clears a key from both. dispatch and
 * dispatchOnMainThread post a task to the main looper, and that task looks the key up only when it
 * runs. A strong listener for a key shadows any weak listener under the same key.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoState;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdEventHub {

    public static class Entry {
        public RewardVideoState payload;
        public String key;
    }

    public interface Listener {
        void onEvent(String key, int event, Object payload);
    }

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AdEventHub instance;

    private final Map<String, Listener> listeners = new HashMap<String, Listener>();
    private final Map<String, WeakReference<Listener>> weakListeners = new HashMap<String, WeakReference<Listener>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdEventHub() {

    }

    public static AdEventHub getInstance() {
        if (instance == null) {
            synchronized (AdEventHub.class) {
                if (instance == null) {
                    instance = new AdEventHub();
                }
            }
        }
        return instance;
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        listeners.remove(key);
        weakListeners.remove(key);
    }

    public void dispatch(final String key, final int event) {
        dispatchOnMainThread(key, event, null);
    }

    /**
     * Empty or null keys are dropped before anything is posted. The lookup happens inside the
     * posted task, so a listener registered after this call but before the task runs still
     * receives the event. A listener removed in between does not.
     */
    public void dispatchOnMainThread(final String key, final int event, final Object payload) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener listener = listeners.get(key);
                if (listener != null) {
                    listener.onEvent(key, event, payload);
                    return;
                }

                WeakReference<Listener> weakRef = weakListeners.get(key);

                if (weakRef != null) {
                    listener = weakRef.get();
                    if (listener == null) {
                        // A weak listener that has been collected is pruned here, so its key is
                        // freed on the next dispatch.
                        weakListeners.remove(key);
                    } else {
                        listener.onEvent(key, event, payload);
                    }
                }

            }
        });
    }

    public void register(String key, Listener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{56349, 111, 120, 122, 116, 110, 105, 120, 111, 81, 116, 110, 105, 120, 115, 120, 111, 61, 116, 121, 61, 115, 104, 113, 113, 61, 114, 111, 61, 113, 116, 110, 105, 120, 115, 120, 111, 61, 115, 104, 113, 113}));
            return;
        }

        // A second registration under the same key replaces the first.
        listeners.put(key, listener);
    }

    public void registerWeak(String key, Listener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{5842, 160, 183, 181, 187, 161, 166, 183, 160, 158, 187, 161, 166, 183, 188, 183, 160, 242, 187, 182, 242, 188, 167, 190, 190, 242, 189, 160, 242, 190, 187, 161, 166, 183, 188, 183, 160, 242, 188, 167, 190, 190}));
            return;
        }

        weakListeners.put(key, new WeakReference<Listener>(listener));
    }
}
