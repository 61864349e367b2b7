package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.ReportHelper;

/**
 * The app card of an end card: the app's info as AppInfoView shows it, then the install button row.
 */
public class EndCardPanel extends AppInfoView {
    private final LinearLayout buttonLayout;
    private final JumpClickAdView installView;

    public EndCardPanel(Context context) {
        super(context);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        installView = new JumpClickAdView(context);
        installView.applyDefaultStyle();
        buttonLayout.addView(installView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(buttonLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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

    public void setTitleTextSize(int sp) {
        getTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleTextColor(String color) {
        getTvTitle().setTextColor(ColorUtils.parseColor(color));
    }

    public void setTitleTop(int top) {
        setTop(getTvTitle(), top);
    }

    public void setDescTextSize(int sp) {
        getDescView().setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setDescTextColor(String color) {
        getDescView().setTextColor(ColorUtils.parseColor(color));
    }

    public void setDescTop(int top) {
        setTop(getDescView(), top);
    }

    public void setDownloadCountTextSize(int sp) {
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setDownloadTextColor(String color) {
        downloadCountView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setAppSizeTextColor(String color) {
        appSizeView.setTextColor(ColorUtils.parseColor(color));
    }

    /** Takes the place of the count's own icon, after the count. */
    public void setDownloadIcon(Drawable drawable) {
        downloadCountView.setCompoundDrawables(null, null, drawable, null);
    }

    /** The stars' size and the size text's (the row's count takes setDownloadCountTextSize). */
    public void setScoreStyle(int starSizeDp, int textSizeSp) {
        ratingView.setStarSize(starSizeDp, starSizeDp);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setScoreTop(int top) {
        ((LayoutParams) scoreLayout.getLayoutParams()).topMargin = top;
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

    public void setBtnClick(AdWidgetClickListener listener) {
        installView.setOnAWClickListener(listener);
    }

    public void setBtnText(AdItem adItem) {
        installView.setText(adItem);
    }

    /**
     * The ad's title and description; tip set shows the ad's tag line in the description's place.
     */
    public void bindInfo(AdItem adItem, String reportUrl, boolean tip) {
        if (adItem == null) {
            return;
        }
        setTitle(ReportHelper.getDisplayName(adItem));
        setDesc(adItem.getDescription());
        if (tip && !TextUtils.isEmpty(adItem.getTagline())) {
            showTip(new SpannableStringBuilder(adItem.getTagline()));
        }
    }
}
