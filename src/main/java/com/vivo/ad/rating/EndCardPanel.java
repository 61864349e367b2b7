package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.click.ClickAreaView;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportHelper;

import java.io.File;

/**
 * The app card of an end card, one centred column: icon, title, description, score row, download
 * count and size row, the install button row and the tip line.
 */
public class EndCardPanel extends LinearLayout {
    private final ClickAreaView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final LinearLayout scoreLayout;
    private final StarRatingView ratingView;
    private final TextView scoreView;
    private final TextView downloadCountView;
    private final TextView appSizeView;
    private final LinearLayout buttonLayout;
    private final JumpClickAdView installView;
    private final TextView tipView;

    public EndCardPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int iconSize = DensityUtils.dip2px(context, 60);
        iconView = new ClickAreaView(context, DensityUtils.dip2px(context, 12));
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = newText(context);
        addView(titleView, wrap());
        descView = newText(context);
        descView.setMaxLines(2);
        addView(descView, wrap());
        scoreLayout = new LinearLayout(context);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingView = new StarRatingView(context);
        scoreLayout.addView(ratingView);
        scoreView = newText(context);
        scoreLayout.addView(scoreView);
        addView(scoreLayout, wrap());
        LinearLayout infoLayout = new LinearLayout(context);
        downloadCountView = newText(context);
        infoLayout.addView(downloadCountView);
        appSizeView = newText(context);
        LayoutParams sizeParams = wrap();
        sizeParams.leftMargin = DensityUtils.dip2px(context, 8);
        infoLayout.addView(appSizeView, sizeParams);
        addView(infoLayout, wrap());
        buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        installView = new JumpClickAdView(context);
        installView.applyDefaultStyle();
        buttonLayout.addView(installView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(buttonLayout, wrap());
        tipView = newText(context);
        tipView.setVisibility(GONE);
        addView(tipView, wrap());
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private static LayoutParams wrap() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private static void setTop(TextView view, int top) {
        ((LayoutParams) view.getLayoutParams()).topMargin = top;
    }

    public JumpClickAdView getAdInstallView() {
        return installView;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return buttonLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleTextColor(String color) {
        titleView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setTitleTop(int top) {
        setTop(titleView, top);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDescTextSize(int sp) {
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setDescTextColor(String color) {
        descView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setDescTop(int top) {
        setTop(descView, top);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setDownloadCountTextSize(int sp) {
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setDownloadTextColor(String color) {
        downloadCountView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setAppSizeTextColor(String color) {
        appSizeView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setDownloadIcon(Drawable drawable) {
        downloadCountView.setCompoundDrawables(drawable, null, null, null);
    }

    /** The size in bytes, shown in whole MB (at least 1). */
    public void setAppSize(long appSize) {
        appSizeView.setText(Math.max(1, appSize / (1024 * 1024)) + "MB");
    }

    public void setScore(float score) {
        ratingView.setRating(score);
        scoreView.setText(String.valueOf(Math.round(score * 10) / 10f));
    }

    public void setScoreStyle(int starSizeDp, int textSizeSp) {
        int size = DensityUtils.dip2px(getContext(), starSizeDp);
        ratingView.setStarSize(size, size);
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setScoreTop(int top) {
        ((LayoutParams) scoreLayout.getLayoutParams()).topMargin = top;
    }

    /** Hidden but keeping its space when the app has no score. */
    public void setLlScoreState(boolean visible) {
        scoreLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setInstallTop(int top) {
        ((LayoutParams) buttonLayout.getLayoutParams()).topMargin = top;
    }

    public void setInstallSize(int width, int height) {
        LayoutParams params = (LayoutParams) installView.getLayoutParams();
        params.width = width;
        params.height = height;
        installView.setLayoutParams(params);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void loadIcon(byte[] data, File file) {
        iconView.setImageData(data, file);
    }

    public void setIconClick(AdWidgetClickListener listener) {
        iconView.setOnADWidgetClickListener(listener);
    }

    public void setBtnClick(AdWidgetClickListener listener) {
        installView.setOnAWClickListener(listener);
    }

    public void setBtnText(AdItem adItem) {
        installView.setText(adItem);
    }

    /**
     * The ad's title and description; tip set shows the ad's tag line under the button.
     */
    public void bindInfo(AdItem adItem, String reportUrl, boolean tip) {
        if (adItem == null) {
            return;
        }
        setTitle(ReportHelper.getDisplayName(adItem));
        setDesc(adItem.getDescription());
        if (tip && !TextUtils.isEmpty(adItem.getTagline())) {
            tipView.setText(adItem.getTagline());
            tipView.setVisibility(VISIBLE);
        }
    }

    public void hideTip() {
        tipView.setVisibility(GONE);
    }
}
