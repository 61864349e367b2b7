package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.click.InterstitialAdView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * An interstitial ad, picture (loadAd/showAd) or video (loadVideoAd/showVideoAd): once loaded it is
 * shown in a dialog over the activity, the ad's image, or its video in the SDK's player (whose
 * events reach the media listener), in the interstitial click area with a close button. Nothing is
 * shown before an ad is loaded.
 */
public class UnifiedVivoInterstitialAdPlugin extends BaseUnifiedAd {
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private Dialog dialog;

    public UnifiedVivoInterstitialAdPlugin(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void requestAd() {
        load(AD_TYPE_INTERSTITIAL);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onAdLoaded(AdItem item) {
        super.onAdLoaded(item);
        if (listener != null) {
            listener.onAdReady();
        }
    }

    public void showAd() {
        if (adItem != null) {
            show((Activity) context, null);
        }
    }

    public void showVideoAd(Activity activity) {
        if (adItem == null || activity == null) {
            return;
        }
        final VideoPlayerView player = new VideoPlayerView(activity);
        player.setMediaCallback(new VideoPlayerListener() {
            @Override
            public void onVideoPrepared() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoProgress(long position, long duration) {
            }

            @Override
            public void onVideoBuffering() {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onVideoError(int errorCode, int errorType, String msg) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(errorCode, msg));
                }
            }
        });
        show(activity, player);
        player.loadAd(adItem);
    }

    /** Shows the ad in a dialog: the video player when given, else the ad's image. */
    private void show(Activity activity, final VideoPlayerView player) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        InterstitialAdView frame = new InterstitialAdView(activity);
        AdViewBinder binder = new AdViewBinder(adItem, adParams.getSourceAppend(), listener);
        frame.setOnADWidgetClickListener(binder);
        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (player != null) {
            // a tap on the player is a tap on the ad's click area
            player.setOnClickListener(frame);
            frame.addView(player, fill);
        } else {
            frame.addView(binder.imageView(activity), fill);
        }
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x66000000);
        close.setGravity(Gravity.CENTER);
        int size = DensityUtils.dip2px(activity, 28);
        frame.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));

        final Dialog shown = new Dialog(activity);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(frame, new ViewGroup.LayoutParams(
                DensityUtils.dip2px(activity, 300), DensityUtils.dip2px(activity, 450)));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (player != null) {
                    player.stop();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        binder.watch(frame);
        dialog = shown;
        shown.show();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
