/*
 * Builds and runs a popup card for an ad: a bold brand line on top, then a rounded clickable card.
 * The card holds a heading, logo, title, optional app details with three privacy links, a gradient
 * action button with an animated ripple and pointer, an optional ad label and a cancel text. The
 * constructor builds every view once, in an order where later views are placed relative to the ids
 * of earlier ones. bindData then fills the views from an AdItem and stores the item and report
 * source, which the link handlers read later. Clicks on the button, and on the whole card when the
 * material asks for it, are tagged with an area code and passed to the listener given by
 * setOnAdWidgetClickListener; the two looping animations start at construction, pause and resume
 * with window focus, and are torn down by releaseAnimators.
 */
package com.vivo.mobilead.unified.base.popup;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSpec;
import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.unified.base.click.JumpAdView;
import com.vivo.mobilead.unified.base.click.TouchTrackClickView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.layout.AdContainer;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewBuilder;
import com.vivo.mobilead.util.ReportParams;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SpanStyleBuilder;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

import org.json.JSONObject;

public class AdDetailView extends LinearLayout {
    private ImageView closeIcon;
    private TextView cancelText;
    private TextView privacyText;
    private TextView permissionText;
    private TextView functionText;

    private TextView brandText, adLabelText;
    private TouchTrackClickView roundLayout;
    private TextView titleText;
    private AdImageView logoView;
    private JumpAdView actionButton;

    private TextView actionText;
    private ImageView rippleView;
    private ImageView pointerView;

    private TextView developerText;
    private TextView sizeText;
    private TextView versionText;

    /**
     * Chooses between two layouts. Compact puts the title to the right of the logo and wraps the
     * app details into two rows under it; the other mode centers the title below the logo and puts
     * all details in one row. It also changes the card height, the margins and the background
     * image inset.
     */
    private final boolean isCompact;

    /**
     * Both animators are created lazily by startAnimators and set back to null only by
     * releaseAnimators, so a null value means the next start rebuilds them with fresh listeners.
     */
    private ValueAnimator scaleAnimator;
    private ValueAnimator alphaAnimator;
    /**
     * reportSource and adData stay null until bindData passes its checks. The privacy link
     * handlers read them at click time, so clicks before a successful bind open no dialog.
     */
    private String reportSource;
    private AdItem adData;
    /**
     * Read inside the click wrappers each time they fire, so the listener may be set before or
     * after bindData; with none set, clicks are tagged and then dropped.
     */
    private AdWidgetClickListener widgetClickListener;

    /**
     * isCompact is final and read by almost every builder, so the layout mode cannot change after
     * construction.
     */
    public AdDetailView(Context context, boolean isCompact) {
        super(context);
        this.isCompact = isCompact;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The brand line is added first so it sits above the card in this vertical layout.
        initBrandText();
        initContentViews();
    }

