/*
 * Builds a card-style ad view. bindAd sets the background and an optional label, then builds a
 * vertical content column: video or image material with a badge and close button, a title, an
 * optional icon and name row, an action button and an optional tag. It wraps that column in an
 * animated container chosen by the constructor's style: a scroll-open hint for style 52, and a
 * two-layer tilting card for any other value. The container's end-of-animation callback sets
 * animationReady and calls onContentReady again. onContentReady only forwards to the base class
 * once that flag is true, so content readiness waits for the intro animation unless
 * setAnimationEnable(false) already marked it ready. onBitmapLoaded fills the image material and
 * inserts a blurred, downscaled copy behind it before reporting the material as loaded.
 */
package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.RoundProgressView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.click.ClickAreaAdView;
import com.vivo.mobilead.unified.base.click.DelegatedClickView;
import com.vivo.mobilead.unified.base.view.template.BaseAdCardView;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AdClickUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ReportHelper;

public class AdCardView extends BaseAdCardView {

    /**
     * Gate for onContentReady. It becomes true when the wrapper animation ends or when animation
     * is disabled, and false when animation is enabled.
     */
    private boolean animationReady;
    /**
     * Animated wrapper created in bindAd. While it is null, setAnimationEnable only updates
     * animationReady.
     */
    private BaseCardView animView;
    /**
     * Image view for non-video material. It stays null in the video branch, so onBitmapLoaded then
     * skips setting the bitmap on it and on coverView.
     */
    private ImageView blurImage;
    /**
     * Read by bindAd to pick the wrapper: 52 selects ScrollHintView and any other value selects
     * TiltLayout.
     */
    private int style;

    /**
     * Chains to the attribute constructor first and only then records style, which is read later
     * in bindAd.
     */
    public AdCardView(Context context, int style) {
        this(context, null);
        this.style = style;
    }

