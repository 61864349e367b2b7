/*
 * Builds a two-row info bar for an ad, stacked vertically. The top row shows the app's name,
 * description and price, separated by thin divider views, and the bottom row holds three
 * underlined link labels. initViews creates and arranges every child once, from the constructor,
 * so setData only recolors the children and fills in their text. setData stores the ad and source
 * tag and hides the bar with GONE when AdCheck rejects the ad; otherwise it picks the dark or
 * light palette from isTransparent, then binds the app text. Clicking a link opens a new
 * PrivacyPolicyDialog at a tab index, using the adData and sourceTag that setData last stored.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.DensityUtils;

public class AdInfoBar extends LinearLayout {
    /**
     * Last ad passed to setData. It is kept even when it fails validation, and showDialog hands it
     * to the dialog, so a click before any setData call passes null.
     */
    private AdItem adData;
    /**
     * Source tag from the last setData call, forwarded to the dialog in showDialog.
     */
    private String sourceTag;
    private TextView descText;
    private TextView firstLink;
    private View firstDivider;

    private View fourthDivider;
    private TextView priceText;
    private View secondDivider;
    private View thirdDivider;
    private TextView thirdLink;
    private TextView titleText;
    private TextView secondLink;

    public AdInfoBar(Context context) {
        this(context, null);
    }

    public AdInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the children are built once per instance, whether the
     * view is inflated from XML or created in code.
     */
    public AdInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initViews(context);
    }

    private void initViews(Context context) {
        titleText = new TextView(context);
        descText = new TextView(context);
        priceText = new TextView(context);
        firstLink = new TextView(context);
        secondLink = new TextView(context);
        thirdLink = new TextView(context);

        // Turning off font padding removes the extra space above and below the glyphs, keeping
        // each 9dp line close to its text height.
        titleText.setIncludeFontPadding(false);
        descText.setIncludeFontPadding(false);
        priceText.setIncludeFontPadding(false);
        firstLink.setIncludeFontPadding(false);
        secondLink.setIncludeFontPadding(false);
        thirdLink.setIncludeFontPadding(false);

        titleText.setMaxLines(1);
        //设置最大字数5个，且如果超出，内容会出现...
        titleText.setMaxEms(5);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setMaxLines(1);
        //设置最大字数10个，且如果超出，内容会出现...
        descText.setMaxEms(10);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        // Sizes in dip scale with screen density but not with the user's font-size setting, unlike
        // sp units.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // OR-ing the underline flag into the current paint flags keeps the flags the TextView
        // already has instead of replacing them.
        firstLink.setPaintFlags(firstLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLink.setPaintFlags(secondLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLink.setPaintFlags(thirdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The three link labels come from decrypt_string.decrypt and are set only here; setData
        // never changes them.
        firstLink.setText(decrypt_string.decrypt(new int[]{47865, 122298, 76969}));
        secondLink.setText(decrypt_string.decrypt(new int[]{24098, 116914, 75747}));
        thirdLink.setText(decrypt_string.decrypt(new int[]{53962, 105473, 109575}));

        firstDivider = new View(context);
        secondDivider = new View(context);
        thirdDivider = new View(context);
        fourthDivider = new View(context);

        // One LayoutParams instance is shared by all four dividers, making each a 1dp by 10dp bar
        // with 5dp on both sides. Changing it later would affect every divider at once.
        LayoutParams dividerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerLayoutParams.height = DensityUtils.dip2px(context, 10f);
        dividerLayoutParams.width = DensityUtils.dip2px(context, 1f);
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 5f);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, 5f);

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setGravity(Gravity.CENTER);
        topLayout.setOrientation(HORIZONTAL);
        topLayout.addView(titleText);
        topLayout.addView(firstDivider, dividerLayoutParams);
        topLayout.addView(descText);
        topLayout.addView(secondDivider, dividerLayoutParams);
        topLayout.addView(priceText);
        addView(topLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The bottom row is ordered secondLink, firstLink, thirdLink. With the tab indices wired
        // below, the links open tabs 0, 1 and 2 from left to right.
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setOrientation(HORIZONTAL);
        bottomLayout.addView(secondLink);
        bottomLayout.addView(thirdDivider, dividerLayoutParams);
        bottomLayout.addView(firstLink);
        bottomLayout.addView(fourthDivider, dividerLayoutParams);
        bottomLayout.addView(thirdLink);
        LayoutParams bottomlayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dp top margin separates the link row from the app-info row.
        bottomlayoutParams.topMargin = DensityUtils.dip2px(context, 5f);
        addView(bottomLayout, bottomlayoutParams);

        // each link opens the dialog at its own tab
        firstLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });
        secondLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });
        thirdLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(2);
            }
        });
    }

    public void setData(AdItem adData, boolean isTransparent, String sourceTag) {
        this.adData = adData;
        this.sourceTag = sourceTag;
        // adData and sourceTag are stored before this check, so an invalid ad still replaces the
        // previous one for later link clicks. GONE removes the bar from layout entirely, leaving
        // no blank gap.
        if (!AdCheck.isValid(adData)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Both branches bind the same text; they differ only in the text and divider colors.
        if (isTransparent) {
            applyDarkTheme(adData, sourceTag);
        } else {
            applyLightTheme(adData, sourceTag);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException when a decrypted string is not a valid
     * color, so every color string here must decode to a form it accepts.
     */
    private void applyDarkTheme(AdItem adData, String sourceTag) {
        String textColor = decrypt_string.decrypt(new int[]{2091, 8, 19, 19, 19, 19, 19, 19});
        titleText.setTextColor(Color.parseColor(textColor));
        descText.setTextColor(Color.parseColor(textColor));
        priceText.setTextColor(Color.parseColor(textColor));
        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{38263, 84, 68, 68, 71, 71, 71, 71, 71, 71});
        firstDivider.setBackgroundColor(Color.parseColor(dividerColor));
        secondDivider.setBackgroundColor(Color.parseColor(dividerColor));
        thirdDivider.setBackgroundColor(Color.parseColor(dividerColor));
        fourthDivider.setBackgroundColor(Color.parseColor(dividerColor));

        bindText(adData, sourceTag);
    }

    /**
     * Recolors the same labels and dividers as applyDarkTheme, so a later setData with the other
     * mode fully overwrites the earlier colors.
     */
    private void applyLightTheme(AdItem adData, String sourceTag) {
        String textColor = decrypt_string.decrypt(new int[]{64612, 71, 82, 84, 34, 34, 34, 34, 34, 34});
        titleText.setTextColor(Color.parseColor(textColor));
        descText.setTextColor(Color.parseColor(textColor));
        priceText.setTextColor(Color.parseColor(textColor));
        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{52257, 2, 18, 17, 103, 103, 103, 103, 103, 103});
        firstDivider.setBackgroundColor(Color.parseColor(dividerColor));
        secondDivider.setBackgroundColor(Color.parseColor(dividerColor));
        thirdDivider.setBackgroundColor(Color.parseColor(dividerColor));
        fourthDivider.setBackgroundColor(Color.parseColor(dividerColor));
        bindText(adData, sourceTag);
    }

    private void bindText(AdItem adData, String sourceTag) {
        // show app data
        if (adData == null || adData.getAppInfo() == null) {
            return;
        }
        DownloadInfo appInfo = adData.getAppInfo();
        titleText.setText(appInfo.getAppName());
        descText.setText(appInfo.getAppDesc());
        // The price label is a decrypted prefix joined with + to getPrice(), so whatever getPrice
        // returns is turned into text by string concatenation.
        priceText.setText(decrypt_string.decrypt(new int[]{56847, 89}) + appInfo.getPrice());
    }

    private void showDialog(int position) {
        // Each click builds a new dialog from AdRequestContext.getDialogContext and the stored ad
        // and source tag. It then shows the dialog at the requested tab when the dialog reports it
        // is not already showing.
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(AdRequestContext.getDialogContext(getContext()), adData, sourceTag);
        if (!privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.showAtTab(position);
        }
    }
}
