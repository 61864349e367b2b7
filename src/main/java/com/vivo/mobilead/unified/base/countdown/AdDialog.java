/*
 * Shows a modal dialog built on BaseRetainDialog: a fixed-width rounded card with a two-colored
 * header, an app icon, a title, a description, an install button and a bottom text link, and
 * reports taps on these to an AdClickListener. initLayout builds every view in the constructor, so
 * setTitle, bindAd and refreshDesc can use them at once; bindAd then fills them from an AdItem and
 * wires the install button. The dialog is the touch listener for the card, icon, link and button,
 * and keeps the last release position, which each click handler packs into a ClickInfo with an
 * action code: 503 for the button, 504 for the link, 505 for icon or card. Each forwarded click
 * marks adTimestamp as clicked in AdExposureManager and dismisses, and dismiss then releases the
 * install button. The compact flag changes only margins, the icon size and whether refreshDesc
 * rewrites the description.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.view.dialog.BaseRetainDialog;
import com.vivo.mobilead.unified.base.view.dialog.IAdDialog;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.AdClickListener;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnDialogClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.DialogClickInfo;
import com.vivo.mobilead.unified.base.click.ClickAreaAltAdView;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.click.LayoutAdView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AdClickChecker;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdExposureManager;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.SpanTextUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class AdDialog extends BaseRetainDialog<AdItem> implements IAdDialog<AdItem>, View.OnTouchListener {

    private Context context;
    /**
     * Stays null until bindAd receives an item; the icon and card handlers ignore clicks while it
     * is null.
     */
    private AdItem adData = null;
    private AdClickListener clickListener;
    /**
     * Card that holds every content view; the order of the add calls in initLayout sets their
     * top-to-bottom order.
     */
    private LayoutAdView rootLayout = null;
    private ClickAreaAltAdView iconView;

    private TextView titleView;
    private TextView titleText;
    private TextView openTextView;
    private JumpClickAdView installButton;
    private TextView descText;

    private boolean compact;

    /**
     * Release position relative to whichever view reported it, so values from the icon and from
     * the card are not in the same frame; the raw fields are screen coordinates.
     */
    private int downX;
    private int downY;

    private int rawDownX;
    private int rawDownY;

    /**
     * Header text; addHeaderTitle splits it into two colors at the first occurrence of a marker
     * string.
     */
    private String titleString = decrypt_string.decrypt(new int[]{2956,97077,88695,92293,106274,128128,94535,88503,100411,87067,86746,88381});
    private String installText = decrypt_string.decrypt(new int[]{55807,108870,100356,98934,86330});
    private String openText = decrypt_string.decrypt(new int[]{44957,115734,127056,120358,127133});

    public AdDialog(Context context, boolean compact) {
        super(context);
        this.context = context;
        this.compact = compact;
        initLayout();
    }

    // Remembers where the last touch was released so clicks can report their position.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            downX = (int) event.getX();
            downY = (int) event.getY();

            rawDownX = (int) event.getRawX();
            rawDownY = (int) event.getRawY();
        }
        return false;
    }

    /**
     * bindAd acts only on the value 1, and only if it is set before bindAd runs.
     */
    private int scene;

    @Override
    public void setScene(int scene) {
        this.scene = scene;
    }


    @Override
    public void setTitle(String title) {
        // Null or empty input leaves the current header unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title);

        // The split uses the last occurrence of the marker. With a 10-character title and the
        // marker at index 6, characters 0–5 get the first color and 6–9 the second; with no
        // marker, the whole title gets the first color.
        int index = title.lastIndexOf(decrypt_string.decrypt(new int[]{1093,89363,87796}));

        if (index == -1) {
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(
                            decrypt_string.decrypt(new int[]{7854,141,159,153,159,152,159,152}))), 0,
                    title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(
                            decrypt_string.decrypt(new int[]{7854,141,159,153,159,152,159,152}))), 0,
                    index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(
                            decrypt_string.decrypt(new int[]{30361,186,223,170,170,160,168,218}))), index,
                    title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Replaces the header that addHeaderTitle built from titleString.
        titleView.setText(stringBuilder);
    }


    /**
     * Single line with an end ellipsis and 15dp side margins, so long descriptions never grow the
     * card.
     */
    private void addDescText() {
        descText = new TextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dip2px(context, 10);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = DensityUtils.dip2px(context, 15);
        params.rightMargin = DensityUtils.dip2px(context, 15);
        descText.setLayoutParams(params);
        descText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47849,202,223,223,223,223,223,223})));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        descText.setLines(1);
        descText.setEllipsize(TextUtils.TruncateAt.END);

        rootLayout.addView(descText, params);
    }

    private void addTitleText() {
        titleText = new TextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins set after setLayoutParams still apply, because the same params object is passed
        // to addView.
        params.topMargin = DensityUtils.dip2px(context, 13.333333f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        titleText.setLayoutParams(params);
        titleText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{3455,92,76,76,76,76,76,76})));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        params.leftMargin = DensityUtils.dip2px(context, 15);
        params.rightMargin = DensityUtils.dip2px(context, 15);
        titleText.setLines(1);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);

        rootLayout.addView(titleText, params);
    }

    private void addOpenText() {
        openTextView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 15dp in compact mode and 20dp otherwise; the 20dp bottom margin closes the
        // card in both modes.
        if (!compact) {
            params.topMargin = DensityUtils.dip2px(context, 20);
        }
        if (compact) {
            params.topMargin = DensityUtils.dip2px(context, 15);
        }
        params.bottomMargin = DensityUtils.dip2px(context, 20);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        openTextView.setLayoutParams(params);
        openTextView.setText(openText);
        openTextView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{56273,242,231,231,231,231,231,231})));
        openTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        openTextView.setTypeface(Typeface.DEFAULT_BOLD);

        // addView without params reuses the params already set on the view.
        rootLayout.addView(openTextView);

        openTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the icon and card, this needs only a listener: it fires before bindAd and
                // without the AdClickChecker test.
                if (clickListener != null) {
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY);
                    clickListener.onAdClick(v, 504, clickInfo, ApiUrls.ClickConfig.ACTION_REPORT);

                    // adTimestamp is 0 unless setClickTime was called first.
                    AdExposureManager.getInstance().markClicked(adTimestamp);
                    dismiss();
                }
            }
        });

        // onTouch records the release before the click fires, and returns false so the view's own
        // click handling still runs.
        openTextView.setOnTouchListener(this);
    }

    private void addInstallButton() {
        installButton = new JumpClickAdView(context);
        installButton.applyDefaultStyle();
        installButton.setInstallText(installText);

        // Fixed 206.67dp × 46dp; its text, style and click handler are set later in bindAd.
        int buttonWidth = DensityUtils.dip2px(context, 206.66667f);
        int buttonHeight = DensityUtils.dip2px(context, 46f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        if (!compact) {
            params.topMargin = DensityUtils.dip2px(context, 20);
        }
        if (compact) {
            params.topMargin = DensityUtils.dip2px(context, 15);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.addView(installButton, params);
    }

    private void addIconView() {
        iconView = new ClickAreaAltAdView(context, DensityUtils.dip2px(context, 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        int size;
        // Square icon of 57.14dp in compact mode and 66.67dp otherwise.
        if (compact) {
            size = DensityUtils.dip2px(context, 57.142857f);
        } else {
            size = DensityUtils.dip2px(context, 66.666664f);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtils.dip2px(context, 15);
        rootLayout.addView(iconView, params);
        iconView.setOnTouchListener(this);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && adData != null) {
                    if (AdClickChecker.isClickable(adData)) {
                        int area = 0;
                        String jumpUrl;
                        try {
                            // If either call throws, jumpUrl takes the fallback string; area keeps
                            // whatever getArea returned before the failure, or 0 if getArea itself
                            // threw.
                            area = NativeManager.getInstance().getArea(v);
                            jumpUrl = NativeManager.getInstance().handlerJump(v);
                        } catch (Throwable throwable) {
                            jumpUrl = decrypt_string.decrypt(new int[]{22329});
                        }
                        ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY, area, jumpUrl);
                        clickListener.onAdClick(v, 505, clickInfo, ApiUrls.ClickConfig.ACTION_REPORT);
                        AdExposureManager.getInstance().markClicked(adTimestamp);
                        dismiss();
                    }
                }
            }
        });
    }

    private void addHeaderTitle() {
        titleView = new TextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtils.dip2px(context, 20);
        // Only compact mode adds 20dp side margins around the header.
        if (compact) {
            params.leftMargin = DensityUtils.dip2px(context, 20);
            params.rightMargin = DensityUtils.dip2px(context, 20);
        }
        titleView.setLayoutParams(params);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(titleString);

        // The split point here is the first occurrence of the marker, while setTitle uses the last
        // one.
        int index = titleString.indexOf(decrypt_string.decrypt(new int[]{46304,126390,124497}));

        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(
                        decrypt_string.decrypt(new int[]{61712,51,33,39,33,38,33,38}))), 0,
                index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(
                        decrypt_string.decrypt(new int[]{9255,4,97,20,20,30,22,100}))), index,
                titleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        titleView.setText(stringBuilder);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        rootLayout.addView(titleView, params);
    }

    private void initLayout() {
        // Android requires requestWindowFeature before setContentView, which runs below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(AdDataPreparer.createWindowBackground(context));
        }

        rootLayout = new LayoutAdView(context);

        // The card is 304dp wide, and its height follows its content.
        int maxWidth = DensityUtils.dip2px(context, 304);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.setLayoutParams(params);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackground(DrawableFactory.createRoundRect(getContext(), 30,
                decrypt_string.decrypt(new int[]{13420,79,41,90,42,42,42,42,42,42})));

        // The content view is a FrameLayout that wraps the card.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(rootLayout);

        setContentView(frameLayout);
        // Taps outside the card do not close the dialog.
        setCanceledOnTouchOutside(false);

        // Each view must exist before bindAd or setTitle runs, and the calls add them top to
        // bottom.
        addHeaderTitle();
        addIconView();
        addTitleText();
        addDescText();
        addInstallButton();
        addOpenText();

        // A tap that no child consumes reaches the card and is reported with action 505, just like
        // an icon tap.
        rootLayout.setOnTouchListener(this);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && adData != null) {
                    if (AdClickChecker.isClickable(adData)) {
                        int area = 0;
                        String jumpUrl;
                        try {
                            area = NativeManager.getInstance().getArea(v);
                            jumpUrl = NativeManager.getInstance().handlerJump(v);
                        } catch (Throwable throwable) {
                            jumpUrl = decrypt_string.decrypt(new int[]{17783});
                        }
                        ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY, area, jumpUrl);

                        clickListener.onAdClick(v, 505, clickInfo, ApiUrls.ClickConfig.ACTION_REPORT);
                        AdExposureManager.getInstance().markClicked(adTimestamp);
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener showListener) {
        setOnShowListener(showListener);
    }

    @Override
    public void setClickListener(AdClickListener listener) {
        this.clickListener = listener;
    }

    /** As a reward page's retain dialog: its clicks (503-505) go to the page's listener as taps. */
    @Override
    public void setOnDialogClickListener(final OnDialogClickListener listener) {
        // Wraps the page listener and replaces any AdClickListener set earlier.
        setClickListener(new AdClickListener() {
            @Override
            public void onAdClick(View view, int action, ClickInfo clickInfo, int reportConfig) {
                // Only clickInfo.x, clickInfo.y and the action code reach the page listener;
                // reportConfig is dropped.
                listener.onClick(view, action, new DialogClickInfo(clickInfo.x, clickInfo.y), InteractionType.CLICK);
            }
        });
    }

    @Override
    protected void onAdItem(AdItem adItem) {
        bindAd(adItem);
    }

    @Override
    public void bindAd(final AdItem adData) {
        // A null item is ignored, and any earlier binding stays.
        if (adData == null) {
            return;
        }
        this.adData = adData;

        if (iconView != null) {
            // The icon loads asynchronously; each callback posts onto rootLayout so the ImageView
            // is changed on the UI thread, whatever thread the callback arrives on.
            ImageLoader2.getInstance().load(ReportHelper.getIconUrl(this.adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                    rootLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A null bitmap leaves the icon empty.
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onGifLoaded(final String url, final byte[] gifBytes, final File gifFile) {
                    super.onGifLoaded(url, gifBytes, gifFile);

                    rootLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either the byte array or the file is enough to show the animated
                            // icon.
                            if ((gifBytes != null || gifFile != null)) {
                                iconView.setGifRoundWithOverlayColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{6813,190,216,171,219,219,219,219,219,219})));
                                iconView.setImageData(gifBytes, gifFile);
                            }
                        }
                    });
                }
            });
        }

        // The default text is used for both title and description when the item has neither app
        // info nor material info.
        String title = decrypt_string.decrypt(new int[]{52194});
        String desc = title;
        // App info takes precedence over material info. The bid title fills in only when the
        // chosen title is empty; for example, app info with an empty name uses the bid title but
        // keeps the app description.
        if (adData.getAppInfo() != null) {
            title = adData.getAppInfo().getAppName();
            desc = adData.getAppInfo().getAppDesc();
        } else if (adData.getMaterialInfo() != null) {
            title = adData.getMaterialInfo().getTitle();
            desc = adData.getMaterialInfo().getSummary();
        }

        if (TextUtils.isEmpty(title) && adData.getBidInfo() != null) {
            title = adData.getBidInfo().getTitle();
        }
        titleText.setText(title);
        descText.setText(desc);

        // updateStyle runs before the size and typeface calls, which then override it.
        installButton.setText(this.adData);
        installButton.updateStyle();
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        installButton.setTypeface(Typeface.DEFAULT_BOLD);
        // area, jumpUrl and reportConfig come from adModel rather than NativeManager, and the
        // button's own reportConfig is passed on instead of ACTION_REPORT.
        installButton.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View v, AdModel adModel) {
                if (clickListener != null && adData != null && adModel != null) {
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY, adModel.area, adModel.jumpUrl);
                    clickListener.onAdClick(v, 503, clickInfo, adModel.reportConfig);
                    AdExposureManager.getInstance().markClicked(adTimestamp);
                    dismiss();
                }
            }
        });
        installButton.setOnTouchListener(this);

        // Scene 1 passes the button to AdEventReporter.applyButtonScene; other scene values leave
        // it as it is.
        if (scene == 1) {
            AdEventReporter.applyButtonScene(getContext(), 1, adData, installButton);
        }
    }

    /**
     * Timestamp that each click handler passes to AdExposureManager.markClicked.
     */
    private long adTimestamp;

    public void setClickTime(long adTimestamp) {
        this.adTimestamp = adTimestamp;
    }

    @Override
    public void dismiss() {
        // Every click handler ends here, so the install button is released after each forwarded
        // click as well as on a plain dismiss.
        super.dismiss();
        destroy();
    }

    private void destroy() {
        if (installButton != null) {
            installButton.release();
        }
    }

    @Override
    public void refreshDesc() {
        // Compact mode only: overwrites the description bindAd set with colored text that
        // SpanTextUtils builds from four strings. In normal mode the description stays unchanged.
        if (compact) {
            descText.setText(SpanTextUtils.buildColoredText(decrypt_string.decrypt(new int[]{48477,118244,126118,123682,125207,81642,123594,123915,126956}), decrypt_string.decrypt(new int[]{9359,97753,95806}), decrypt_string.decrypt(new int[]{46667,104,114,114,114,114,114,114}), decrypt_string.decrypt(new int[]{14267,152,253,136,136,130,138,248})));
        }
    }
}
