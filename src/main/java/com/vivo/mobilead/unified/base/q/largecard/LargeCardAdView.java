/*
 * Builds and binds a fixed-height ad card, picking one of four content layouts in bindData. Card,
 * eight and nine style ads get a progress or rating layout; any other ad gets a plain text layout
 * or an image-background layout. initViews recreates every child view on each bind, the chosen
 * builder arranges them into contentLayout, and then the close icon, widget view and ad logo are
 * layered on in that order. Clicks on the card, icon, button, widget and close control go to
 * clickCallback when one is set. The image layout hands a scaled bitmap to BlurUtils, and the blur
 * tasks in this package call roundBitmap to set a rounded background.
 */
package com.vivo.mobilead.unified.base.q.largecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdViewConfig;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.ad.privacy.AdLogoView;
import com.vivo.ad.privacy.ProgressButton;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.listener.ComponentInfoProvider;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.click.ClickAreaAdView;
import com.vivo.mobilead.unified.base.click.ContextClickView;
import com.vivo.mobilead.unified.base.click.DelegatedClickView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.template.BaseAdCardView;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AdClickUtils;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ReportParams;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LargeCardAdView extends BaseAdCardView implements S8View, ComponentInfoProvider {
    /**
     * Ad bound by the latest bindData call; the click listeners read this field at click time, so
     * they report the ad currently shown rather than the one bound when the listener was created.
     */
    private AdItem adData;
    /**
     * Square 60 dp app icon; its generated id is the RIGHT_OF anchor for the text column in the
     * rating and progress layouts.
     */
    private ClickAreaAdView iconView;
    private TextView titleText;
    private TextView descriptionText;
    private TextView developerText;
    private TextView sizeText;
    private TextView versionText;
    private ImageView ratingIcon;
    private TextView ratingCountText;
    private TextView ratingLabelText;
    private ImageView arrowIcon;
    private ProgressButton progressButton;
    private RelativeLayout contentLayout;
    /**
     * Action button inside actionLayout; initViews routes its clicks to widgetClickListener unless
     * bindWidgetView hands them to a widget view with a clickable area.
     */
    private DelegatedClickView actionButton;
    private RelativeLayout closeLayout;
    private ImageView closeButton;
    private AdLogoView adLogoView;
    private ContextClickView widgetView;
    private RelativeLayout actionLayout;
    private String presetTextFirst = decrypt_string.decrypt(new int[]{9732,53});
    private String presetTextSecond = decrypt_string.decrypt(new int[]{53829,118});
    private String presetTextThird = decrypt_string.decrypt(new int[]{64384,181});

    /**
     * Shared by the action button and the widget view, and passed to AdClickUtils.bindClickArea by
     * each builder; it forwards the clicked view, the current ad and the view's model as a widget
     * click, and does nothing while no clickCallback is set.
     */
    private final AdWidgetClickListener widgetClickListener = new AdWidgetClickListener() {
        @Override
        public void onAdWidgetClick(View view, AdModel model) {
            if (clickCallback != null) {
                clickCallback.onWidgetClick(view, adData, model);
            }
        }
    };

    public LargeCardAdView(Context context) {
        this(context, null);
    }

    public LargeCardAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeCardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recreates every child view; it must run before any builder, because the builders only
     * arrange and fill these fields. Since the views are new on each bind, styling applied by one
     * layout, such as the white shadowed text of the image layout, does not carry over to a later
     * bind.
     */
    private void initViews(Context context) {
        // Drops the previous bind's layout so that a second bindData does not stack a new card on
        // top of the old one.
        removeAllViews();
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole-card click: reported as an ad click with a model that carries the jump
                // handling and touched area that NativeManager reports for this view.
                if (clickCallback != null) {
                    AdModel model = new AdModel();
                        // Click details are optional; on failure the empty model is reported
                        try {
                            model = AdModel.create(appId, slotId, adType,sceneType, false, ApiUrls.ClickConfig.url).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
                        }catch (Throwable th){}
                    clickCallback.onAdClick(view,adData,model);
                }
            }
        });
        float radius_16 = 16;
        // Default rounded card background with a 16 radius; in the image layout the blur tasks
        // later replace it through the BlurCallback built with this view.
        setBackground(DrawableFactory.createRoundRect(getContext(), radius_16, decrypt_string.decrypt(new int[]{50016,67,38,38,38,38,38,38})));


        // Vertical budget: 14 dp top margin plus the 60 dp icon plus 14 dp bottom margin makes 88
        // dp, which fits inside the 90 dp default height.
        int iconSize = DensityUtils.dip2px(context, 60);
        int iconPadding = DensityUtils.dip2px(context, 14);
        float radius_15 = 15;
        iconView = new ClickAreaAdView(context, DensityUtils.dip2px(context, radius_15));
        int leftMargin_15 = DensityUtils.dip2px(context, radius_15);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = leftMargin_15;
        iconParams.topMargin = iconPadding;
        iconParams.bottomMargin = iconPadding;
        iconView.setLayoutParams(iconParams);
        iconView.setId(AdDataPreparer.generateViewId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon taps are reported as ad clicks, unlike the action button, whose taps are reported
        // as widget clicks.
        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdModel model) {
                if (clickCallback != null) {
                    clickCallback.onAdClick(view, adData, model);
                }
            }
        });
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        ratingIcon = new ImageView(context);
        LinearLayout.LayoutParams ratingIconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 9));
        ratingIconParams.rightMargin = DensityUtils.dip2px(context, 3);
        ratingIcon.setImageDrawable(ImageUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{28106,188,163,188,165,149,167,165,174,191,166,175,149,185,190,171,184,228,186,164,173})));
        ratingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        ratingIcon.setLayoutParams(ratingIconParams);
        ratingCountText = new TextView(context);
        ratingCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ratingCountText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{32486,197,211,165,222,215,160,160})));
        ratingCountText.setSingleLine(true);
        ratingCountText.setIncludeFontPadding(false);
        ratingLabelText = new TextView(context);
        ratingLabelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ratingLabelText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5910,53,47,47,47,47,47,47})));
        ratingLabelText.setSingleLine(true);
        ratingLabelText.setAlpha(0.7f);
        ratingLabelText.setIncludeFontPadding(false);
        arrowIcon = new ImageView(context);
        arrowIcon.setImageDrawable(ImageUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{25138,68,91,68,93,109,95,93,86,71,94,87,109,80,91,72,109,71,91,109,86,93,69,92,94,93,83,86,109,85,64,83,75,28,66,92,85})));
        LinearLayout.LayoutParams arrowIconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42f), DensityUtils.dip2px(context, 7.4f));
        arrowIconParams.leftMargin = DensityUtils.dip2px(context, 4.3f);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setLayoutParams(arrowIconParams);
        descriptionText = new TextView(context);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descriptionText.setTextColor(Color.BLACK);
        descriptionText.setAlpha(0.5f);
        descriptionText.setSingleLine(true);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        developerText = new TextView(context);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        developerText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{50921,202,217,217,217,217,217,217})));
        developerText.setSingleLine(true);
        developerText.setAlpha(0.5f);
        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{50921,202,217,217,217,217,217,217})));
        sizeText.setSingleLine(true);
        sizeText.setAlpha(0.5f);
        versionText = new TextView(context);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        versionText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5910,53,47,47,47,47,47,47})));
        versionText.setSingleLine(true);
        versionText.setEllipsize(TextUtils.TruncateAt.END);
        // Wrapper around the action button; its generated id is the LEFT_OF anchor for the text
        // column, so the single-line title and description ellipsize before reaching the button
        // instead of running under it.
        actionLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        actionButton = new DelegatedClickView(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(buttonParams);
        actionLayout.setId(AdDataPreparer.generateViewId());
        // These params take effect only in the rating and progress layouts, which add actionLayout
        // without params; the simple and image layouts pass their own right-aligned params when
        // adding it.
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLayoutParams.rightMargin = DensityUtils.dip2px(context, radius_15);
        actionLayout.setLayoutParams(actionLayoutParams);
        actionLayout.addView(actionButton);
        // Default click route for the button; bindWidgetView clears it when a widget view with a
        // clickable area takes over.
        actionButton.setOnAWClickListener(widgetClickListener);
    }

    /**
     * Runs after the content builder, so the close control is added later and drawn above the
     * content, and before bindAdLogo, which reads closeButton and closeLayout.
     */
    private void initCloseIcon() {
        closeLayout = new RelativeLayout(getContext());
        closeButton = new ImageView(getContext());
        // Given FrameLayout params, but adding it to the RelativeLayout below converts them to
        // RelativeLayout params, the type that bindAdLogo checks for.
        closeButton.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 16),DensityUtils.dip2px(getContext(), 16)));
        closeButton.setImageDrawable(ImageUtils.loadDrawable(getContext(), decrypt_string.decrypt(new int[]{59123,133,154,133,156,172,158,156,151,134,159,150,172,145,146,157,157,150,129,172,144,159,156,128,150,221,131,157,148})));
        closeButton.setOnClickListener(closeClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(),8);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(),2.33f);
        closeLayout.addView(closeButton);
        addView(closeLayout, layoutParams);
    }

    /**
     * Instance field initializers run when the view is constructed, so this listener is assigned
     * before any later bindData call, even though it is declared below initCloseIcon.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickCallback != null) {
                clickCallback.onClose();
            }
        }
    };

    /**
     * Sizes and centers the close icon from the bidding result and, when that config has a
     * clickable area, moves the close click onto an added logo view. With no bidding result it
     * returns at once, and the close icon keeps its 16 dp size and its own listener.
     */
    private void bindAdLogo(AdItem item) {
        AdViewConfig info = item.getBiddingResult();
        if (info == null) {
            return;
        }
        adLogoView = new AdLogoView(getContext());
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // Width and height fall back to 16 when the config gives none.
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayoutParams.width = info.getWidthPxOr(getContext(), 16);
            relativeLayoutParams.height = info.getHeightPxOr(getContext(), 16);
            closeButton.setLayoutParams(relativeLayoutParams);
        }
        // With a clickable logo area the logo view takes over the close click
        if (info.hasArea()) {
            closeButton.setOnClickListener(null);
            adLogoView.setDataToView(info);
            adLogoView.setOnClickListener(closeClickListener);
            closeLayout.addView(adLogoView);
        }
    }

    /**
     * Order matters: initViews creates the views, one builder adds contentLayout, then the close
     * icon, widget view and logo are layered on before the base class binds this view. Example: an
     * ad that is none of card, eight or nine style and whose BidInfo lists one image URL gets the
     * image layout; with a null BidInfo, a null list or an empty list it gets the simple layout.
     */
    @Override
    public void bindData(AdItem adData, int sceneType) {
        this.adData = adData;
        initViews(getContext());

        // True only when the ad is card, eight or nine style and AdCheck also reports a progress
        // style, so no other ad reaches the progress layout.
        boolean isProgressLayout = (adData.isCardStyle() || adData.isStyleEight() || adData.isStyleNine())
                && AdCheck.isProgressStyle(adData);
        boolean shouldUseBackgroundImage = false;

        if (adData.isCardStyle() || adData.isStyleEight() || adData.isStyleNine()) {
            if (isProgressLayout) { // 进度条样式
                buildProgressLayout(adData);
            } else {    // 评分样式
                buildRatingLayout(adData);
            }
        } else {
            BidInfo adAppInfo = adData.getBidInfo();
            shouldUseBackgroundImage = (adAppInfo != null && adAppInfo.getImageUrls() != null && adAppInfo.getImageUrls().size() > 0);
            if (!shouldUseBackgroundImage) {
                buildSimpleLayout(adData);
            } else {
                buildBackgroundLayout(adData);
            }
        }
        initCloseIcon();
        bindWidgetView(adData);
        bindAdLogo(adData);
        lastView = null;
        bindAdView(this, adData);
    }

    /**
     * Fixed 90 dp height, used by all four layouts for their outer content container.
     */
    @Override
    public int getDefaultHeight() {
        return DensityUtils.dip2px(getContext(), 90);
    }

    /**
     * The smaller of 360 dp and the screen's shorter side, minus 15 dp on each side. Example at
     * density 3 on a 1080x2400 screen: min(1080, min(1080, 2400)) is 1080, and 1080 minus 2 times
     * 45 gives 990 px.
     */
    @Override
    public int getDefaultWidth() {
        return Math.min(DensityUtils.dip2px(getContext(), 360), Math.min(ClientInfoUtil.getScreenWidth(getContext()), ClientInfoUtil.getScreenHeight(getContext()))) - DensityUtils.dip2px(getContext(), 15) * 2;
    }

    /**
     * Text-only layout with no icon: title over description on the left and the action button on
     * the right, with the text column as the bound click area. The title is filled only when
     * BidInfo exists and stays empty otherwise.
     */
    private void buildSimpleLayout(AdItem item) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout llTitle = new LinearLayout(context);
        llTitle.setOrientation(LinearLayout.VERTICAL);
        llTitle.addView(titleText);
        llTitle.addView(descriptionText);
        clickBinding = AdClickUtils.bindClickArea(getContext(), llTitle, item, clickBinding, widgetClickListener);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DensityUtils.dip2px(context, 24);
        // The value is already converted to pixels
        float margin_27 = DensityUtils.dip2px(context, 27);
        textParams.topMargin = textParams.bottomMargin = (int) margin_27;
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        contentLayout.addView(llTitle, textParams);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.rightMargin = DensityUtils.dip2px(context, 15);
        // Passing new params replaces those set in initViews; the rules here again align the
        // button right and center it vertically, with a 15 dp right margin.
        contentLayout.addView(actionLayout, buttonParams);

        BidInfo bidInfo = item.getBidInfo();
        if (bidInfo != null) {
            ReportHelper.bindTitle(getContext(), item, titleText, bidInfo.getTitle());
        }
        descriptionText.setText(getDescription(item));
        // Reset, restyle, then set the text from the ad; all four builders run this same sequence
        // on the action button.
        actionButton.reset();
        actionButton.updateStyle();
        actionButton.setText(item);
    }

    /**
     * Icon on the left, a text column in the middle and the button on the right. The column holds
     * the title, then a row with the rating icon, score, a thin divider, the label and an arrow,
     * then the description. The rating row is hidden for style nine ads and when the ad has no app
     * info, leaving only title and description.
     */
    private void buildRatingLayout(AdItem item) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout llTitle = new LinearLayout(context);
        llTitle.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = DensityUtils.dip2px(context, 10);
        textLayoutParams.rightMargin = DensityUtils.dip2px(context, 11);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF and LEFT_OF use the ids generated in initViews, so the column spans the gap
        // between icon and button whatever order the views are added in.
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        LinearLayout llDescription = new LinearLayout(context);
        llDescription.setGravity(Gravity.CENTER_VERTICAL);
        llDescription.setOrientation(LinearLayout.HORIZONTAL);
        llDescription.addView(ratingIcon);
        llDescription.addView(ratingCountText);

        // Divider between score and label: 1 dp wide, 8 dp high, 7 dp clear on each side, and
        // moved down 0.33 dp.
        View view = new View(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        viewParams.leftMargin = DensityUtils.dip2px(context, 7);
        viewParams.rightMargin = DensityUtils.dip2px(context, 7);
        viewParams.topMargin = DensityUtils.dip2px(context, 0.33f);
        view.setLayoutParams(viewParams);
        view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10271,60,38,38,38,38,38,38})));
        view.setAlpha(0.7f);
        llDescription.addView(view);
        llDescription.addView(ratingLabelText);
        llDescription.addView(arrowIcon);

        llTitle.addView(titleText);
        int margin_4 = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams paramsDescription = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsDescription.topMargin = margin_4;
        llTitle.addView(llDescription, paramsDescription);
        LinearLayout.LayoutParams paramsDescription2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsDescription2.topMargin = margin_4;
        llTitle.addView(descriptionText, paramsDescription2);
        clickBinding = AdClickUtils.bindClickArea(getContext(), llTitle, item, clickBinding, widgetClickListener);

        contentLayout.addView(iconView);
        contentLayout.addView(llTitle, textLayoutParams);
        // Added without params, so it keeps the right-aligned, vertically centered params set in
        // initViews.
        contentLayout.addView(actionLayout);
        // The icon is set from the loader's callback through post, so it appears on a later UI
        // pass, not while this method runs.
        this.loadIconImage(iconView, ReportHelper.getIconUrl(item));

        BidInfo bidInfo = item.getBidInfo();
        if (bidInfo != null) {
            ReportHelper.bindTitle(getContext(), item, titleText, bidInfo.getTitle());
        }

        DownloadInfo appDetail = item.getAppInfo();
        if (appDetail != null) {
            if (item.isStyleNine()) {
                llDescription.setVisibility(View.GONE);
            } else {
                // Score and label are filled only on this branch; the label text comes from
                // getLabelText.
                ratingCountText.setText(String.valueOf(appDetail.getScore()));
                ratingLabelText.setText(getLabelText(appDetail));
            }
        } else {
            llDescription.setVisibility(View.GONE);
        }
        descriptionText.setText(getDescription(item));
        actionButton.reset();
        actionButton.updateStyle();
        actionButton.setText(item);
    }

    /**
     * Same icon, column and button arrangement as the rating layout, but the column holds the
     * title, a developer and size row, and a row with the version text, a divider and a
     * ProgressButton bound to adListener. Unlike the other layouts, the title comes from the app
     * name and is set only when app info exists and the ad is not style nine.
     */
    private void buildProgressLayout(AdItem item) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout llTitle = new LinearLayout(context);
        llTitle.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = DensityUtils.dip2px(context, 10);
        textLayoutParams.rightMargin = DensityUtils.dip2px(context, 11);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        LinearLayout llInfo = new LinearLayout(context);
        llInfo.setGravity(Gravity.CENTER_VERTICAL);
        llInfo.setOrientation(LinearLayout.HORIZONTAL);
        llInfo.addView(developerText);

        View view = new View(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        viewParams.leftMargin = DensityUtils.dip2px(context, 7);
        viewParams.rightMargin = DensityUtils.dip2px(context, 7);
        view.setLayoutParams(viewParams);
        view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34489,154,250,250,250,250,250,250})));
        llInfo.addView(view);
        llInfo.addView(sizeText);

        LinearLayout llProgress = new LinearLayout(context);
        llProgress.setOrientation(LinearLayout.HORIZONTAL);
        llProgress.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the version text carries weight in this row; the divider and progress button have
        // weight 0.
        llparams.weight = 1;
        llProgress.addView(versionText, llparams);
        View vertivew = new View(context);
        int mergin_4 = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        params.leftMargin = mergin_4;
        params.rightMargin = mergin_4;
        params.weight = 0;
        vertivew.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34489,154,250,250,250,250,250,250})));
        llProgress.addView(vertivew, params);
        progressButton = new ProgressButton(getContext());
        progressButton.setTextStyle(Color.parseColor(decrypt_string.decrypt(new int[]{53674,137,147,147,147,147,147,147})), 9);
        progressButton.setId(AdDataPreparer.generateViewId());
        LinearLayout.LayoutParams progressParams2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams2.weight = 0;
        llProgress.addView(progressButton, progressParams2);

        llTitle.addView(titleText);
        int margin_4_2 = DensityUtils.dip2px(context, 4);

        LinearLayout.LayoutParams paramsDescription = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsDescription.topMargin = margin_4_2;
        llTitle.addView(llInfo, paramsDescription);
        LinearLayout.LayoutParams paramsDescription2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsDescription2.topMargin = margin_4_2;
        llTitle.addView(llProgress, paramsDescription2);
        clickBinding = AdClickUtils.bindClickArea(getContext(), llTitle, item, clickBinding, widgetClickListener);

        contentLayout.addView(iconView);
        contentLayout.addView(llTitle, textLayoutParams);
        contentLayout.addView(actionLayout);
        this.loadIconImage(iconView, ReportHelper.getIconUrl(item));

        DownloadInfo appDetail = item.getAppInfo();
        if (appDetail != null) {
            if (item.isStyleNine()) {
                llInfo.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(appDetail.getDeveloper())) {
                    String developerStr = appDetail.getDeveloper();
                    // The prefixed string is cut to its first 8 characters, prefix included, so a
                    // longer prefix leaves fewer characters of the developer name visible.
                    developerStr = decrypt_string.decrypt(new int[]{25103,89}) + developerStr;
                    if(developerStr.length() > 8) developerStr = developerStr.substring(0, 8);
                    developerText.setText(developerStr);
                }
                // Size divided by 1024 and truncated to an int; any size under 1024 gives 0 and is
                // raised to 1, so the smallest figure shown is 1. Example: 3,500,000 gives 3417.
                int packageSize = (int) (appDetail.getAppSize() / 1024);
                if (packageSize <= 0)
                    packageSize = 1;
                sizeText.setText(packageSize + decrypt_string.decrypt(new int[]{35439,34}));
                versionText.setText(appDetail.getVersionName());
                ReportHelper.bindTitle(getContext(), item, titleText, appDetail.getAppName());
            }
        } else {
            llInfo.setVisibility(View.GONE);
        }
        // Bound for every ad that reaches this layout, including when the info row is hidden.
        progressButton.bindAd(item, adListener);
        actionButton.reset();
        actionButton.updateStyle();
        actionButton.setText(item);
    }

    /**
     * Image layout: a rounded card frame of default size holds a 52 dp high content strip,
     * centered vertically, with white bold shadowed title and description on the left and the
     * action button on the right. The image comes only from the disk cache; when the first URL is
     * not cached, the card keeps its plain rounded frame.
     */
    private void buildBackgroundLayout(AdItem item) {
        Context context = getContext();
        FrameLayout cardLayout = new FrameLayout(context);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        cardLayout.setBackground(DrawableFactory.createRoundRect(context, 16, decrypt_string.decrypt(new int[]{44894,125,108,110,110,110,110,110,110,110})));
        addView(cardLayout, cardParams);

        contentLayout = new RelativeLayout(context);
        LinearLayout llTitle = new LinearLayout(context);
        llTitle.setOrientation(LinearLayout.VERTICAL);

        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setShadowLayer(4.0f, 0.0f, 4.0f, Color.parseColor(decrypt_string.decrypt(new int[]{40865,130,151,151,145,145,145,145,145,145})));

        descriptionText.setTextColor(Color.WHITE);
        descriptionText.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionText.setShadowLayer(4.0f, 0.0f, 4.0f, Color.parseColor(decrypt_string.decrypt(new int[]{40865,130,151,151,145,145,145,145,145,145})));
        // Restores full opacity over the 0.5 alpha that initViews set on the description.
        descriptionText.setAlpha(1.0f);

        llTitle.addView(titleText);
        llTitle.addView(descriptionText);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DensityUtils.dip2px(context, 24);
        // The value is already converted to pixels
        float margin_27 = DensityUtils.dip2px(context, 27);
        textParams.topMargin = textParams.bottomMargin = (int) margin_27;
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        contentLayout.addView(llTitle, textParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        contentLayout.addView(actionLayout, layoutParams);

        actionButton.reset();
        actionButton.updateStyle();
        actionButton.setText(item);

        BidInfo bidInfo = item.getBidInfo();
        if (bidInfo != null) {
            ReportHelper.bindTitle(getContext(), item, titleText, bidInfo.getTitle());
            List<String> picList = bidInfo.getImageUrls();
            if (picList != null && !picList.isEmpty()) {
                String bgUrl = picList.get(0);
                // Only the first image URL is used, and only if DiskCache already holds its
                // bitmap; nothing is downloaded here.
                Bitmap bmp = DiskCache.getInstance().getBitmap(bgUrl);
                if (bmp != null) {
                    // The sharp image shows on the content strip at once; the blurred copy arrives
                    // later through the BlurCallback built with this view and is set, rounded to
                    // 16 dp, as a background by the blur tasks.
                    contentLayout.setBackground(new BitmapDrawable(bmp));
                    // Scaled to the card's default width and height before blurring, so the
                    // blurred background matches the card size.
                    Bitmap blurBmp = BlurUtils.scaleBitmap(bmp, getDefaultWidth(), getDefaultHeight());
                    BlurUtils.blur(blurBmp, 1, 50, new BlurCallback(this, context, blurBmp));
                }
            }
        }
        descriptionText.setText(getDescription(item));
        // The 52 dp strip sits inside the 90 dp card, leaving 19 dp of the card frame visible
        // above and below it.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context, 52));
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        cardLayout.addView(contentLayout, contentParams);

        // Here the whole card frame is the click area, not only the text column as in the other
        // layouts.
        clickBinding = AdClickUtils.bindClickArea(getContext(), cardLayout, item, clickBinding, widgetClickListener);
    }

    /**
     * A non-empty label gets a fixed suffix appended; null app info or an empty label yields a
     * fixed replacement text instead.
     */
    private String getLabelText(DownloadInfo appDetail) {
        String labelText = decrypt_string.decrypt(new int[]{59671,108461});
        if (appDetail != null && !TextUtils.isEmpty(appDetail.getLabel())) {
            labelText = appDetail.getLabel() + labelText;
        } else {
            labelText = decrypt_string.decrypt(new int[]{21264,33,103,73130});
        }
        return labelText;
    }

    /**
     * Binds the action button to the ad and, when the resolved config has a clickable area, adds a
     * ContextClickView beside the button that takes over its clicks. Any widget view kept from an
     * earlier bind is first removed from actionLayout. With no resolved config the method returns
     * before bindAd, so the button is not bound to this ad here.
     */
    private void bindWidgetView(AdItem item) {
        AdViewConfig info = item.getResolvedInfo();
        if (info == null) {
            return;
        }
        if (widgetView != null) {
            actionLayout.removeView(widgetView);
        }
        actionButton.bindAd(item, 1);
        // With a clickable widget area the widget view takes over the button click
        if (info.hasArea()) {
            widgetView = new ContextClickView(getContext());
            actionButton.setOnAWClickListener(null);
            widgetView.setOnADWidgetClickListener(widgetClickListener);
            widgetView.setDataToView(info);
            actionLayout.addView(widgetView);
        }
    }

    /**
     * Reporting info for the whole card; the button and close variants below report single child
     * views.
     */
    @Override
    public JSONObject getAdCompntInfo() {
        return ReportParams.getComponentInfo(this);
    }

    /**
     * A one-element array holding only the action button; the progress button is not included.
     */
    @Override
    public JSONArray getBtnCompntInfos() {
        JSONArray array = new JSONArray();
        array.put(ReportParams.getComponentInfo(actionButton));
        return array;
    }

    @Override
    public JSONObject getCloseCompntInfo() {
        return ReportParams.getComponentInfo(closeButton);
    }

    /**
     * Draws an anti-aliased rounded rectangle on a transparent bitmap of the same size, then draws
     * the source over it with SRC_IN, so only pixels inside the rounded shape remain and the
     * corners are transparent. Example: a 990x270 input with radius 48 returns a 990x270 bitmap
     * with 48 px rounded corners. The output uses ARGB_4444, four bits per channel.
     */
    Bitmap roundBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // Clears the canvas to fully transparent, so pixels outside the rounded shape stay empty
        // once SRC_IN is applied.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the destination, the rounded shape drawn just
        // before, already has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * Both callbacks post their work to this view's message queue, so the icon is updated on the
     * UI thread whichever thread the loader calls back on.
     */
    private void loadIconImage(final AdImageView imageView, String iconUrl) {
        ImageLoader2.getInstance().load(iconUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(final String url, final Bitmap bmp) {
                LargeCardAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String url, final byte[] body, final File file) {
                LargeCardAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // On the GIF path the rounded overlay color is set before the raw
                            // bytes and file are handed to the image view.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(decrypt_string.decrypt(new int[]{16670,61,88,88,88,88,88,88})));
                            imageView.setImageData(body, file);
                        }
                    }
                });
            }
        });
    }

}
