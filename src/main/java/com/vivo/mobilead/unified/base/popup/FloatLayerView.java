/*
 * Lays out a floating layer that pairs contentLayout with an AppInfoCardView. In landscape the
 * card takes the right 70% of the screen width, and in portrait the bottom 70% of the height, with
 * contentLayout placed left of it or above it. Each layout method creates and binds the card,
 * positions closeBar, and then after 100 ms adds the action view and may report that the layer was
 * shown. Card taps reach adClickCallback with an area code, and the page and overlay hooks switch
 * the card between its tag line and its description.
 */
package com.vivo.mobilead.unified.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class FloatLayerView extends BaseLayerView {

    public FloatLayerView(Context context) {
        super(context);
    }

    /**
     * Button taps report area 3 once the video has completed and 0 before that. Offsets are reset
     * to 0 before forwarding. Nothing is sent while the callback, the item or the model is null.
     */
    final AdWidgetClickListener btnClickListener = new AdWidgetClickListener() {
        @Override
        public void onAdWidgetClick(View view, AdModel adm) {
            if (adClickCallback != null && adItem != null && adm != null) {
                int clickArea = videoCompleted ? 3 : 0;
                // 重置初始值
                adm.setOffsetY(0).setOffsetX(0);
                adClickCallback.onButtonClick(view, adm, clickArea);
            }
        }
    };

    /**
     * Background taps are forwarded with area 4, and only while bgClickEnabled is set.
     */
    final AdWidgetClickListener bgClickListener = new AdWidgetClickListener() {
        @Override
        public void onAdWidgetClick(View view, AdModel adm) {
            if (adClickCallback != null && bgClickEnabled && adItem != null && adm != null) {
                adClickCallback.onBackgroundClick(view, adm, 4);
            }
        }
    };

    @Override
    protected void layoutLandscape() {
        // For example, a 2400px-wide screen gives a card 1680px wide.
        int width = (int) ((float) ClientInfoUtil.getScreenWidth(getContext()) * 0.7f);

        createCard();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(appInfoCard, lp);
        appInfoCard.bindData(adItem, adSource);

        // Reuses contentLayout's existing params. The LEFT_OF rule depends on the card id that
        // createCard set to CARD_ID.
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp2.addRule(RelativeLayout.LEFT_OF, appInfoCard.getId());
        contentLayout.setLayoutParams(lp2);

        closeBar.setColors(decrypt_string.decrypt(new int[]{4684, 111, 121, 117, 124, 124, 124, 124, 124, 124}), decrypt_string.decrypt(new int[]{61334, 181, 165, 165, 166, 166, 166, 166, 166, 166}),
                decrypt_string.decrypt(new int[]{4684, 111, 121, 117, 124, 124, 124, 124, 124, 124}));
        closeBar.setTopMargin(getContext(), DensityUtils.dip2px(getContext(), 20f));
        closeBar.bringToFront();
        closeBar.setRewardCloseBg(null);

        showSomething();
    }

    @Override
    protected void layoutPortrait() {
        // For example, a screen 2000px high gives a card 1400px high, anchored to the bottom.
        int height = (int) ((float) ClientInfoUtil.getScreenHeight(getContext()) * 0.7f);

        createCard();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(appInfoCard, lp);
        appInfoCard.bindData(adItem, adSource);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp2.addRule(RelativeLayout.ABOVE, appInfoCard.getId());
        contentLayout.setLayoutParams(lp2);

        // The top margin is the card height minus 6.67dp. For example, 1400px at density 3 gives
        // 1400 - 20 = 1380px.
        closeBar.setTopMargin(getContext(), height - DensityUtils.dip2px(getContext(), 6.67f));
        closeBar.bringToFront();
        closeBar.setRewardCloseBg(null);
        showSomething();
    }

    @Override
    protected void attachAnimation() {
        // The colored tag line is applied only while the video has not completed.
        if (!videoCompleted) {
            appInfoCard.applyDescSpan(adItem);
        }
    }

    /**
     * Creates the card with scene 3 for reward layers and 1 otherwise. The fixed id lets the
     * layout rules refer to it. Scene and listeners are set here, before the layout methods call
     * bindData.
     */
    private void createCard() {
        appInfoCard = new AppInfoCardView(hostContext);
        appInfoCard.setScene(rewardScene ? 3 : 1);
        appInfoCard.setId(BaseLayerView.CARD_ID);

        appInfoCard.setDialogListener(dialogListener);

        appInfoCard.setBtnClick(btnClickListener);
        appInfoCard.setBgClick(bgClickListener);
    }

    @Override
    public void setWhiteBackground() {
        super.setWhiteBackground();
        setBackgroundColor(Color.WHITE);
    }

    private void showSomething() {
        // Waits 100 ms, then gives the action view a generated id, aligns it to the bottom when it
        // has RelativeLayout params, and adds it to contentLayout. A show report is sent only when
        // canReportFloatLayer allows it.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                initActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(AdDataPreparer.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }

                if (canReportFloatLayer()) {
                    ReportUtil.reportFloatLayerShow(adItem, floatLayerSource, 3);
                }
            }
        }, 100);
    }

    @Override
    protected void hideOverlay() {
        if (appInfoCard != null) {
            appInfoCard.showDesc();
        }
    }

    @Override
    public void onPageShown() {
        // The default tag text is shown only in display mode 1.
        if (displayMode == 1) {
            if (appInfoCard != null) {
                appInfoCard.showDefaultDesc();
            }
        }
    }

    @Override
    protected void onHideCompleted() {
        // After the hide completes, the card is set to GONE so it no longer takes space.
        super.onHideCompleted();
        if (appInfoCard != null) {
            appInfoCard.setVisibility(GONE);
        }
    }
}
