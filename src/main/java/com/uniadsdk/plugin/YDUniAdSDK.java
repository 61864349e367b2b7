package com.uniadsdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galbetec.nativead.AdSdkManager;
import com.galbetec.nativead.BannerAdWrapper;
import com.galbetec.nativead.FloatIconAdWrapper;
import com.galbetec.nativead.InterstitialAdWrapper;
import com.galbetec.nativead.RewardVideoAdWrapper;
import com.galbetec.nativead.SplashAdWrapper;
import com.uniadsdk.bx.IAdListener;
import com.valtevio.rhsdk.YDSDK;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;

import java.io.InputStream;
import java.util.Properties;

/**
 * Shows ads by scene name through the vivo ad SDK (com.galbetec's wrappers). The ad config asset
 * gives the media id the SDK is started with (once), per scene the ad format and its position id,
 * the floating icon's position id and the black-list flag. A scene's ad is shown as soon as it is
 * loaded; what the ad does goes to the caller's IAdListener, on the main thread after the caller has
 * returned.
 */
public class YDUniAdSDK {
    private static final String TAG = "UniAdSDK";
    /** The ad config asset (java.util.Properties). */
    private static final String CONFIG_ASSET = "yduniad.properties";
    private static volatile YDUniAdSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity context;
    private Properties config;
    private boolean sdkStarted;
    private RewardVideoAdWrapper rewardAd;
    private BannerAdWrapper bannerAd;
    private FloatIconAdWrapper floatIconAd;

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

    /** The game screen is gone: its reward video, banner and floating icon go with it. */
    public void onDestory() {
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }
        context = null;
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    public Activity getContext() {
        return context;
    }

