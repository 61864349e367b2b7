package com.vivo.mobilead.unified.base.view.reward.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.BannerConfig;
import com.vivo.ad.rating.EndCardController;
import com.vivo.ad.rating.EndCardView;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.unified.base.click.ClickAreaView;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.listener.WidgetClickListener;
import com.vivo.mobilead.unified.base.popup.RewardVideoView;
import com.vivo.mobilead.unified.base.view.interaction.layer.InteractionLayerController;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ReportUtil;

/**
 * The native parts of a reward video's page around its template: the bottom bar over the video
 * (the app's icon and name with its download button, from its banner config's second on) and the
 * end card (EndCardView with its reward bar) shown when the video ends or a click's jump asks for
 * it. Their clicks go to the page: the end card's install button as an install (503), its
 * background and the bottom bar as a click on the app; the reward bar's close closes the page.
 */
public class RewardLayoutController {
    private final Context context;
    private AdItem adItem;
    private String source;
    private BannerConfig bottomBanner;
    private InteractionLayerController interactionLayer;
    private AdContext adContext;
    private RewardVideoView rewardView;
    private WidgetClickListener widgetListener;
    private LandingListener landingListener;
    private ViewBase templateRoot;
    private EndCardView endCard;
    private LinearLayout bottomBar;
    private String appDesc;
    private Bitmap appIcon;
    private boolean playable;
    private boolean express;
    private boolean muted;
    private boolean lightLayerShown;
    private boolean endCardShown;

