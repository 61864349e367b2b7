/*
 * Shows an app ad's name, developer and size in one row, separated by thin vertical dividers and
 * followed by a PrivacyLinkView. The constructor sets wrap-content params and vertical centering,
 * then init builds the children in a fixed order through setBottomPrivacy. bindAppInfo passes the
 * ad to the link view every time, then fills the three texts and shows the row only for app ads,
 * hiding the whole row otherwise. setTextColor, setTextSize and applyShadow restyle all four text
 * parts together.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 底部应用信息
 */
public class PrivacyInfoView extends LinearLayout {
    private TextView nameView;
    private TextView authorView;
    private TextView sizeView;
    /**
     * Protected so subclasses can reach the link view; it refers to the instance added last in
     * setBottomPrivacy.
     */
    protected PrivacyLinkView logoView;

    public PrivacyInfoView(Context context) {
        this(context, null);
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // setBottomPrivacy assigns logoView a new PrivacyLinkView, and that second instance is the
        // one added to the layout.
        logoView = new PrivacyLinkView(getContext());
        setBottomPrivacy(getContext());
    }

    private void setBottomPrivacy(Context context) {
        // Weight 1 lets the name take the width left over by the other children, while
        // setMaxEms(6) and the end ellipsis keep it short.
        LinearLayout.LayoutParams nameViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        nameView = new TextView(getContext());
        nameView.setTextColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{26492, 95, 69, 69, 69, 69, 69, 69})));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setMaxEms(6);
        nameView.setSingleLine();
        nameView.setLayoutParams(nameViewParams);
        addView(nameView);

        // First of three 1 x 8 dp dividers, each vertically centered with a 4 dp margin on either
        // side.
        View siteView1 = new View(context);

        LinearLayout.LayoutParams params1 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));

        params1.leftMargin = (DensityUtils.dip2px(context, 4));
        params1.rightMargin = (DensityUtils.dip2px(context, 4));
        params1.gravity = Gravity.CENTER_VERTICAL;
        siteView1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{46262, 149, 245, 245, 245, 245, 245, 245})));
        addView(siteView1, params1);


        authorView = new TextView(context);
        authorView.setTextColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{26492, 95, 69, 69, 69, 69, 69, 69})));
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Author and size carry no weight, so they stay at their text width, capped at 7 and 5
        // ems.
        authorView.setMaxEms(7);
        authorView.setSingleLine();
        addView(authorView);


        View siteView2 = new View(context);
        LinearLayout.LayoutParams params2 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        params2.leftMargin = DensityUtils.dip2px(context, 4);
        params2.rightMargin = DensityUtils.dip2px(context, 4);
        params2.gravity = Gravity.CENTER_VERTICAL;
        siteView2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{46262, 149, 245, 245, 245, 245, 245, 245})));
        addView(siteView2, params2);
        sizeView = new TextView(context);
        sizeView.setTextColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{26492, 95, 69, 69, 69, 69, 69, 69})));
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        sizeView.setMaxEms(5);
        sizeView.setSingleLine();
        addView(sizeView);

        // The last divider has only a left margin, so the link view sits right against it.
        View siteView = new View(context);
        LinearLayout.LayoutParams siteViewParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));

        siteViewParams.leftMargin = DensityUtils.dip2px(context, 4);
        siteViewParams.gravity = Gravity.CENTER_VERTICAL;

        siteView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{46262, 149, 245, 245, 245, 245, 245, 245})));
        addView(siteView, siteViewParams);

        // Uses the same text color as the other labels at size 9; the generated id gives the link
        // view an id of its own.
        logoView = new PrivacyLinkView(getContext());
        logoView.setTextColorAndSize(Color.parseColor(decrypt_string.decrypt(new int[]{26492, 95, 69, 69, 69, 69, 69, 69})), 9);
        logoView.setId(AdDataPreparer.generateViewId());
        addView(logoView);
    }


    /**
     * 设置文字阴影
     */
    public void applyShadow() {
        // Each shadow has a 1 dp blur radius, no horizontal offset and a 1 dp downward offset, in
        // the same color for all four parts.
        logoView.setShadow(DensityUtils.dip2px(getContext(), 1), 0, DensityUtils.dip2px(getContext(), 1), Color.parseColor(decrypt_string.decrypt(new int[]{35934, 125, 28, 109, 106, 26, 106, 26, 106, 26})));
        nameView.setShadowLayer(DensityUtils.dip2px(getContext(), 1), 0, DensityUtils.dip2px(getContext(), 1), Color.parseColor(decrypt_string.decrypt(new int[]{35934, 125, 28, 109, 106, 26, 106, 26, 106, 26})));
        authorView.setShadowLayer(DensityUtils.dip2px(getContext(), 1), 0, DensityUtils.dip2px(getContext(), 1), Color.parseColor(decrypt_string.decrypt(new int[]{35934, 125, 28, 109, 106, 26, 106, 26, 106, 26})));
        sizeView.setShadowLayer(DensityUtils.dip2px(getContext(), 1), 0, DensityUtils.dip2px(getContext(), 1), Color.parseColor(decrypt_string.decrypt(new int[]{35934, 125, 28, 109, 106, 26, 106, 26, 106, 26})));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTextColor(int color) {
        nameView.setTextColor(color);
        authorView.setTextColor(color);
        sizeView.setTextColor(color);
        // The link view has its own styling setters, so each method here forwards to them instead
        // of treating it as a TextView.
        logoView.setTextColor(color);
    }

    public void setTextSize(float size) {
        // Sizes are applied in dip to the three text views, while the link view receives the raw
        // number.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        logoView.setTextSize(size);
    }


    public PrivacyInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because params are set here, a parent that adds this view without params of its own
        // keeps the wrap-content size.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        init();
    }

    public void bindAppInfo(AdItem adItem, String negative) {
        // The link view receives the ad and the negative string even when the row is hidden below.
        logoView.setAdItem(adItem, negative);
        // Only ads that AdCheck.isAppAd accepts show the row, and getAppInfo is read only in this
        // branch.
        if (AdCheck.isAppAd(adItem)) {
            DownloadInfo appInfo = adItem.getAppInfo();
            setVisibility(VISIBLE);
            // Integer division of the app size by 1024, floored at 1: 500 gives 1, 2048 gives 2
            // and 3000 gives 2.
            int size = (int) (appInfo.getAppSize() / 1024);
            if (size <= 0)
                size = 1;

            sizeView.setText(size + decrypt_string.decrypt(new int[]{28035, 206}));
            nameView.setText(appInfo.getAppName());
            // The developer name follows a fixed prefix string.
            authorView.setText(decrypt_string.decrypt(new int[]{30875, 187, 205}) + appInfo.getDeveloper());

        } else {
            setVisibility(GONE);
        }


    }
}