    /** The floating icon ad of the game screen, placed as soon as it is loaded. */
    public void showFloatingView(final Activity activity) {
        startSdk(activity);
        String positionId = config(activity).getProperty("float_icon");
        if (positionId == null) {
            Log.d(TAG, "no floating icon in the ad config");
            return;
        }
        if (floatIconAd != null) {
            floatIconAd.destroy();
        }
        final FloatIconAdWrapper[] ad = new FloatIconAdWrapper[1];
        ad[0] = floatIconAd = new FloatIconAdWrapper(activity, new AdParams(positionId), new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                ad[0].showAd(activity);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.d(TAG, "floating icon failed: " + error);
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "floating icon shown");
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "floating icon clicked");
            }

            /** Closed by the player: it stays closed on this screen. */
            @Override
            public void onAdClose() {
                ad[0].destroy();
                if (floatIconAd == ad[0]) {
                    floatIconAd = null;
                }
            }
        });
        floatIconAd.loadAd();
    }

    public void onScreenTouchEvent() {
    }

    public void onScreenTouchEventXY(MotionEvent event) {
    }

    public void showAdByScene(Context context, final String scene, final IAdListener listener) {
        String entry = context == null ? null : config(context).getProperty("scene." + scene);
        String[] formatAndPosition = entry == null ? new String[0] : entry.split(",");
        if (formatAndPosition.length != 2) {
            fail(listener, "no ad for scene " + scene);
            return;
        }
        startSdk(context);
        String format = formatAndPosition[0].trim();
        AdParams params = new AdParams(formatAndPosition[1].trim());
        if ("splash".equals(format)) {
            showSplash(context, params, listener);
        } else if ("reward".equals(format)) {
            showReward(context, params, listener);
        } else if (!(context instanceof Activity)) {
            fail(listener, "scene " + scene + " needs an activity");
        } else if ("interstitial".equals(format)) {
            showInterstitial((Activity) context, params, listener);
        } else if ("banner".equals(format)) {
            showBanner((Activity) context, params, listener);
        } else {
            fail(listener, "unknown ad format " + format);
        }
    }

    public void delayShowAdByScene(final Context context, final String scene, long delay, final IAdListener listener) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdByScene(context, scene, listener);
            }
        }, delay);
    }

    /** Users the ad config marks for shielding. */
    public boolean isBlackListUser() {
        Context known = context != null ? context : YDSDK.getInstance().getApplication();
        return known != null && Boolean.parseBoolean(config(known).getProperty("black_list"));
    }

    private synchronized Properties config(Context context) {
        if (config == null) {
            config = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
                config.load(in);
            } catch (Exception e) {
                Log.e(TAG, "ad config not readable: " + e);
            }
        }
        return config;
    }

    /**
     * Starts the vivo ad SDK with the config's media id, the first time an ad is asked for; after a
     * failed start the next ad asked for tries again.
     */
    private void startSdk(Context context) {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;
        AdSdkManager.getInstance().init((Application) context.getApplicationContext(),
                new VAdConfig(config(context).getProperty("media_id")), null, false, new VInitCallback() {
                    @Override
                    public void suceess() {
                    }

                    @Override
                    public void failed(VivoAdError error) {
                        Log.d(TAG, "ad sdk init failed: " + error);
                        sdkStarted = false;
                    }
                });
    }

    private void fail(final IAdListener listener, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(-1, msg);
            }
        });
    }

    /**
     * What a scene's ad does, forwarded to the caller's listener; each format says how its loaded ad
     * is shown (show: the ad's view, or null for the formats that show themselves).
     */
    private abstract static class Forward implements ProVivoSplashAdListener, UnifiedVivoRewardVideoAdListener,
            UnifiedVivoInterstitialAdListener, UnifiedVivoBannerAdListener {
        final IAdListener listener;

        Forward(IAdListener listener) {
            this.listener = listener;
        }

        abstract void show(View adView);

        @Override
        public void onAdReady() {
            listener.onLoaded();
            show(null);
        }

        @Override
        public void onAdReady(View adView) {
            listener.onLoaded();
            show(adView);
        }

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
        public void onAdSkip() {
            listener.onSkip();
            listener.onClosed();
        }

        @Override
        public void onAdTimeOver() {
            listener.onClosed();
        }

        @Override
        public void onRewardVerify() {
            listener.onAdStyleReward();
        }
    }

    private void showSplash(final Context context, AdParams params, final IAdListener listener) {
        SplashAdWrapper splashAd = new SplashAdWrapper();
        final View[] shown = new View[1];
        splashAd.createAd(context, new Forward(listener) {
            @Override
            void show(View adView) {
                Activity host = context instanceof Activity ? (Activity) context : YDUniAdSDK.this.context;
                if (host != null) {
                    shown[0] = adView;
                    host.addContentView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public void onAdSkip() {
                removeFromParent(shown[0]);
                super.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                removeFromParent(shown[0]);
                super.onAdTimeOver();
            }
        }, params);
        splashAd.loadAd();
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void showReward(final Context context, AdParams params, final IAdListener listener) {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        final RewardVideoAdWrapper[] ad = new RewardVideoAdWrapper[1];
        ad[0] = rewardAd = new RewardVideoAdWrapper(context, params, new Forward(listener) {
            @Override
            void show(View adView) {
                ad[0].showAd(context instanceof Activity ? (Activity) context : YDUniAdSDK.this.context);
            }
        });
        rewardAd.loadAd();
    }

    private void showInterstitial(Activity activity, AdParams params, final IAdListener listener) {
        final InterstitialAdWrapper[] ad = new InterstitialAdWrapper[1];
        ad[0] = new InterstitialAdWrapper(activity, params, new Forward(listener) {
            @Override
            void show(View adView) {
                ad[0].showAd();
            }
        });
        ad[0].loadAd();
    }

    /** One banner at a time, at the bottom of the activity. */
    private void showBanner(final Activity activity, AdParams params, final IAdListener listener) {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        final View[] shown = new View[1];
        bannerAd = new BannerAdWrapper(activity, params, new Forward(listener) {
            @Override
            void show(View adView) {
                shown[0] = adView;
                activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }

            @Override
            public void onAdClose() {
                if (shown[0] != null && shown[0].getParent() instanceof ViewGroup) {
                    ((ViewGroup) shown[0].getParent()).removeView(shown[0]);
                }
                super.onAdClose();
            }
        });
        bannerAd.loadAd();
    }
}