    public RewardLayoutController(Context context) {
        this.context = context;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    /** The page is an express (server-rendered) ad: its landing page reports differently. */
    public void setExpress(boolean express) {
        this.express = express;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void setLandingListener(LandingListener listener) {
        this.landingListener = listener;
    }

    public void setLightLayerShown(boolean shown) {
        this.lightLayerShown = shown;
    }

    /** The app's description and icon for the end card. */
    public void setAppInfo(String desc, Bitmap icon) {
        this.appDesc = desc;
        this.appIcon = icon;
    }

    public void bind(AdItem adItem, String source, BackUrlInfo backUrlInfo, int requestSource, int extraFlag,
                     BannerConfig bottomBanner, InteractionLayerController interactionLayer, AdContext adContext,
                     RewardVideoView rewardView, WidgetClickListener widgetListener) {
        this.adItem = adItem;
        this.source = source;
        this.bottomBanner = bottomBanner;
        this.interactionLayer = interactionLayer;
        this.adContext = adContext;
        this.rewardView = rewardView;
        this.widgetListener = widgetListener;
    }

    /** The template the page built (its end-card buttons are the page's buttons once the card shows). */
    public void attach(AdContext adContext, ViewBase root) {
        this.adContext = adContext;
        this.templateRoot = root;
    }

    /**
     * Builds the native parts once the page's template views are found: the end card (hidden) and
     * the bottom bar (hidden until its second).
     */
    public void initViews(Context context) {
        if (adItem == null || rewardView == null) {
            return;
        }
        endCard = new EndCardView(context, 1);
        endCard.setVisibility(View.GONE);
        rewardView.addView(endCard, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        bindEndCard();
        if (bottomBanner != null) {
            buildBottomBar(context);
        }
    }

    /** The page's views are bound: the bottom bar shows from its banner's second, unless the end card is up. */
    public void onViewsReady() {
        if (bottomBar != null) {
            bottomBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!endCardShown) {
                        showBottomBar();
                    }
                }
            }, Math.max(0, bottomBanner.showTime) * 1000L);
        }
    }

    /** A page without a template builds its native parts here (with one, initViews already has). */
    public void init() {
        if (endCard == null) {
            initViews(context);
            onViewsReady();
        }
    }

    private void bindEndCard() {
        endCard.bindInfo(adItem, source);
        DownloadInfo appInfo = adItem.getAppInfo();
        endCard.setTitle(ReportHelper.getDisplayName(adItem));
        endCard.setDesc(appDesc != null ? appDesc : ReportHelper.getDescription(adItem));
        Bitmap icon = appIcon != null ? appIcon : DiskCache.getInstance().getBitmap(ReportHelper.getIconUrl(adItem));
        if (icon != null) {
            endCard.setIcon(icon);
        }
        endCard.setScoreState(appInfo != null && appInfo.getScore() > 0);
        if (appInfo != null) {
            endCard.setScore(appInfo.getScore());
            endCard.setDownloadCount(appInfo.getDownloadCount());
            endCard.setAppSize(appInfo.getAppSize());
        }
        endCard.setBtnClick(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdModel model) {
                rewardView.onDialogInstallClick(view, model.upX, model.upY, 503, adItem, InteractionType.CLICK);
            }
        });
        endCard.setBtnText(adItem);
        endCard.setBgClick(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdModel model) {
                rewardView.onDialogDownloadClick(view, model.upX, model.upY, 0, adItem, InteractionType.CLICK);
            }
        });
        endCard.bindButtonInfo(adItem, true, adItem.getButtonText());
    }

    private void buildBottomBar(Context context) {
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dip2px(context, 10);
        bottomBar.setPadding(padding, padding, padding, padding);
        ClickAreaView icon = new ClickAreaView(context, DensityUtils.dip2px(context, 8));
        Bitmap bitmap = appIcon != null ? appIcon : DiskCache.getInstance().getBitmap(ReportHelper.getIconUrl(adItem));
        icon.setImageBitmap(bitmap);
        int size = DensityUtils.dip2px(context, 44);
        bottomBar.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(ReportHelper.getDisplayName(adItem));
        name.setPadding(padding, 0, padding, 0);
        bottomBar.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        JumpClickAdView button = new JumpClickAdView(context);
        button.applyDefaultStyle();
        button.bindAd(adItem, playable ? 2 : 1);
        bottomBar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AdWidgetClickListener click = new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdModel model) {
                rewardView.onDialogDownloadClick(view, model.upX, model.upY, 0, adItem, InteractionType.CLICK);
            }
        };
        icon.setOnADWidgetClickListener(click);
        button.setOnAWClickListener(click);
        bottomBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rewardView.addView(bottomBar, params);
    }

    /** Shows the bottom bar over the video; a jump's end card, if up, goes. */
    public void showBottomBar() {
        hideEndCard();
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.bringToFront();
        }
    }

    /** Brings the end card's data up to date (the app's download state) before it shows. */
    public void prepareEndCard() {
        if (endCard != null) {
            endCard.setBtnText(adItem);
        }
    }

    public void showEndCard() {
        showEndCard(0);
    }

    /** scene: what showed it (1 a click's jump, 2 the video's end). */
    public void showEndCard(int scene) {
        if (endCard == null) {
            return;
        }
        endCardShown = true;
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        endCard.setVisibility(View.VISIBLE);
        endCard.bringToFront();
        endCard.reattachViews();
        ReportUtil.reportEndCardShow(adItem, source, scene);
    }

    /** The reward bar's close closes the page. */
    public void showClose() {
        if (endCard != null) {
            endCard.setCloseClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewardView.onCloseAction();
                }
            });
        }
    }

    public void hideEndCard() {
        endCardShown = false;
        if (endCard != null) {
            endCard.setVisibility(View.GONE);
        }
    }

    /** The end card's click area is taken off (the card stays, its install button works). */
    public void hideEndCardButton() {
        if (endCard != null) {
            endCard.hideClickArea();
        }
    }

    public void onEndCardClosed() {
        ReportUtil.reportEndCardClose(adItem, source);
    }

    /** The light component closed over the end card: the end card's own views go back on top. */
    public void hideLightLayer() {
        lightLayerShown = false;
        if (endCard != null && endCardShown) {
            endCard.reattachViews();
        }
    }

    /** The interaction layer closed over the end card: the card's click area comes back. */
    public void showInteractionLayer() {
        if (endCard != null && endCardShown) {
            endCard.bindButtonInfo(adItem, true, adItem.getButtonText());
        }
    }

    public void pauseEndCard() {
        if (endCard != null) {
            endCard.pauseReward();
        }
    }

    public void resumeEndCard() {
        if (endCard != null && endCardShown) {
            endCard.resumeReward();
        }
    }

    public void showRewardDone() {
        if (endCard != null) {
            endCard.hideTip();
        }
    }

    public void showRewardPending() {
        if (endCard != null) {
            endCard.resumeReward();
        }
    }

    public void setRewardText(String text) {
        if (endCard != null) {
            endCard.setRewardText(text);
        }
    }

    public EndCardController getEndCardView() {
        return endCard;
    }

    /** The reward bar of the end card. */
    public EndCardController getRewardView() {
        return endCard;
    }

    /** The template's end-card buttons while the end card shows; null before. */
    public ViewBase getButtonBase() {
        return endCardShown ? templateRoot : null;
    }

    /** The end card is up over the video, as a dialog is. */
    public boolean isDialogShowing() {
        return endCardShown;
    }

    public void destroy() {
        if (endCard != null && endCard.getParent() instanceof ViewGroup) {
            ((ViewGroup) endCard.getParent()).removeView(endCard);
        }
        if (bottomBar != null && bottomBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bottomBar.getParent()).removeView(bottomBar);
        }
        endCard = null;
        bottomBar = null;
    }
}
