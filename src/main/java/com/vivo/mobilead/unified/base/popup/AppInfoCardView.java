/*
 * Builds an ad card inside the BaseAdView2 container, centered vertically: an icon, a title, a
 * description, an optional colored tag line, a row with the rating, download count and size, an
 * action button and a promotion bar. initViews creates every child view once from the constructor.
 * bindData fills them from an AdItem, and applyDescSpan, showDefaultDesc and showDesc switch
 * between the tag line and the description. Taps on the icon and the card go to the listener given
 * to setBgClick, and button taps go to the one given to setBtnClick, while onTouchEvent hands a
 * finished vertical swipe to SlideUtil. setScene must be called before bindData, because bindData
 * passes the scene on when it styles the button.
 */
package com.vivo.mobilead.unified.base.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSpec;
import com.vivo.ad.model.NativeSpec;
import com.vivo.ad.privacy.PrivacyPolicyDialog.DialogCallback;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.ad.rating.StarRatingView;
import com.vivo.mobilead.base.BaseAdView2;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.countdown.PromoteInfoBar;
import com.vivo.mobilead.unified.base.click.ClickAreaView;
import com.vivo.mobilead.unified.base.click.JumpAdView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.unified.base.view.popup.SlideUtil;
import com.vivo.mobilead.util.AdClickChecker;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ReportParams;
import com.vivo.mobilead.util.SpanTextUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import org.json.JSONObject;

/**
 * The card is its own OnClickListener, so taps that land outside the icon and the button reach
 * onClick.
 */
public class AppInfoCardView extends BaseAdView2 implements View.OnClickListener, S1View {

    private LinearLayout rootLayout;
    private ClickAreaView iconView;
    private TextView titleView;
    private LinearLayout.LayoutParams titleParams;
    private TextView descView;
    private LinearLayout.LayoutParams descParams;
    private TextView sizeView;
    private JumpAdView actionButton;
    private PromoteInfoBar promoteBar;
    private Context cardContext;
    private String labelText = decrypt_string.decrypt(new int[]{41583, 94});

    private String hintText = decrypt_string.decrypt(new int[]{62537, 123});

    private LinearLayout scoreLayout;
    private StarRatingView ratingView;
    private TextView scoreView;
    private LinearLayout.LayoutParams scoreLayoutParams;
    private TextView tagView;
    private TextView downloadCountView;
    /**
     * Source string that bindData stores and forwards to the promotion bar.
     */
    private String adSource;
    private String extraText = decrypt_string.decrypt(new int[]{55935, 75});
    /**
     * Split marker in the tag text. applyDescSpan appends it when it is missing and colors the
     * text on each side of it differently.
     */
    private String separator = decrypt_string.decrypt(new int[]{11050, 94844, 96667});
    /**
     * Title passed to the pre-draw report. bindData replaces it with the ad title, or with the app
     * name for app ads that have app info.
     */
    private String titleText = decrypt_string.decrypt(new int[]{42968});
    private AdItem adItem;
    /**
     * Scene code that bindData passes to AdEventReporter.applyButtonScene. FloatLayerView sets 3
     * for reward layers and 1 otherwise.
     */
    private int scene;
    /**
     * Receives both icon and card taps. While it is null, onClick does nothing.
     */
    private AdWidgetClickListener bgClickListener;

    /**
     * One-shot pre-draw hook. It removes itself before reporting, so the view report runs once for
     * each attach. Returning true lets that frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            AppInfoCardView.this.getViewTreeObserver().removeOnPreDrawListener(this);
            ReportHelper.reportViewInfo(AppInfoCardView.this.getContext(), AppInfoCardView.this.adItem,
                    AppInfoCardView.this.titleView, AppInfoCardView.this.titleText,
                    AppInfoCardView.this.actionButton, AppInfoCardView.this,
                    DrawableFactory.Style.APP_CARD, 2);
            return true;
        }
    };

    /**
     * Y of the last ACTION_DOWN, which onTouchEvent compares with the ACTION_UP Y to detect a
     * slide.
     */
    private float touchStartY;

