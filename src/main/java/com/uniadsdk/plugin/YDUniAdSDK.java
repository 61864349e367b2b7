package com.uniadsdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.uniadsdk.bx.IAdListener;

/**
 * Shows ads by scene name. A scene is shown through the ad network configured for it; no ad
 * network is in the build yet, so every scene ends in IAdListener.onFailed (posted to the main
 * thread, after the caller has returned).
 */
public class YDUniAdSDK {
    private static final String TAG = "UniAdSDK";
    /** onFailed code: the scene has no ad network. */
    public static final int ERROR_NO_AD_NETWORK = -1;

    private static volatile YDUniAdSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity context;
    private float lastTouchX;
    private float lastTouchY;

    private YDUniAdSDK() {
    }

    public static YDUniAdSDK getInstance() {
        if (instance == null) {
            synchronized (YDUniAdSDK.class) {
                if (instance == null) {
                    instance = new YDUniAdSDK();
                }
            }
        }
        return instance;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestory() {
        context = null;
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    public Activity getContext() {
        return context;
    }

    /** The floating icon ad of the game screen; it has no ad network either. */
    public void showFloatingView(Activity activity) {
        Log.d(TAG, "no floating icon ad");
    }

    public void onScreenTouchEvent() {
    }

    /** Last touch point, used as the click point of ads that need one. */
    public void onScreenTouchEventXY(MotionEvent event) {
        lastTouchX = event.getRawX();
        lastTouchY = event.getRawY();
    }

    public void showAdByScene(Context context, final String scene, final IAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "no ad network for scene " + scene);
                listener.onFailed(ERROR_NO_AD_NETWORK, "no ad network for scene " + scene);
            }
        });
    }

    public void delayShowAdByScene(final Context context, final String scene, long delay, final IAdListener listener) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdByScene(context, scene, listener);
            }
        }, delay);
    }

    /** Users the ad config marks for shielding; no ad config is loaded, so nobody is. */
    public boolean isBlackListUser() {
        return false;
    }
}
