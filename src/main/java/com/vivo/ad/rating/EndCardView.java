/*
 * Lays out an ad end card. A full-size background image sits at the back, and a right-aligned 313
 * dp container holds an EndCardPanel with the app details and the install button. An AdInfoBar
 * runs along the bottom, and the top corner holds either a text close button (mode 0) or a
 * RewardCloseView (mode 1). The mode is fixed when the view is built, so every method that touches
 * the close or reward view checks the mode first. Most setters just forward to the panel.
 * onTouchEvent stores the last touch-up coordinates for the background click handler, and
 * reattachViews later moves the overlays back to the top of the drawing order.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdLabelView;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.countdown.AdInfoBar;
import com.vivo.mobilead.unified.base.click.AdBaseView;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.view.popup.RewardCloseView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AdClickUtils;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ReportParams;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import org.json.JSONObject;

public class EndCardView extends AdBaseView implements EndCardController, S3View {
    private ImageView bgView;//卡片背景
    private RelativeLayout container;
    private EndCardPanel cardPanel;

    /**
     * These hold the coordinates of the last ACTION_UP, both local to this view and on screen, and
     * they stay 0 until the first touch-up. The background click reads them to build its AdModel.
     */
    private int touchX, touchY, touchRawX, touchRawY;

    private AdLabelView labelView;

    private AdWidgetClickListener btnListener;

    // 0: 显示关闭按钮; 1: 显示激励视频顶栏
    private int mode = 0;
    private String tagText = decrypt_string.decrypt(new int[]{43257,202});
    private String labelText = decrypt_string.decrypt(new int[]{48503,67});
    private String hintText = decrypt_string.decrypt(new int[]{49730,119});

    public EndCardView(Context context, int mode) {
        super(context);
        initViews(context, mode);
    }

    @Override
    public JSONObject getBtnCompntInfo() {
        if (cardPanel != null) {
            JumpClickAdView jumpView = cardPanel.getAdInstallView();
            if (jumpView != null) {
                return ReportParams.getComponentInfo(jumpView);
            }
        }
        return null;
    }

    @Override
    public void relayoutInstallButton() {
        LinearLayout layout = cardPanel.getEndingCardBtnLayout();
        layout.removeView(cardPanel.getAdInstallView());

        View view = new View(getContext());

        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 167), DensityUtils.dip2px(getContext(), 33));
        layout.addView(view, viewLp);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardPanel.getAdInstallView().getLayoutParams();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params.width, params.height);
        lp.topMargin = cardPanel.getTop() + layout.getTop();
        lp.rightMargin = DensityUtils.dip2px(getContext(), 73);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(cardPanel.getAdInstallView(), lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAppSize(long appsize) {
        cardPanel.setAppSize(appsize);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        bgView.setImageBitmap(bitmap);
    }


    @Override
    public void setBgClick(final AdWidgetClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdModel adModel = new AdModel();
                try {
                    adModel = AdModel.create(touchRawX, touchRawY, touchX, touchY,
                            false, ApiUrls.ClickConfig.url)
                            .setArea(NativeManager.getInstance().getArea(v))
                            .setHandlerJump(NativeManager.getInstance().handlerJump(v));
                } catch (Throwable e) {
                }

                if (null != listener) {
                    listener.onAdWidgetClick(v, adModel);
                }
            }
        });
        if (cardPanel != null)
            cardPanel.setIconClick(listener);
    }

    @Override
    public void setBtnClick(AdWidgetClickListener listener) {
        super.setBtnClick(listener);
        btnListener = listener;
        cardPanel.setBtnClick(listener);
    }

    @Override
    public void setBtnText(AdItem adItem) {
        super.setBtnText(adItem);
        cardPanel.setBtnText(adItem);
        AdEventReporter.setupInstallView(getContext(), adSource, adItem,
                cardPanel.getAdInstallView());
    }

    @Override
    public void setCloseClick(final OnClickListener listener) {
        if (mode == 0)
            closeView.setOnClickListener(listener);
        if (mode == 1)
            rewardView.setCloseListener(listener);

    }

    @Override
    public void setDesc(String desc) {
        cardPanel.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String count) {
        cardPanel.setDownloadCount(count);
    }

    @Override
    public void setIcon(Bitmap bm) {
        cardPanel.setIcon(bm);
    }

    @Override
    public void setRewardText(String text) {
        if (mode == 1)
            rewardView.setRewardText(text);
    }

    @Override
    public void setScore(float score) {
        cardPanel.setScore(score);
    }

    @Override
    public void setScoreState(boolean scoreViewVisible) {
        cardPanel.setLlScoreState(scoreViewVisible);
    }

    @Override
    public void setTitle(String title) {
        cardPanel.setTitle(title);
    }

    private void initViews(Context context, int mode) {
        // The mode is stored first because the branches below and the later mode checks read it.
        this.mode = mode;
        bgView = new ImageView(context);
        RelativeLayout.LayoutParams lpImageBg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bgView.setLayoutParams(lpImageBg);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container = new RelativeLayout(context);
        container.setId(AdDataPreparer.generateViewId());
        cardPanel = new EndCardPanel(context);
        cardPanel.setBackgroundColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{43946,137,201,201,154,154,154,154,154,154})));
        // 标题
        cardPanel.setTitleTextSize(20);
        String txtColor = decrypt_string.decrypt(new int[]{40892,159,218,218,218,218,218,218});
        cardPanel.setTitleTextColor(txtColor);
        cardPanel.setTitleTop(DensityUtils.dip2px(context, 12));
        // 描述
        cardPanel.setDescTextSize(14);
        cardPanel.setDescTextColor(decrypt_string.decrypt(new int[]{43579,24,13,13,93,93,93,93,93,93}));
        cardPanel.setDescTop(DensityUtils.dip2px(context, 4));
        cardPanel.setDownloadCountTextSize(13);
        cardPanel.setDownloadTextColor(txtColor);
        cardPanel.setAppSizeTextColor(txtColor);
        Drawable drawable = ImageUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{22222,184,167,184,161,145,163,161,170,187,162,171,145,172,167,180,145,187,167,145,170,161,185,160,162,161,175,170,145,185,166,167,186,171,224,190,160,169}));
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            cardPanel.setDownloadIcon(drawable);
        }
        cardPanel.setScoreStyle(13, 14);
        cardPanel.setScoreTop(DensityUtils.dip2px(context, 27));
        cardPanel.setInstallTop(DensityUtils.dip2px(context, 15));
        // 167x33 dp matches the placeholder that relayoutInstallButton leaves in the button row.
        cardPanel.setInstallSize(DensityUtils.dip2px(context, 167), DensityUtils.dip2px(context, 33));
        cardPanel.setPadding(DensityUtils.dip2px(context, 34), 0, DensityUtils.dip2px(context, 34), 0);

        // The panel is given the same 313 dp width as its container, so it fills the container
        // horizontally.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 313),
                RelativeLayout.LayoutParams.MATCH_PARENT);

        container.addView(cardPanel, cardParams);

        // The close view is only configured here. It is added as the last child at the end of
        // initViews so that it draws above the card.
        if (mode == 0) {
            closeView = new TextView(getContext());
            closeView.setBackground(DrawableFactory.createRoundRect(context, 18, decrypt_string.decrypt(new int[]{64316,31,4,12,14,4,14,4,14,4})));
            closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            closeView.setPadding(DensityUtils.dip2px(context, 16),
                    DensityUtils.dip2px(context, 7),
                    DensityUtils.dip2px(context, 16),
                    DensityUtils.dip2px(context, 7));
            closeView.setTextColor(Color.WHITE);
            closeView.setText(decrypt_string.decrypt(new int[]{43616,129811,81805}));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.rightMargin = DensityUtils.dip2px(context, 15);
            lp.topMargin = DensityUtils.dip2px(context, 15);
            closeView.setLayoutParams(lp);
        }

        if (this.mode == 1) {
            rewardView = new RewardCloseView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dip2px(getContext(), 15);
            params.topMargin = DensityUtils.dip2px(getContext(), 24);
            rewardView.setBackground(DrawableFactory.createRoundRect(getContext(), 20,
                    decrypt_string.decrypt(new int[]{37170,17,4,6,2,2,2,2,2,2}),
                    decrypt_string.decrypt(new int[]{15894,53,80,80,80,80,80,80}), 0.33f));
            rewardView.setPadding(DensityUtils.dip2px(getContext(), 13), DensityUtils
                            .dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 13),
                    DensityUtils.dip2px(getContext(), 4));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rewardView.setLayoutParams(params);
            rewardView.resume();
        }

        // The add order sets the drawing order: the background first, then the right-aligned
        // container. The info bar goes next; it is aligned to the container's left edge and the
        // parent's right, so it spans the card's width minus its 37.33 dp margins. The close or
        // reward view is added last so it draws on top.
        addView(bgView);
        RelativeLayout.LayoutParams contanierParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 313),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contanierParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(container, contanierParams);

        adBottomView = new AdInfoBar(context);
        RelativeLayout.LayoutParams adBottomViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adBottomViewParams.leftMargin = DensityUtils.dip2px(context, 37.33f);
        adBottomViewParams.rightMargin = DensityUtils.dip2px(context, 37.33f);
        adBottomViewParams.bottomMargin = DensityUtils.dip2px(context, 23f);
        adBottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adBottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adBottomViewParams.addRule(RelativeLayout.ALIGN_LEFT, container.getId());
        addView(adBottomView, adBottomViewParams);

        if (this.mode == 0)
            addView(closeView);

        if (this.mode == 1)
            addView(rewardView);
    }

    public void addLabelView(String tag, String label, String hint) {
        // Each call builds a new label and adds it at the top-left with 20 dp margins. Only the
        // newest label is kept in the field, so only that one is moved again by reattachViews.
        this.labelView = new AdLabelView.LabelBuilder(getContext(), tag, label, hint).build();
        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelLp.topMargin = labelLp.leftMargin = DensityUtils.dip2px(getContext(), 20);
        addView(this.labelView, labelLp);
    }

    @Override
    public void pauseReward() {
        if (mode == 1) {
            rewardView.pause();
        }
    }

    @Override
    public void reattachViews() {
        post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (rewardView != null) {
                    if (rewardView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) rewardView.getParent()).removeView(rewardView);
                    }
                    addView(rewardView);
                }
                if (closeView != null) {
                    if (closeView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) closeView.getParent()).removeView(closeView);
                    }
                    addView(closeView);
                }
                if (labelView != null) {
                    if (labelView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) labelView.getParent()).removeView(labelView);
                    }
                    addView(labelView);
                }
            }
        });
    }

    @Override
    public void resumeReward() {
        if (mode == 1) {
            rewardView.resume();
        }
    }

    @Override
    public void loadIcon(byte[] data, File file) {
        cardPanel.loadIcon(data, file);
    }

    @Override
    public void addLabel(String labelText, String tagText, String hintText) {
        addLabelView(tagText, labelText, hintText);
    }

    @Override
    public void bindButtonInfo(AdItem adItem, boolean clickEnable, String btnText) {
        super.bindButtonInfo(adItem, clickEnable, btnText);
        if (adBottomView != null) {
            adBottomView.setData(adItem, clickEnable, btnText);
        }
        buttonState = AdClickUtils.bindClickArea(getContext(), this, adItem, buttonState, btnListener);
    }

    @Override
    public void bindInfo(AdItem adItem, String reportUrl) {
        super.bindInfo(adItem, reportUrl);
        cardPanel.bindInfo(adItem, reportUrl, false);
    }

    @Override
    public void hideTip() {
        if (mode == 1) {
            cardPanel.hideTip();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
