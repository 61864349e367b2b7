package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.card.AdCardView;
import com.vivo.mobilead.unified.base.view.template.BaseAdCardView;

/**
 * An interstitial ad, picture (loadAd/showAd) or video (loadVideoAd/showVideoAd): once loaded it is
 * shown as the SDK's ad card (AdCardView, in the card style of the ad) in a dialog over the
 * activity. Nothing is shown before an ad is loaded.
 */
public class UnifiedVivoInterstitialAdPlugin extends BaseUnifiedAd {
    /** The scene of a card (as its button reports it). */
    private static final int SCENE_CARD = 5;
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
            show((Activity) context);
        }
    }

    public void showVideoAd(Activity activity) {
        if (adItem != null && activity != null) {
            show(activity);
        }
    }

    /**
     * Shows the ad's card (its image, or its video in the SDK's player, whose events reach the
     * media listener) in a dialog over the activity; the card's close closes it.
     */
    private void show(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final Dialog shown = new Dialog(activity);
        final AdViewBinder binder = new AdViewBinder(adItem, adParams.getSourceAppend(), listener);
        AdCardView card = new AdCardView(activity, adItem.getAdStyle());
        card.setAdParams(adParams);
        card.setClickCallback(new BaseAdCardView.ClickCallback() {
            @Override
            public void onAdClick(View view, AdItem item, AdModel model) {
                binder.onAdWidgetClick(view, model);
            }

            @Override
            public void onWidgetClick(View view, AdItem item, AdModel model) {
                binder.onAdWidgetClick(view, model);
            }

            @Override
            public void onClose() {
                shown.dismiss();
            }
        });
        card.bindData(adItem, SCENE_CARD);
        final VideoPlayerView player = card.getVideoPlayer();
        if (player != null) {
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
        }
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(card);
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
        binder.watch(card);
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