    /**
     * Builds the row shown when the ad has app info. It holds a clickable icon of 24 dp times
     * density, loaded from the icon URL, followed 8 dp to its right by a single-line name label
     * that is ellipsized at the end and vertically centred.
     */
    private LinearLayout createHeaderRow(){
        int size = DensityUtils.dip2px(getContext(), 24f * density);
        LinearLayout linearLayout = new LinearLayout(getContext());
        ClickAreaAdView clickView = new ClickAreaAdView(getContext(), DensityUtils.dip2px(getContext(), 4f * density));
        clickView.setOnADWidgetClickListener(clickListener);
        linearLayout.addView(clickView, size, size);
        loadIcon(clickView, ReportHelper.getIconUrl(adItem));

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4912, 19, 113, 5, 0, 0, 0, 0, 0, 0})));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * density);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setText(ReportHelper.getDisplayName(adItem));
        String text = adItem.getAppInfo().getAppName();
        textView.setText(text);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 8f * density);
        textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(textView, textLayoutParams);

        return linearLayout;
    }

    /**
     * Builds the column at the material container width. Material type 4 gets a video container
     * whose player receives the source append, or a fallback string when adParams is null, plus
     * the audio focus flag. Every other type gets an image container whose ImageView is filled
     * later by onBitmapLoaded. The badge sits top-left and the close button top-right inside the
     * material container, each inset by padding (12 dp times density).
     */
    private LinearLayout createContentLayout() {
        int padding = DensityUtils.dip2px(getContext(), 12f * density);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(getMaterialContainerWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        if (ReportHelper.getMaterialType(adItem) == 4) {
            // 视频播放
            materialMode = 0;
            materialContainer = createVideoContainer();
            videoPlayer = createVideoPlayer();
            // With no params, a null audio focus value is passed on to the player.
            Boolean audioFocus = adParams != null ? adParams.getAudioFocus() : null;
            videoPlayer.setAdData(adItem,
                    adParams == null ? decrypt_string.decrypt(new int[]{54269}) : adParams.getSourceAppend(),
                    decrypt_string.decrypt(new int[]{6940, 40}), audioFocus);
            materialContainer.addView(videoPlayer, new LinearLayout.LayoutParams(videoPlayer.getLayoutParams()));
            materialContainer.setOnADWidgetClickListener(clickListener);
            bindMaterialView(videoPlayer, adItem);
        } else {
            // 图片
            materialMode = 0;
            materialContainer = createImageContainer();
            blurImage = createImageView();
            materialContainer.addView(blurImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            materialContainer.setOnADWidgetClickListener(clickListener);
            bindMaterialView(materialContainer, adItem);
        }

        linearLayout.addView(materialContainer,
                new LinearLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));

        setupMaterial(adItem);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.topMargin = padding;
        logoParams.leftMargin = padding;
        materialContainer.addView(createBadgeView(adItem, adParams), logoParams);

        // 关闭按钮
        int sizePx = DensityUtils.dip2px(getContext(), 24f * density);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(sizePx, sizePx);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, padding, padding, 0);
        materialContainer.addView(createCloseButton(), closeParams);

        // 标题
        TextView title = createTitleView(2, adItem);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.setMargins(padding, padding, padding, 0);
        linearLayout.addView(title, paramsTitle);

        // The icon and name row is added only when app info exists. It sits between the title and
        // the action button at a fixed 24 dp height, inset by padding on the top, left and right.
        if (AdCheck.hasAppInfo(adItem)) {
            linearLayout.addView(createHeaderRow(), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getContext(), 24f * density)){{
                topMargin = padding;
                leftMargin = padding;
                rightMargin = padding;
            }});
        }

        // The action button has a fixed size of 244 by 48 dp times density, is centred
        // horizontally and sits 28.67 dp below the row above it.
        actionButton = new DelegatedClickView(getContext());
        actionButton.applyDefaultStyle();
        actionButton.setText(adItem);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f * density);
        actionButton.setOnAWClickListener(clickListener);

        int w = DensityUtils.dip2px(getContext(), 244f * density);
        int h = DensityUtils.dip2px(getContext(), 48f * density);
        actionButton.setWidth(w);
        actionButton.setHeight(h);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(w, h);
        buttonLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 28.67f * density);
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(actionButton, buttonLayoutParams);

        // When a tag can be added, it goes under the button with an 8 dp gap at 20.67 dp height.
        // Otherwise the button gets a 28 dp bottom margin so the column does not end flush against
        // it.
        if (AdClickUtils.canAddTag(this.hostContext, linearLayout, adItem)) {
            LinearLayout.LayoutParams adTagParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(getContext(), 20.67f * density));
            adTagParams.topMargin = DensityUtils.dip2px(getContext(), 8f * density);
            adTagParams.gravity = Gravity.CENTER_HORIZONTAL;
            adTagView = AdClickUtils.addTagView(this.hostContext, linearLayout,
                    adTagParams, adItem, (int)(12 * density), adTagView, clickListener);
        } else {
            buttonLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 28f * density);
        }

        AdEventReporter.applyButtonScene(hostContext, 5, adItem, actionButton);
        return linearLayout;
    }

    /**
     * Builds the close button: an 8 dp icon centred in the 24 dp box, a content description for
     * accessibility, and clicks forwarded to clickHandler.
     */
    private RelativeLayout createCloseButton() {
        int sizePx = DensityUtils.dip2px(getContext(), 8f * density);
        closeButton = new RelativeLayout(getContext());
        closeButton.setContentDescription(decrypt_string.decrypt(new int[]{46509, 206, 193, 194, 222, 200, 238, 194, 195, 217, 204, 196, 195, 200, 223}));
        ImageView imageView = new ImageView(getContext());
        Drawable drawable = ImageUtils.getDrawable(getContext(), decrypt_string.decrypt(new int[]{26941, 75, 84, 75, 82, 98, 80, 82, 89, 72, 81, 88, 98, 88, 69, 77, 79, 88, 78, 78, 98, 94, 81, 82, 78, 88, 19, 77, 83, 90}));
        imageView.setImageDrawable(drawable);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(sizePx, sizePx);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButton.addView(imageView, imgParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHandler.onClick(v);
            }
        });
        // A 12 dp radius on a 24 dp box, both times density, makes every corner half the side, so
        // the background is a circle.
        float radius = DensityUtils.dip2px(getContext(), 12f * density);
        float[] corners = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{32705, 226, 245, 130, 241, 241, 241, 241, 241, 241}))); //背景色
        gd.setCornerRadii(corners);
        closeButton.setBackground(gd);
        return closeButton;
    }

    /**
     * The 268 by 214.33 dp size (times density) is used both for the material container in the
     * column and for the blur downscale in onBitmapLoaded.
     */
    @Override
    protected int getMaterialContainerHeight() {
        return DensityUtils.dip2px(getContext(), 214.33f * density);
    }

    @Override
    protected int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), 268f * density);
    }

    @Override
    protected int[] getMinSize() {
        return new int[]{240, 377};
    }

    /**
     * Holds back the base-class ready notification until animationReady is true. The listener set
     * in bindAd calls this again once the animation ends.
     */
    @Override
    protected void onContentReady() {
        if (!animationReady) {
            return;
        }
        super.onContentReady();
    }

    /**
     * Enabling animation clears animationReady so readiness waits for the animation end; disabling
     * sets it true at once. The wrapper reacts first when it exists: TiltLayout jumps to its final
     * tilt at zero duration, and ScrollHintView jumps to full progress.
     */
    public void setAnimationEnable(boolean enable) {
        if (animView != null) {
            animView.setAnimationEnable(enable);
        }
        animationReady = !enable;
    }

    public AdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the base shape and corner radii and replaces only the fill colour.
     */
    @Override
    protected GradientDrawable createBackground(float[] corners) {
        GradientDrawable gd = super.createBackground(corners);
        gd.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{63095, 84, 67, 52, 71, 71, 71, 71, 71, 71}))); //背景色
        return gd;
    }

    /**
     * Calls the base bind first, then builds the content column and wraps it. origin keeps its
     * fallback string when params is null and is passed to the label only when app info exists.
     */
    @Override
    protected void bindAd(AdItem adItem, AdParams params) {
        super.bindAd(adItem, params);
        String origin = decrypt_string.decrypt(new int[]{30734});
        if (params != null) {
            origin = params.getSourceAppend();
        }
        int rootColor = ReportHelper.getBackgroundColor(adItem);
        setBackgroundColor(rootColor);
        if (AdCheck.hasAppInfo(adItem)) {
            addAdLabel(rootLayout, adItem, origin);
        }

        LinearLayout container = createContentLayout();
        // For style 52 the column goes directly into a ScrollHintView padded 32.67 dp on the sides
        // and 48 dp top and bottom (times density). Otherwise TiltLayout places it inside its
        // front layer through addContentView.
        if(style != 52){
            animView = new TiltLayout(getContext(), density);
            container.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{35976, 171, 177, 177, 206, 206, 206, 186, 205, 184})));
            animView.addContentView(container);
        }else{
            container.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{19569, 82, 69, 53, 55, 55, 55, 55, 55, 55})));
            animView = new ScrollHintView(getContext());
            int p0 = DensityUtils.dip2px(getContext(), 32.67f * density);
            int p1 = DensityUtils.dip2px(getContext(), 48 * density);
            animView.setPadding(p0, p1, p0, p1);
            animView.addView(container);
        }

        setPadding(0, 0, 0, 0);
        // The listener is set before any animation starts. TiltLayout only stores it and attaches
        // it when startAnimation creates the animator, so setting it later would not reach an
        // animation already running.
        animView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationReady = true;
                onContentReady();
            }
        });
        rootLayout.addView(animView);

        applyLayoutType(ReportHelper.getLayoutType(adItem));
    }

    public AdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the other sizes here, the 4 dp horizontal and 2 dp vertical padding are not
     * multiplied by density. The text is drawn at size 10 in white.
     */
    @Override
    protected RoundProgressView createProgressView(Context context) {
        RoundProgressView view = new RoundProgressView(context);
        int px1 = DensityUtils.dip2px(getContext(), 4f);
        int px2 = DensityUtils.dip2px(getContext(), 2f);
        view.setPadding(px1, px2, px1, px2);
        view.setTextStyle(10, Color.WHITE);
        return view;
    }

    /**
     * For a usable bitmap, the method shows it in blurImage and, when blurImage exists, also in
     * coverView. It then shrinks the bitmap to a third of the container (268/3 by 214.33/3 dp
     * times density) and blurs it with radius 3 and rate 50.
     */
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (blurImage != null) {
                blurImage.setImageBitmap(bitmap);
                if (coverView != null) {
                    coverView.setImageBitmap(bitmap);
                }
            }
            int scale = 3;
            float radius = 3.0F;
            int rate = 50;
            Bitmap scaledBitmap = BlurUtils.scaleBitmap(bitmap, getMaterialContainerWidth() / scale, getMaterialContainerHeight() / scale);
            // On success, the blurred bitmap is inserted at index 0 as a centre-cropped backdrop
            // behind the other material children. Material is reported loaded (true) whether the
            // blur succeeds or fails.
            BlurUtils.blur(scaledBitmap, radius, rate, new BlurUtils.BlurCallback() {
                @Override
                public void onSuccess(Bitmap bmp) {
                    if (materialContainer != null) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bmp);
                        materialContainer.addView(imageView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    onMaterialLoaded(true);
                }

                @Override
                public void onFailed() {
                    onMaterialLoaded(true);
                }
            });
        } else {
            // A null or recycled bitmap reports the material as loaded only for type 4 (video)
            // material.
            onMaterialLoaded(ReportHelper.getMaterialType(adItem) == 4);
        }
    }
}
