/*
 * Tracks whether the app is in the foreground by following activity lifecycle events on the
 * Application passed to init. Started and resumed events record the visible activity's hash code
 * and announce foreground when no hash was held. A stop of that same activity clears the hash and
 * announces background. Each announcement updates the cached state read by isForeground and
 * isInteractive, then calls the registered listeners from a copied snapshot. Until the first
 * announcement, isForeground seeds its answer from a main-process check.
 */
package com.ss.android.socialbase.downloader.foreground;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppForegroundMonitor {
    private final List<ForegroundListener> listeners = new ArrayList<>();
    /**
     * -1 means unknown, 1 foreground and 0 background; it is written by notifyForeground,
     * notifyBackground and the lazy seed in isForeground.
     */
    private volatile int cachedForeground = -1;
    /**
     * True between a pause and the next start, resume or stop, so isInteractive reports a visible
     * but paused activity as not interactive.
     */
    private volatile boolean paused = false;
    /**
     * Hash code of the activity last started or resumed; 0 means none is held, which is what makes
     * the next start or resume announce foreground.
     */
    private int currentActivityHash;
    private WeakReference<Activity> foregroundActivity;
    private Application application;
    private StateCallback stateCallback;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivity = new WeakReference<>(activity);
            int lastActivityHash = currentActivityHash;
            currentActivityHash = activity != null ? activity.hashCode() : lastActivityHash;
            paused = false;

            // Only the move from no held activity announces foreground, so switching between
            // activities of the app stays silent.
            if (lastActivityHash == 0) {
                notifyForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int lastActivityHash = currentActivityHash;
            paused = false;
            currentActivityHash = activity != null ? activity.hashCode() : lastActivityHash;

            if (lastActivityHash == 0) {
                notifyForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused = true;
            // A pause seen while no hash is held records the paused activity, so its later stop
            // can still match and announce background.
            if (currentActivityHash == 0 && activity != null) {
                currentActivityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: A starts (hash 0 to A, foreground announced), A opens B (B starts, hash A
            // to B, nothing announced), A stops (hash is B, so no background), then B stops (hash
            // matches, reset to 0, background announced).
            if (activity != null && activity.hashCode() == currentActivityHash) {
                currentActivityHash = 0;
                notifyBackground();
            }
            paused = false;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private static class InstanceHolder {
        private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();
    }

    private AppForegroundMonitor() {
    }

    public static AppForegroundMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only an Application context is accepted and any other context is ignored; callbacks are
     * registered only the first time, so repeated calls do nothing.
     */
    public void init(Context context) {
        if (application == null && context instanceof Application) {
            synchronized (this) {
                if (application == null) {
                    application = (Application) context;
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        }
    }

    public void setStateCallback(StateCallback callback) {
        this.stateCallback = callback;
    }

    /**
     * 尚无生命周期回调时，以当前进程是否为主进程作为初始状态。
     */
    public boolean isForeground() {
        // Once set, the cached value is used without checking the process again; if called before
        // init the check returns false, and 0 stays cached until a lifecycle announcement.
        int fg = cachedForeground;
        if (fg == -1) {
            fg = isMainProcess() ? 1 : 0;
            cachedForeground = fg;
        }
        return fg == 1;
    }

    public boolean isInteractive() {
        return isForeground() && !paused;
    }

    public void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each listener is called at most once
            // per announcement.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ForegroundListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    // 复制监听器快照，回调在同步块外执行
    private Object[] copyListeners() {
        synchronized (listeners) {
            // Returns null for an empty list so callers can skip the loop; because the callers
            // loop over this copy, listeners may add or remove themselves during a callback.
            return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }

    private void notifyForeground() {
        // The state is cached before listeners run, so a listener that calls isForeground already
        // sees the new value.
        cachedForeground = 1;
        Object[] snapshot = copyListeners();
        if (snapshot != null) {
            for (Object o : snapshot) {
                ForegroundListener l = (ForegroundListener) o;
                l.onForeground();
            }
        }
    }

    private void notifyBackground() {
        cachedForeground = 0;
        Object[] snapshot = copyListeners();
        if (snapshot != null) {
            for (Object o : snapshot) {
                ForegroundListener l = (ForegroundListener) o;
                l.onBackground();
            }
        }
    }

    /**
     * 当前进程名与包名相同时视为主进程
     */
    private boolean isMainProcess() {
        Context context = application;
        if (context == null) {
            return false;
        }
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{45153, 0, 2, 21, 8, 23, 8, 21, 24}));
            // Compares the package name with the current process name; any failure is printed and
            // treated as not the main process.
            return TextUtils.equals(context.getPackageName(), NetworkUtils.getCurrentProcessName(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface StateCallback {
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
