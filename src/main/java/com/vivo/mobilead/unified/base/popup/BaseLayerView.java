package com.vivo.mobilead.unified.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.view.popup.RewardCloseView;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A layer over a reward video's page showing the ad's app: the subclass places the app's card
 * (landscape or portrait), the content area takes the rest of the layer with the slide guide
 * (action view) at its bottom, and the reward bar with its close sits on top. Clicks on the card's
 * button and background go to the click callback with their click area.
 */
public abstract class BaseLayerView extends RelativeLayout {
    /** The id of the app's card, for the content area's layout rules. */
    public static final int CARD_ID = 0x7f0b0001;

    public interface AdClickCallback {
        void onButtonClick(View view, AdModel model, int clickArea);

        void onBackgroundClick(View view, AdModel model, int clickArea);
    }

    protected final Context hostContext;
    protected final RelativeLayout contentLayout;
    protected final RewardCloseView closeBar;
    protected AppInfoCardView appInfoCard;
    protected AdItem adItem;
    protected String adSource;
    protected String floatLayerSource;
    protected boolean rewardScene;
    protected boolean videoCompleted;
    protected boolean bgClickEnabled = true;
    protected int displayMode;
    protected AdClickCallback adClickCallback;
    protected PrivacyPolicyDialog.DialogCallback dialogListener;
    protected View actionView;
    /** The slide guide over the content area (the action view), animated by SlideGuideTask. */
    LinearLayout guideLayout;
    private boolean floatLayerReported;

    public BaseLayerView(Context context) {
        super(context);
        hostContext = context;
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        closeBar = new RewardCloseView(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = DensityUtils.dip2px(context, 15);
        addView(closeBar, closeParams);
    }

    /**
     * Shows the ad's app on the layer. source: the report source; rewardScene: a reward video's
     * layer; videoCompleted: the video has ended (clicks count as the end's).
     */
    public void bind(AdItem adItem, String source, String floatLayerSource, boolean rewardScene,
                     boolean videoCompleted, int displayMode, AdClickCallback callback) {
        this.adItem = adItem;
        this.adSource = source;
        this.floatLayerSource = floatLayerSource;
        this.rewardScene = rewardScene;
        this.videoCompleted = videoCompleted;
        this.displayMode = displayMode;
        this.adClickCallback = callback;
        if (ClientInfoUtil.isLandscape(getContext())) {
            layoutLandscape();
        } else {
            layoutPortrait();
        }
        attachAnimation();
        onPageShown();
    }

    public void setDialogListener(PrivacyPolicyDialog.DialogCallback listener) {
        this.dialogListener = listener;
    }

    public void setCloseListener(OnClickListener listener) {
        closeBar.setCloseListener(listener);
    }

    protected abstract void layoutLandscape();

    protected abstract void layoutPortrait();

    /** Animates the layer's parts in as it shows. */
    protected abstract void attachAnimation();

    /** The card's overlay (its tag line) gives way to the plain description. */
    protected abstract void hideOverlay();

    public abstract void onPageShown();

    /** Builds the slide guide (once) and starts its animation. */
    protected void initActionView() {
        if (guideLayout == null) {
            guideLayout = new LinearLayout(hostContext);
            guideLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView hint = new TextView(hostContext);
            hint.setText("\u2191");
            hint.setTextColor(Color.WHITE);
            guideLayout.addView(hint);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_HORIZONTAL);
            guideLayout.setLayoutParams(params);
            post(new SlideGuideTask(this, hostContext));
        }
    }

    protected View getActionView() {
        actionView = guideLayout;
        return actionView;
    }

    /** The float layer's show is reported once per layer. */
    protected boolean canReportFloatLayer() {
        if (floatLayerReported) {
            return false;
        }
        floatLayerReported = true;
        return true;
    }

    public void setWhiteBackground() {
        contentLayout.setBackgroundColor(Color.WHITE);
    }

    /** Hides the layer; the subclass's parts follow in onHideCompleted. */
    public void hide() {
        hideOverlay();
        animate().alpha(0f).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public void run() {
                onHideCompleted();
            }
        }).start();
    }

    protected void onHideCompleted() {
        setVisibility(GONE);
        setAlpha(1f);
    }
}