    /**
     * Needs titleText and roundLayout to exist already, since every placement below is anchored to
     * the title's id; initContentViews calls it after initTitleText for that reason.
     */
    private void initAppInfoViews() {
        developerText = new TextView(getContext());
        developerText.setId(AdDataPreparer.generateViewId());
        developerText.setIncludeFontPadding(false);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        developerText.setTextColor(0x59000000);
        developerText.setSingleLine(true);
        developerText.setMaxEms(5);
        developerText.setEllipsize(TextUtils.TruncateAt.END);
        // setCompoundDrawables draws the drawable at the bounds that createDividerDrawable already
        // set, giving a thin divider after the text; each view gets its own drawable from a fresh
        // call.
        developerText.setCompoundDrawables(null, null, createDividerDrawable(), null);
        developerText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        sizeText = new TextView(getContext());
        sizeText.setId(AdDataPreparer.generateViewId());
        sizeText.setIncludeFontPadding(false);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeText.setTextColor(0x59000000);
        sizeText.setMaxLines(1);
        sizeText.setGravity(Gravity.CENTER);
        sizeText.setMaxEms(4);
        // A middle ellipsis keeps both ends of the size text readable when it is wider than four
        // ems.
        sizeText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        sizeText.setCompoundDrawables(null, null, createDividerDrawable(), null);
        sizeText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        versionText = new TextView(getContext());
        versionText.setId(AdDataPreparer.generateViewId());
        versionText.setIncludeFontPadding(false);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        versionText.setTextColor(0x59000000);
        versionText.setSingleLine(true);
        versionText.setMaxEms(4);
        versionText.setEllipsize(TextUtils.TruncateAt.END);
        // In compact mode the version text ends the first row, so it gets no trailing divider; in
        // the wide layout the privacy link follows it and the divider separates them.
        if (!isCompact) {
            versionText.setCompoundDrawables(null, null, createDividerDrawable(), null);
            versionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        }

        privacyText = new TextView(getContext());
        privacyText.setId(AdDataPreparer.generateViewId());
        privacyText.setIncludeFontPadding(false);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        privacyText.setTextColor(0x59000000);
        privacyText.setText(com.common.decrypt_string.decrypt(new int[]{29122, 124754, 67587}));
        privacyText.setCompoundDrawables(null, null, createDividerDrawable(), null);
        privacyText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        // Each of the three links reports the same click event and then opens the privacy dialog
        // at its own tab: 0 here, 1 for permissions, 2 for function.
        privacyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adData, reportSource);
                showPrivacyDialog(0);
            }
        });

        permissionText = new TextView(getContext());
        permissionText.setId(AdDataPreparer.generateViewId());
        permissionText.setIncludeFontPadding(false);
        permissionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        permissionText.setTextColor(0x59000000);
        permissionText.setText(com.common.decrypt_string.decrypt(new int[]{29691, 70840, 124331}));
        permissionText.setCompoundDrawables(null, null, createDividerDrawable(), null);
        permissionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        permissionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adData, reportSource);
                showPrivacyDialog(1);
            }
        });

        // Gets no generated id because no other view is positioned relative to it.
        functionText = new TextView(getContext());
        functionText.setIncludeFontPadding(false);
        functionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        functionText.setTextColor(0x59000000);
        functionText.setText(com.common.decrypt_string.decrypt(new int[]{44009, 124194, 120100}));
        functionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adData, reportSource);
                showPrivacyDialog(2);
            }
        });

        // Compact mode places the six views directly in the card as two rows: developer, size and
        // version under the title and left-aligned with it, then the three links under the
        // developer text.
        if (isCompact) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, titleText.getId());
            layoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 4);
            roundLayout.addView(developerText, layoutParams);

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, developerText.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, developerText.getId());
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            roundLayout.addView(sizeText, layoutParams);

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, developerText.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, sizeText.getId());
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            roundLayout.addView(versionText, layoutParams);

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, developerText.getId());
            layoutParams.addRule(RelativeLayout.BELOW, developerText.getId());
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 4);
            roundLayout.addView(privacyText, layoutParams);

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, privacyText.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, privacyText.getId());
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            roundLayout.addView(permissionText, layoutParams);

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, permissionText.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, permissionText.getId());
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            roundLayout.addView(functionText, layoutParams);

        } else {
            // One LayoutParams object with a 4dp left margin is shared by the five views after the
            // developer text, so they are spaced evenly while the first starts flush.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.addView(developerText);
            ll.addView(sizeText, layoutParams);
            ll.addView(versionText, layoutParams);
            ll.addView(privacyText, layoutParams);
            ll.addView(permissionText, layoutParams);
            ll.addView(functionText, layoutParams);

            // The whole row is centered horizontally, 8dp below the title.
            RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLp.addRule(RelativeLayout.BELOW, titleText.getId());
            relativeLp.topMargin = DensityUtils.dip2px(getContext(), 8);
            roundLayout.addView(ll, relativeLp);
        }
    }

    /**
     * The bitmap is loaded once and set as both the left and the right compound drawable, so the
     * same 13.33dp square image flanks the brand text on each side.
     */
    private void initBrandText() {
        brandText = new TextView(getContext());
        brandText.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        brandText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        brandText.setIncludeFontPadding(false);
        Bitmap bitmap = ImageUtils.getBitmap(getContext(), com.common.decrypt_string.decrypt(new int[]{52600, 14, 17, 14, 23, 39, 21, 23, 28, 13, 20, 29, 39, 10, 29, 15, 25, 10, 28, 39, 28, 29, 29, 8, 39, 27, 23, 22, 14, 39, 11, 12, 25, 10, 86, 8, 22, 31}));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        int size = DensityUtils.dip2px(getContext(), 13.33f);
        // Bounds must be set here because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws each drawable at whatever bounds it already has.
        bitmapDrawable.setBounds(0, 0, size, size);
        brandText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        brandText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 3));
        brandText.setCompoundDrawables(bitmapDrawable, null, bitmapDrawable, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        brandText.setLayoutParams(layoutParams);
        addView(brandText);
    }

    /**
     * The call order below is required. logoView must exist before the title and the button, which
     * anchor to its id; titleText must exist before the app info rows; actionButton must exist
     * before the ad label and cancel text, which sit below its id.
     */
    private void initContentViews() {
        LayerDrawable layerDrawable = createBackgroundDrawable();

        roundLayout = new TouchTrackClickView(getContext());
        roundLayout.setRadius(DensityUtils.dip2px(getContext(), 15));
        roundLayout.setBackground(layerDrawable);
        // The card is 330dp wide and 276.33dp or 340dp tall. With the insets in
        // createBackgroundDrawable, the image layer covers the top 152dp in both modes: 276.33
        // minus 124.33, or 340 minus 188.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 330), DensityUtils.dip2px(getContext(), isCompact ? 276.33f : 340));
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), isCompact ? 7 : 11);
        addView(roundLayout, layoutParams);

        actionText = new TextView(getContext());
        actionText.setId(AdDataPreparer.generateViewId());
        actionText.setIncludeFontPadding(false);
        actionText.setTypeface(null, Typeface.BOLD);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionText.setTextColor(ColorUtils.parseColor(com.common.decrypt_string.decrypt(new int[]{61777, 114, 98, 98, 98, 98, 98, 98})));
        actionText.setGravity(android.view.Gravity.CENTER);
        // The heading is a fixed 21dp tall and centered 24dp below the card top; its text comes
        // from setCommonActionText or setDownloadCount once data is bound.
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 21));
        relativeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLp.topMargin = DensityUtils.dip2px(getContext(), 24);
        roundLayout.addView(actionText, relativeLp);

        initCloseIcon();

        initLogoView();
        initTitleText();
        initAppInfoViews();
        // initButtonViews receives roundLayout as a RelativeLayout and initAdLabel receives it as
        // an AdContainer, so the card view must stay assignable to both types.
        initButtonViews(roundLayout);
        initAdLabel(roundLayout);
        initCancelText();
        // The animators start at once, before the view is attached; onWindowFocusChanged then
        // stops and restarts them as focus changes.
        startAnimators();
    }

    /**
     * Builds each animator only when its field is null, then starts both. Calling this while they
     * run restarts them from the beginning rather than adding a second animation.
     */
    private void startAnimators() {

        if (scaleAnimator == null) {
            // 缩放和平移动画
            scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
            scaleAnimator.setDuration(500);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    // A pivot at the top-left corner makes the pointer grow toward the
                    // bottom-right while it also slides that way. With REVERSE and 500ms per leg,
                    // one full press and release lasts one second.
                    pointerView.setPivotX(0);
                    pointerView.setPivotY(0);
                    pointerView.setScaleX(1f + value * 0.1f); // 缩放范围 1f - 1.1f
                    pointerView.setScaleY(1f + value * 0.1f);
                    pointerView.setTranslationX(value * 10); // 平移范围 0f - 10f (单位: px)
                    pointerView.setTranslationY(value * 10);
                }
            });
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setInterpolator(new LinearInterpolator());
        }

        if (alphaAnimator == null) {
            // 透明度和 ImageView 缩放动画
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            alphaAnimator.setDuration(1000);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    // Over each 1000ms cycle the ripple goes from opaque at normal size to
                    // transparent at double size, then RESTART snaps it back. For example, at
                    // value 0.5 it is half transparent and 1.5 times as large.
                    rippleView.setAlpha(1f - value); // 透明度变化
                    // The pivot is read from the current width and height on every frame, so
                    // scaling stays centered even if the view was not yet measured when the
                    // animator was created.
                    rippleView.setPivotX(rippleView.getWidth() / 2f);
                    rippleView.setPivotY(rippleView.getHeight() / 2f);

                    // rippleView 缩放
                    rippleView.setScaleX(1f + value); // 缩放范围 1f - 2f
                    rippleView.setScaleY(1f + value);
                }
            });
            alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setInterpolator(new LinearInterpolator());
        }


        scaleAnimator.start();
        alphaAnimator.start();

    }

    /**
     * Cancels without discarding the animators, so a later startAnimators reuses the same objects
     * and listeners.
     */
    private void stopAnimators() {
        if (null != scaleAnimator) {
            scaleAnimator.cancel();
        }
        if (null != alphaAnimator) {
            alphaAnimator.cancel();
        }
    }


    /**
     * Returns the component info that ReportParams derives from the action button, for callers
     * that attach it to reports.
     */
    public JSONObject getBtnCompntInfo() {
        return ReportParams.getComponentInfo(actionButton);
    }

    /**
     * Unlike stopAnimators, this removes the listeners and clears the fields, so the animators no
     * longer reference the views. A later focus gain would still rebuild and start new ones
     * through startAnimators.
     */
    public void releaseAnimators() {
        // 停止并释放动画
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator = null;
        }

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // 视图重新获得焦点时恢复动画
            startAnimators();
        } else {
            // 视图失去焦点时停止动画
            stopAnimators();
        }
    }

    /**
     * pictureCount picks the heading text through getActionLabel, and the color is set again. The
     * plain label replaces any spanned text set earlier by setDownloadCount.
     */
    public void setCommonActionText(int pictureCount) {
        if (actionText != null) {
            actionText.setTextColor(ColorUtils.parseColor(com.common.decrypt_string.decrypt(new int[]{20039, 100, 116, 116, 116, 116, 116, 116})));
            actionText.setText(getActionLabel(pictureCount));
        }
    }

    public void setOnAdWidgetClickListener(AdWidgetClickListener listener) {
        widgetClickListener = listener;
    }

    /**
     * The same listener is attached to both close controls, replacing any listener either had
     * before.
     */
    public void setOnCloseClick(View.OnClickListener listener) {
        if (cancelText != null) {
            cancelText.setOnClickListener(listener);
        }
        if (null != closeIcon) {
            closeIcon.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing until bindData has stored an item that AdCheck.isValid accepts. The dialog is
     * built on the context that AdRequestContext.getDialogContext returns for this view's context.
     */
    private void showPrivacyDialog(int tag) {
        if (adData != null && AdCheck.isValid(adData)) {
            new PrivacyPolicyDialog(AdRequestContext.getDialogContext(getContext()), adData, reportSource).showAtTab(tag);
        }
    }


    /**
     * The logo is 60dp square, 68.67dp below the card top. Compact mode sets it 46.67dp from the
     * left so the title can sit to its right; otherwise it is centered. Making it non-clickable
     * lets taps on it reach the card's own click handling.
     */
    private void initLogoView() {
        int logoSize = DensityUtils.dip2px(getContext(), 60);
        logoView = new AdImageView(getContext(), DensityUtils.dip2px(getContext(), 12));
        logoView.setId(AdDataPreparer.generateViewId());
        logoView.setOnClickListener(null);
        logoView.setClickable(false);
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(logoSize, logoSize);
        relativeLp.topMargin = DensityUtils.dip2px(getContext(), 68.67f);
        if (isCompact) {
            relativeLp.leftMargin = DensityUtils.dip2px(getContext(), 46.67f);
        } else {
            relativeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        roundLayout.addView(logoView, relativeLp);
    }

    /**
     * Caps the width at 8 ems in compact mode, where the title shares the row with the logo, and
     * at 11 ems otherwise, with an ellipsis past that.
     */
    private void initTitleText() {
        titleText = new TextView(getContext());
        titleText.setId(AdDataPreparer.generateViewId());
        titleText.setIncludeFontPadding(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        titleText.setTextColor(0xff333333);
        titleText.setSingleLine(true);
        titleText.setMaxEms(isCompact ? 8 : 11);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isCompact) {
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, logoView.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 8);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.BELOW, logoView.getId());
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 16);
        }
        roundLayout.addView(titleText, layoutParams);
    }

    /**
     * Placed 42dp below the action button; the ad label sits 8dp below the same button, in the
     * space between them.
     */
    private void initCancelText() {
        cancelText = new TextView(getContext());
        cancelText.setIncludeFontPadding(false);
        cancelText.setText(com.common.decrypt_string.decrypt(new int[]{5711, 92328, 92322, 94946, 95089, 106377, 102110}));
        cancelText.setTextColor(0xff666666);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, actionButton.getId());
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 42);
        roundLayout.addView(cancelText, layoutParams);
    }

    /**
     * An 18dp icon pinned 16.33dp in from the card's top-right corner; bindData hides it unless
     * the material's isAutoPlay is true.
     */
    private void initCloseIcon() {
        closeIcon = new ImageView(getContext());
        closeIcon.setImageBitmap(ImageUtils.getBitmap(getContext(), com.common.decrypt_string.decrypt(new int[]{39023, 25, 6, 25, 0, 48, 2, 0, 11, 26, 3, 10, 48, 29, 10, 24, 14, 29, 11, 48, 11, 10, 10, 31, 48, 12, 0, 1, 25, 48, 12, 3, 0, 28, 10, 65, 31, 1, 8})));
        int iconSize = DensityUtils.dip2px(getContext(), 18);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = DensityUtils.dip2px(getContext(), 16.33f);
        lp.rightMargin = DensityUtils.dip2px(getContext(), 16.33f);
        roundLayout.addView(closeIcon, lp);
    }


    /**
     * bindData shows or hides this label, using card style and AdTypeUtils.shouldShowAdLabel.
     */
    private void initAdLabel(AdContainer container) {
        adLabelText = new TextView(getContext());
        adLabelText.setIncludeFontPadding(false);
        adLabelText.setText(com.common.decrypt_string.decrypt(new int[]{29091, 102059, 127814, 71305, 76330, 129382, 77623, 66699, 74682, 130128, 130767, 127049, 74507, 81832, 130782, 102058}));
        adLabelText.setTextColor(0x59000000);
        adLabelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLp.addRule(RelativeLayout.BELOW, actionButton.getId());
        relativeLp.topMargin = DensityUtils.dip2px(getContext(), 8);
        container.addView(adLabelText, relativeLp);
    }


    /**
     * Stacks a vertical four-stop gradient under a bitmap drawn at alpha 178 of 255, about 70%
     * opacity. The stops are spaced evenly and the last three are equal, so color changes only in
     * the top third and the lower two thirds are flat.
     */
    private LayerDrawable createBackgroundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-11603, -1034, -1034, -1034});

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
                ImageUtils.getBitmap(getContext(), com.common.decrypt_string.decrypt(new int[]{61764, 50, 45, 50, 43, 27, 41, 43, 32, 49, 40, 33, 27, 32, 33, 33, 52, 27, 39, 43, 42, 50, 27, 54, 33, 51, 37, 54, 32, 27, 38, 35, 106, 52, 42, 35})));
        bitmapDrawable.setAlpha(178);
        bitmapDrawable.setBounds(0, 0,
                bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        LayerDrawable l = new LayerDrawable(new Drawable[]{gradientDrawable, bitmapDrawable});
        // The bottom inset keeps the image layer at the top of the card; it is sized so that both
        // card heights leave 152dp for the image.
        l.setLayerInset(1, 0, 0, 0, DensityUtils.dip2px(getContext(), isCompact ? 124.33f : 188));
        return l;
    }


    /**
     * Returns a new 0.67dp by 10dp rectangle on each call, with bounds set to its intrinsic size
     * as setCompoundDrawables requires; no drawable is shared between the text views.
     */
    private Drawable createDividerDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setSize(DensityUtils.dip2px(getContext(), 0.67f), DensityUtils.dip2px(getContext(), 10));
        gradientDrawable.setColor(0x15000000);
        gradientDrawable.setBounds(0, 0,
                gradientDrawable.getIntrinsicWidth(), gradientDrawable.getIntrinsicHeight());
        return gradientDrawable;
    }

    /**
     * The roundLayout parameter shadows the field of the same name; both refer to the card here.
     */
    private void initButtonViews(RelativeLayout roundLayout) {
        // verticalPadding is used as the button's width: 240dp in compact mode, 206.67dp
        // otherwise.
        int verticalPadding = DensityUtils.dip2px(getContext(), isCompact ? 240 : 206.67f);
        int h = DensityUtils.dip2px(getContext(), 46);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xffff9950, 0xffff644d});
        // A corner radius of half the 46dp height, 23dp, turns the button's ends into semicircles.
        gradientDrawable.setCornerRadius(h / 2f);

        actionButton = new JumpAdView(getContext());
        actionButton.setId(AdDataPreparer.generateViewId());
        actionButton.setIncludeFontPadding(false);

        actionButton.setBackground(gradientDrawable);
        actionButton.setTypeface(Typeface.MONOSPACE);
        actionButton.setTextColor(0xffffffff);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionButton.setGravity(android.view.Gravity.CENTER);
        actionButton.setText(
                com.common.decrypt_string.decrypt(new int[]{8381, 82604, 108860, 82797, 94960, 82498, 96747, 94732}));
        actionButton.setTag(2);
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(verticalPadding, h);
        relativeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button sits below the logo: 21.33dp below it in compact mode, where the title is
        // beside the logo, and 80dp otherwise, leaving room for the centered title and the app
        // info row beneath it.
        relativeLp.addRule(RelativeLayout.BELOW, logoView.getId());
        relativeLp.topMargin = DensityUtils.dip2px(getContext(), isCompact ? 21.33f : 80);
        roundLayout.addView(actionButton, relativeLp);

        rippleView = new ImageView(getContext());
        rippleView.setId(AdDataPreparer.generateViewId());
        rippleView
                .setImageBitmap(ImageUtils.getBitmap(getContext(),
                        com.common.decrypt_string.decrypt(new int[]{17756, 42, 53, 42, 51, 3, 49, 51, 56, 41, 48, 57, 3, 61, 50, 53, 49, 3, 56, 57, 57, 44, 3, 63, 51, 50, 42, 3, 46, 53, 44, 44, 48, 57, 114, 44, 50, 59})));
        relativeLp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 22),
                DensityUtils.dip2px(getContext(), 22));
        // The ripple is 22dp square and sits inside the button's top-right area, 18dp in from the
        // button's right edge and 12dp down from its top.
        relativeLp.addRule(RelativeLayout.ALIGN_RIGHT, actionButton.getId());
        relativeLp.rightMargin = DensityUtils.dip2px(getContext(), 18);
        relativeLp.addRule(RelativeLayout.ALIGN_TOP, actionButton.getId());
        relativeLp.topMargin = DensityUtils.dip2px(getContext(), 12);
        roundLayout.addView(rippleView, relativeLp);

        pointerView = new ImageView(getContext());
        pointerView
                .setImageBitmap(ImageUtils.getBitmap(getContext(),
                        com.common.decrypt_string.decrypt(new int[]{59842, 180, 171, 180, 173, 157, 175, 173, 166, 183, 174, 167, 157, 163, 172, 171, 175, 157, 166, 167, 167, 178, 157, 161, 173, 172, 180, 157, 170, 163, 172, 166, 236, 178, 172, 165})));

        RelativeLayout.LayoutParams pointerLp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 56),
                DensityUtils.dip2px(getContext(), 48));
        // The pointer is anchored 4dp right of and below the ripple's top-left corner, so it
        // overlaps the ripple. It is added last, so it draws above both the ripple and the button.
        pointerLp.addRule(RelativeLayout.ALIGN_LEFT, rippleView.getId());
        pointerLp.leftMargin = DensityUtils.dip2px(getContext(), 4);
        pointerLp.addRule(RelativeLayout.ALIGN_TOP, rippleView.getId());
        pointerLp.topMargin = DensityUtils.dip2px(getContext(), 4);
        pointerView.setLayoutParams(pointerLp);
        roundLayout.addView(pointerView, pointerLp);
    }

    /**
     * Returns without changing anything when the item, its bidding or its material is missing, or
     * when the material is not enabled. Only after these checks are adData and reportSource
     * stored.
     */
    public void bindData(AdItem adData, String source) {
        if (null == adData || null == adData.getBidding()) {
            return;
        }
        AdSpec adMaterial = adData.getAdMaterial();
        if (null == adMaterial || !adMaterial.isEnabled()) {
            return;
        }
        this.reportSource = source;
        this.adData = adData;

        int count = adData.getMaterialCount();
        // Exactly six materials selects the first brand variant; this call always passes false as
        // the second flag.
        setBrandText(count == 6, false);
        // logo
        String logo = ReportHelper.getIconUrl(adData);
        // The logo loads asynchronously, and the callback takes GIF data or a bitmap depending on
        // what the loader delivers. An empty URL leaves the logo blank.
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader2.getInstance().load(logo, new ImageLoadCallback() {
                @Override
                public void onGifLoaded(String url, byte[] splashAdData, File imageFile) {
                    logoView.setImageData(splashAdData, imageFile);
                }

                @Override
                public void onBitmapLoaded(String url, Bitmap vivoLogo) {
                    logoView.setImageBitmap(vivoLogo);
                }
            });
        }
        // A single material replaces the button text set in initButtonViews with a different fixed
        // label.
        if (adData.getMaterialCount() == 1) {
            actionButton.setText(com.common.decrypt_string.decrypt(new int[]{52865, 109712, 83712, 109694, 104407, 105520}));
        }

        titleText.setText(ReportHelper.getTitle(adData));

        DownloadInfo appInfo = adData.getAppInfo();
        // app才需要应用信息
        if (!adData.isCardStyle() || appInfo == null || !AdCheck.isValid(adData)) {
            developerText.setVisibility(GONE);
            sizeText.setVisibility(GONE);
            versionText.setVisibility(GONE);
            privacyText.setVisibility(GONE);
            permissionText.setVisibility(GONE);
            functionText.setVisibility(GONE);
        } else {
            developerText.setText(appInfo.getDeveloper());
            // The size is divided by 1024 with integer division before the unit suffix is added,
            // so 5,242,880 becomes 5120 and any size under 1024 shows as 0.
            sizeText.setText(appInfo.getAppSize() / 1024L + com.common.decrypt_string.decrypt(new int[]{46185, 36, 43}));
            versionText.setText(com.common.decrypt_string.decrypt(new int[]{62993, 71}) + appInfo.getVersionName());
            // All six app info views are made visible here, since an earlier bind may have hidden
            // them.
            developerText.setVisibility(VISIBLE);
            sizeText.setVisibility(VISIBLE);
            versionText.setVisibility(VISIBLE);
            privacyText.setVisibility(VISIBLE);
            permissionText.setVisibility(VISIBLE);
            functionText.setVisibility(VISIBLE);
        }
        adLabelText.setVisibility(adData.isCardStyle() && AdTypeUtils.shouldShowAdLabel(adData) ? VISIBLE : GONE);

        // AdDisplayConfig materials get a count-based heading from getLimit; other materials get a
        // label chosen by their material count.
        if (adMaterial instanceof AdDisplayConfig) {
            int requestCount = ((AdDisplayConfig) adMaterial).getLimit();
            setDownloadCount(requestCount, false);
        } else {
            setCommonActionText(adData.getMaterialCount());
        }

        closeIcon.setVisibility(adMaterial.isAutoPlay() ? VISIBLE : GONE);

        // Button clicks are tagged with area 1002 before being forwarded, and the card-wide
        // listener below uses 1001, so the receiver can tell them apart. A null model is still
        // forwarded, just without a tag.
        actionButton.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View v, AdModel adModel) {
                if (null != adModel) {
                    adModel.setArea(1002);
                }
                if (null != widgetClickListener) {
                    widgetClickListener.onAdWidgetClick(v, adModel);
                }
            }
        });
        // The whole card becomes clickable only when isDoubleMode is true. The listener is not
        // cleared here, so binding a later item without double mode keeps the earlier card
        // listener.
        if (adMaterial.isDoubleMode()) {
            roundLayout.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onAdWidgetClick(View v, AdModel adModel) {
                    if (null != adModel) {
                        adModel.setArea(1001);
                    }
                    if (null != widgetClickListener) {
                        widgetClickListener.onAdWidgetClick(v, adModel);
                    }
                }
            });
        }
    }

    /**
     * isDownloadApp wins over isUnionApp when both are true, and one of three fixed texts is
     * chosen. A single span over the whole text applies bold, the brand color and a decoration
     * from SpanStyleBuilder. The early return cannot trigger after construction, since
     * initBrandText runs first.
     */
    public void setBrandText(boolean isDownloadApp, boolean isUnionApp) {
        if (brandText == null) {
            return;
        }
        int brandTxtColor = ColorUtils.parseColor(com.common.decrypt_string.decrypt(new int[]{10663, 132, 225, 225, 225, 227, 226, 229}));
        int premiumFlagColor = ColorUtils.parseColor(com.common.decrypt_string.decrypt(new int[]{23320, 59, 32, 40, 40, 40, 40, 40, 40, 40}));
        int premiumFlagGap = DensityUtils.dip2px(getContext(), 1.33f);
        SpannableString premium;
        if (isDownloadApp) {
            premium = new SpannableString(com.common.decrypt_string.decrypt(new int[]{14523, 88278, 93479, 113420, 91948, 92699, 108708, 89985, 96161}));
        } else if (isUnionApp) {
            premium = new SpannableString(com.common.decrypt_string.decrypt(new int[]{45424, 118679, 118685, 125692, 119648, 130955, 123857, 123551, 122941, 116347, 126735, 124218}));
        } else {
            premium = new SpannableString(com.common.decrypt_string.decrypt(new int[]{29452, 70497, 75408, 127163, 76955, 74305, 66567, 77171, 75590, 70710, 80918}));
        }

        premium.setSpan(new SpanStyleBuilder().setBold(true).setTextColor(brandTxtColor)
                .setDecoration(5, 0, premiumFlagGap, premiumFlagColor), 0, premium.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        brandText.setText(premium);
    }

    /**
     * Builds prefix + count + suffix, then colors and bolds a range that starts at the count and
     * ends one character past its digits. With a prefix of length p and a count of 12, the span
     * runs from p up to p+3: the two digits and the first suffix character.
     */
    public void setDownloadCount(int requestCount, boolean isDownloadApp) {
        if (actionText != null) {
            String countText = String.valueOf(requestCount);
            String prefixText;
            if (isDownloadApp) {
                prefixText = com.common.decrypt_string.decrypt(new int[]{61397, 102706, 102712, 104670});
            } else {
                prefixText = com.common.decrypt_string.decrypt(new int[]{48451, 117320});
            }
            String suffixText = com.common.decrypt_string.decrypt(new int[]{46594, 118736, 114934, 120231, 77444, 126804});
            String downloadText = prefixText + countText + suffixText;
            int highlightStart = prefixText.length();
            int highlightEnd = countText.length() + highlightStart + 1;
            SpannableString ss = new SpannableString(downloadText);
            ss.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(com.common.decrypt_string.decrypt(new int[]{47687, 100, 1, 1, 113, 127, 115, 3}))), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionText.setText(ss);
        }
    }

    /**
     * Maps counts 1 and 2 to one label, 3 and 4 to another, and 5 to a third. Every other value,
     * including 0, negatives and 6, gets the default label.
     */
    private String getActionLabel(int patternType) {
        switch (patternType) {
            case 1:
            case 2:
                return com.common.decrypt_string.decrypt(new int[]{35794, 129899, 121385, 125147, 73596, 95454, 130342, 125047, 70484, 119428});
            case 3:
            case 4:
                return com.common.decrypt_string.decrypt(new int[]{5952, 92153, 83643, 84278, 88395, 104509, 125004, 90548, 95461, 102342, 85526});
            case 5:
                return com.common.decrypt_string.decrypt(new int[]{3067, 97090, 88576, 87437, 86130, 99134, 128247, 97551, 92254, 103293, 86701});
            default:
                return com.common.decrypt_string.decrypt(new int[]{7838});
        }
    }
}