    public AppInfoCardView(Context context) {
        this(context, null);
    }

    /**
     * 设置APP星级分数，低于4分按4分显示
     *
     * @param score 分数
     */
    private void setAppTextScore(float score) {
        // Rounds to one decimal through an int. For example, 3.86 gives round(38.6)=39, which
        // becomes 3.9, and the floor below then raises it to 4.0. A score of 4.74 gives 47, which
        // becomes 4.7.
        score = Math.round(score * 10) / 10f;
        if (score < 4f) {
            score = 4.0f;
        }
        if (this.scoreView != null) {
            this.scoreView.setText(String.valueOf(score));
        }
    }

    /**
     * 星级布局显示或隐藏，隐藏时仍占位置
     */
    private void setLlScoreState(boolean isAppReport) {
        // INVISIBLE keeps the row's height, so the action button below does not shift up when an
        // ad has no score.
        if (isAppReport) {
            this.scoreLayout.setVisibility(View.VISIBLE);
        } else {
            this.scoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    public AppInfoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initViews runs once whichever constructor inflates
     * the card.
     */
    public AppInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds the child tree in display order. Nothing here depends on the ad, and bindData fills
     * the views later.
     */
    private void initViews(Context context) {
        this.cardContext = context;
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setGravity(Gravity.CENTER);

        this.iconView = new ClickAreaView(context, DensityUtils.dip2px(context, 16.0f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 65.33f), DensityUtils.dip2px(context, 65.33f));
        this.iconView.setLayoutParams(lp);
        this.rootLayout.addView(this.iconView);

        this.titleView = new TextView(context);
        this.titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.titleParams.topMargin = DensityUtils.dip2px(context, 12f);
        this.titleView.setLayoutParams(titleParams);
        // The title is capped at 181dp on one line with an end ellipsis, so long app names are cut
        // off instead of wrapping.
        this.titleView.setMaxWidth(DensityUtils.dip2px(context, 181f));
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setSingleLine();
        this.titleView.setIncludeFontPadding(false);
        this.titleView.setTypeface(Typeface.create(decrypt_string.decrypt(new int[]{8592, 227, 241, 254, 227, 189, 227, 245, 226, 249, 246, 189, 253, 245, 244, 249, 229, 253}), Typeface.NORMAL));
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.titleView.setTextColor(Color.BLACK);
        this.rootLayout.addView(this.titleView);

        this.descView = new TextView(context);
        this.descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.descParams.topMargin = DensityUtils.dip2px(context, 4f);
        this.descParams.bottomMargin = DensityUtils.dip2px(context, 4f);
        this.descView.setLayoutParams(descParams);
        // The size is given in pixels converted from 12dp. The text is limited to two lines, with
        // a maximum width of 480dp in landscape and 300dp in portrait.
        this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12f));
        this.descView.setMaxLines(2);
        this.descView.setMaxWidth(DensityUtils.dip2px(context, ClientInfoUtil.isLandscape(getContext()) ? 480f : 300f));
        this.descView.setGravity(Gravity.CENTER);
        this.descView.setIncludeFontPadding(false);
        this.descView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{23423, 92, 70, 70, 70, 70, 70, 70})));
        this.rootLayout.addView(this.descView);

        // Tag标签
        this.tagView = new TextView(getContext());
        // The tag line starts GONE. applyDescSpan and showDefaultDesc make it visible and hide the
        // description, and showDesc reverses that.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dip2px(getContext(), 8);
        params.bottomMargin = DensityUtils.dip2px(getContext(), 8);
        this.tagView.setLayoutParams(params);
        this.tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        this.tagView.setLines(1);
        this.tagView.setEllipsize(TextUtils.TruncateAt.END);
        this.tagView.setTypeface(Typeface.DEFAULT_BOLD);
        this.tagView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        this.tagView.setVisibility(View.GONE);
        this.rootLayout.addView(this.tagView, params);

        // APP的LinearLayout
        this.scoreLayout = new LinearLayout(context);
        this.scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.scoreLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.scoreLayout.setLayoutParams(scoreLayoutParams);
        this.rootLayout.addView(scoreLayout, scoreLayoutParams);

        //评分星级
        ratingView = new StarRatingView(context);
        LinearLayout.LayoutParams scoreLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreLp.setMargins(DensityUtils.dip2px(getContext(), 3), 0, 0, 0);
        scoreView = new TextView(getContext());
        scoreView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{45391, 108, 9, 11, 14, 13, 126, 118})));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        scoreLayout.addView(ratingView);
        scoreLayout.addView(scoreView, scoreLp);

        // Both dividers share the same 1dp by 8dp params, with 5dp margins on each side.
        View vertical1 = new View(context);
        View vertical2 = new View(context);
        LinearLayout.LayoutParams v1p = new LinearLayout.LayoutParams(DensityUtils.dip2px(context
                , 1), DensityUtils.dip2px(context, 8));
        v1p.leftMargin = DensityUtils.dip2px(context, 5);
        v1p.rightMargin = DensityUtils.dip2px(context, 5);
        vertical1.setLayoutParams(v1p);
        vertical1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10321, 114, 98, 98, 104, 104, 104, 104, 104, 104})));
        vertical2.setLayoutParams(v1p);
        vertical2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10321, 114, 98, 98, 104, 104, 104, 104, 104, 104})));

        // 下载量
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        downloadCountView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{23423, 92, 70, 70, 70, 70, 70, 70})));
        // When the named drawable can't be loaded, the download count is shown without a leading
        // icon.
        Drawable drawable = ImageUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{833, 55, 40, 55, 46, 30, 44, 46, 37, 52, 45, 36, 30, 35, 40, 59, 30, 52, 40, 30, 37, 46, 54, 47, 45, 46, 32, 37, 30, 38, 51, 32, 56, 111, 49, 47, 38}));
        if (drawable != null) {
            // The drawable's own minimum width and intrinsic height are treated as dp values and
            // converted to pixels for its bounds.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(drawable, null, null, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
        }

        //apk大小
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{23423, 92, 70, 70, 70, 70, 70, 70})));

        scoreLayout.addView(vertical1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(vertical2);
        scoreLayout.addView(sizeView);

        // The button's landscape or portrait style is chosen once, from the orientation at
        // construction time.
        actionButton = new JumpAdView(context);
        if (ClientInfoUtil.isLandscape(context)) {
            this.actionButton.setLandscapeStyle();
        } else {
            this.actionButton.setPortraitStyle();
        }
        this.actionButton.setScrollClcikEnable(false);
        LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpb.topMargin = DensityUtils.dip2px(getContext(), 27.67f);
        lpb.bottomMargin = DensityUtils.dip2px(getContext(), 12);
        rootLayout.addView(actionButton, lpb);

        promoteBar = new PromoteInfoBar(context);
        rootLayout.addView(promoteBar);

        // The root column fills the card's width and is centered in it.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.rootLayout, lp1);

        // Card-level taps go to onClick, unless onTouchEvent has already consumed the gesture as a
        // slide.
        setOnClickListener(this);
    }

    /**
     * Fills the views from materialData. Icon URLs ending in the checked suffix load
     * asynchronously through ImageLoader2 and arrive through onGifLoaded. Other icons are read
     * synchronously from DiskCache. It also sets the title, description, score row, button text
     * and promotion bar.
     */
    public void bindData(AdItem materialData, String adSource) {
        this.adItem = materialData;
        this.adSource = adSource;
        String imgUrl = ReportHelper.getIconUrl(this.adItem);
        Bitmap bmpCache = null;
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(decrypt_string.decrypt(new int[]{17392, 222, 151, 153, 150}))) {
            ImageLoader2.getInstance().load(imgUrl, new ImageLoadCallback() {
                @Override
                public void onGifLoaded(final String url, final byte[] gifData, final File file) {
                    super.onGifLoaded(url, gifData, file);
                    // post runs setImageData on the view's UI thread, whichever thread delivered
                    // the callback.
                    AppInfoCardView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AppInfoCardView.this.iconView.setImageData(gifData, file);
                        }
                    });
                }
            });
        } else {
            DiskCache cache = DiskCache.getInstance();
            bmpCache = cache.getBitmap(imgUrl);
        }
        // In the loader branch bmpCache is still null here, so the icon stays empty until the
        // callback sets the image data.
        iconView.setImageBitmap(bmpCache);

        this.titleText = ReportHelper.getTitle(this.adItem);

        // App ads with app info show the app name instead of the generic ad title.
        if (AdCheck.isAppAd(materialData)) {
            DownloadInfo appInfo = this.adItem.getAppInfo();
            if (appInfo != null) {
                titleText = appInfo.getAppName();
            }
        }

        this.titleView.setText(titleText);
        this.descView.setText(ReportHelper.getDescription(this.adItem));

        //获取app评分、下载量、apk大小
        float score = -1.0F;
        // Defaults for ads without app info: a score of -1 means no rating, and the size is 0.
        String downCount = decrypt_string.decrypt(new int[]{14979});
        long appSize = 0L;
        DownloadInfo appInfo = this.adItem.getAppInfo();
        if (appInfo != null) {
            score = appInfo.getScore();
            downCount = appInfo.getDownloadCount();
            appSize = appInfo.getAppSize();
        }

        if (AdCheck.isAppAd(materialData)) {
            // A score of -1 leaves the row invisible and skips filling the stars, score, count and
            // size. Non-app ads take the else branch and hide the row as well.
            if (score == -1.0f) {
                setLlScoreState(false);
            } else {
                setLlScoreState(true);
                ratingView.setRating(score);
                setAppTextScore(score);
                downloadCountView.setText(downCount);
                try {
                    // Integer division by 1024 plus a fixed suffix. For example, 52428800 becomes
                    // 51200 followed by the suffix.
                    sizeView.setText(appSize / 1024 + decrypt_string.decrypt(new int[]{1423, 194, 205}));
                } catch (Exception e) {
                }
            }

        } else {
            setLlScoreState(false);
        }

        actionButton.setText(this.adItem);

        // This reads the scene field, which is why setScene has to come first.
        AdEventReporter.applyButtonScene(getContext(), scene, this.adItem, this.actionButton);
        // The promotion bar is bound first, then given its compact style, and then laid out for
        // the current orientation.
        promoteBar.bindAd(this.adItem, true, this.adSource);
        this.promoteBar.applyCompactStyle(this.adItem, this.adSource);

        if (ClientInfoUtil.isLandscape(this.cardContext)) {
            this.promoteBar.applyWideLayout();
        } else {
            this.promoteBar.applyNarrowLayout();
        }

    }

    /**
     * Acts only on NativeSpec materials with non-empty tag text. It splits the text at the
     * separator and colors the part before it, the two characters starting at it, and the rest. It
     * then shows the tag line in place of the description. For example, "abc" plus the separator
     * gives spans 0..3, 3..5 and 5..end.
     */
    protected void applyDescSpan(AdItem mAdItem) {
        if (mAdItem != null) {
            AdSpec adSpec = mAdItem.getAdMaterial();
            if (adSpec instanceof NativeSpec) {
                String text = ((NativeSpec) adSpec).getTagText();
                if (text != null && !text.isEmpty()) {
                    DownloadInfo appInfo = mAdItem.getAppInfo();
                    String defaultDownloadText = decrypt_string.decrypt(new int[]{37622, 123471, 115469, 127487, 67160, 93690, 124989, 114893, 69953, 118113, 117664, 114759});
                    // 如果应用已经安装，替换文案
                    if (appInfo != null && mAdItem.getButtonText() != null
                            && AppUtils.isAppInstalled(getContext(), mAdItem.getAppInfo().getPackageName())) {
                        // Records app state 2 on the item and writes the replacement back into the
                        // spec, so later reads see the replaced tag text.
                        mAdItem.setAppState(2);
                        ((NativeSpec) adSpec).setTagText(defaultDownloadText);
                        text = defaultDownloadText;
                    }

                    // Appending the separator makes indexOf below find it, so the spans are
                    // applied even to tag text that has no separator.
                    if (!text.contains(this.separator)) {
                        text = text + this.separator;
                    }

                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
                    int index = text.indexOf(this.separator);
                    if (index != -1) {
                        //前边文字
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{8718, 45, 63, 57, 63, 56, 63, 56})));
                        stringBuilder.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //分隔符
                        colorSpan = new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{14542, 237, 136, 253, 253, 247, 255, 141})));
                        stringBuilder.setSpan(colorSpan, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //后边文字
                        colorSpan = new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{8718, 45, 63, 57, 63, 56, 63, 56})));
                        stringBuilder.setSpan(colorSpan, index + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.tagView.setText(stringBuilder);
                        this.tagView.setVisibility(View.VISIBLE);
                        this.descView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // 直接展示默认文字
    public void showDefaultDesc() {
        // Builds the tag text from four fixed strings through SpanTextUtils, then shows it in
        // place of the description. FloatLayerView calls this from onPageShown when displayMode is
        // 1.
        this.tagView.setText(SpanTextUtils.buildColoredText(decrypt_string.decrypt(new int[]{48434, 118155, 126153, 123725, 125304, 81541, 123557, 124004, 126851}), decrypt_string.decrypt(new int[]{33874, 122116, 120547}),
                decrypt_string.decrypt(new int[]{254, 221, 206, 206, 206, 206, 206, 206}), decrypt_string.decrypt(new int[]{28470, 21, 112, 112, 6, 6, 6, 6})));
        this.tagView.setVisibility(View.VISIBLE);
        this.descView.setVisibility(View.GONE);
    }

    // 直接展示描述文字
    public void showDesc() {
        // Reverses applyDescSpan and showDefaultDesc by showing the plain description again.
        this.tagView.setVisibility(View.GONE);
        this.descView.setVisibility(View.VISIBLE);
    }

    /**
     * The same listener serves the icon and card-level taps in onClick, so both report as
     * background clicks.
     */
    public void setBgClick(AdWidgetClickListener li) {
        this.bgClickListener = li;
        this.iconView.setOnADWidgetClickListener(this.bgClickListener);
    }

    /**
     * Button taps go to a separate listener, which lets the host tell button clicks apart from
     * background clicks.
     */
    public void setBtnClick(AdWidgetClickListener li) {
        if (this.actionButton != null) {
            this.actionButton.setOnAWClickListener(li);
        }
    }

    /**
     * Component info of the action button, built by ReportParams for click reports.
     */
    public JSONObject getBtnCompntInfo() {
        return ReportParams.getComponentInfo(this.actionButton);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach. Because the listener removes itself once it fires, each attach
        // produces one report.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener here also covers a detach that happens before the first draw, when
        // the listener would still be registered.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN stores the start Y. On ACTION_UP, SlideUtil decides from the ad and both Y
        // values whether a slide happened. Returning true skips super, so the normal click that
        // would reach onClick does not fire.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (SlideUtil.handleSlide(getContext(), adItem, ev.getY(), touchStartY)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setDialogListener(DialogCallback dialogListener) {

    }

    @Override
    public void onClick(View v) {
        // Fires only when a listener is set and AdClickChecker allows the click. The AdModel
        // carries the down and up coordinates held by the base view, plus the tapped view.
        if (this.bgClickListener != null) {
            if (AdClickChecker.isClickable(this.adItem)) {
                AdModel adm = AdModel.create(this.upX, this.upY, this.downX, this.downY, false, ClickConfig.url).withView(v);
                this.bgClickListener.onAdWidgetClick(v, adm);
            }
        }
    }
}
