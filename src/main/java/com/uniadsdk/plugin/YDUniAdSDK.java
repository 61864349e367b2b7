package com.uniadsdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.galbetec.nativead.AdSdkManager;
import com.galbetec.nativead.RewardVideoAdWrapper;
import com.galbetec.nativead.SplashAdWrapper;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.ui.BaseActivity;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;

/**
 * Shows ads by scene name through the vivo ad SDK (com.galbetec's wrappers): the launch screen's
 * scene as a splash ad, the other scenes as reward videos. The media id and the scenes' ad
 * positions come from the YD ad config, which isn't loaded here, so the SDK's init and each load
 * fail and every scene ends in IAdListener.onFailed (on the main thread, after the caller has
 * returned).
 */
public class YDUniAdSDK {
    private static final String TAG = "UniAdSDK";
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
        if (context != null) {
            AdSdkManager.getInstance().init4((Application) context.getApplicationContext(), new VAdConfig(null), null, false,
                    new VInitCallback() {
                        @Override
                        public void suceess() {
                        }

                        @Override
                        public void failed(VivoAdError error) {
                            Log.d(TAG, "ad sdk init failed: " + error);
                        }
                    });
        }
        AdParams params = new AdParams(null);
        if (context instanceof BaseActivity) {
            SplashAdWrapper splash = new SplashAdWrapper();
            splash.createAd(context, new ProVivoSplashAdListener() {
                @Override
                public void onAdFailed(VivoAdError error) {
                    listener.onFailed(error.getErrorCode(), error.getErrorMsg());
                }
            }, params);
            splash.loadAd();
            return;
        }
        new RewardVideoAdWrapper(context, params, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdFailed(VivoAdError error) {
                listener.onFailed(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onAdShow() {
                listener.onShow();
            }

            @Override
            public void onAdClick() {
                listener.onClicked();
            }

            @Override
            public void onAdClose() {
                listener.onClosed();
            }

            @Override
            public void onRewardVerify() {
                listener.onAdStyleReward();
            }
        }).loadAd();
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
