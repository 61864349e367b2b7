package com.qq.e.comm.plugin.chain;

import com.qq.ads.comm.plugin.util.ActivityTracker;

/**
 * Callbacks that hear, once, the app's next return to the foreground, e.g. after a click opened another app
 * (adview.AdLoadingHandler registers one after each launch).
 */
public class CallbackRegistry {

    public interface Callback {
        void onEvent();
    }

    private CallbackRegistry() {
    }

    public static void register(final Callback callback) {
        ActivityTracker.getInstance().addCallback(new ActivityTracker.Listener() {
            @Override
            public boolean onForeground() {
                callback.onEvent();
                return true;
            }

            @Override
            public boolean onBackground() {
                return false;
            }
        });
    }
}
