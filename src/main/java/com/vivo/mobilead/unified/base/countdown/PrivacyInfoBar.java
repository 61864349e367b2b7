/*
 * Builds a two-row info bar for an ad, stacked vertically. The top row shows the app's name,
 * description and price, split by divider views, and the bottom row holds three underlined link
 * labels. Widths capped in dp keep the name and price within 64dp and the description within
 * 136dp, with an ellipsis on overflow. setData stores the ad and source tag and makes the bar
 * INVISIBLE for an invalid ad; otherwise it applies the dark or light palette chosen by
 * isTransparent, then binds the text. Link clicks open a PrivacyPolicyDialog at a tab index, with
 * the callback given to setDialogListener.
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

public class PrivacyInfoBar extends LinearLayout {
    private AdItem adData;
    private String sourceTag;
    private TextView descText;
    private TextView firstLink;
    private View firstDivider;

    private View fourthDivider;
    /**
     * Callback handed to each dialog at click time. It stays null until setDialogListener is
     * called, and replacing it affects only later clicks.
     */
    private PrivacyPolicyDialog.DialogCallback dialogListener;
    private TextView priceText;
    private View secondDivider;
    private View thirdDivider;
    private TextView thirdLink;
    private TextView titleText;
    private TextView secondLink;

    public void setDialogListener(PrivacyPolicyDialog.DialogCallback listener) {
        this.dialogListener = listener;
    }

    public PrivacyInfoBar(Context context) {
        this(context, null);
    }

    public PrivacyInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path reaches initViews, so the whole child tree exists before setData can
     * be called.
     */
    public PrivacyInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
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

        titleText.setIncludeFontPadding(false);
        descText.setIncludeFontPadding(false);
        priceText.setIncludeFontPadding(false);
        // The price is capped at 64dp and forced onto one line with an end ellipsis, so a long
        // price string cannot widen the top row.
        priceText.setMaxWidth(DensityUtils.dip2px(context, 64f));
        priceText.setEllipsize(TextUtils.TruncateAt.END);
        priceText.setSingleLine();

        firstLink.setIncludeFontPadding(false);
        secondLink.setIncludeFontPadding(false);
        thirdLink.setIncludeFontPadding(false);

        titleText.setMaxLines(1);
        // Title and description are capped by width in dp rather than by ems. With 64 + 136 + 64
        // dp of labels plus two dividers of 1dp each with 5dp margins (11dp each), the top row's
        // content is at most about 286dp wide.
        titleText.setMaxWidth(DensityUtils.dip2px(context, 64f));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setMaxLines(1);
        descText.setMaxWidth(DensityUtils.dip2px(context, 136f));
        descText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        firstLink.setPaintFlags(firstLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLink.setPaintFlags(secondLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLink.setPaintFlags(thirdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        firstLink.setText(decrypt_string.decrypt(new int[]{20092, 76095, 120876}));
        secondLink.setText(decrypt_string.decrypt(new int[]{53035, 88507, 112362}));
        thirdLink.setText(decrypt_string.decrypt(new int[]{43647, 124084, 119986}));

        firstDivider = new View(context);
        secondDivider = new View(context);
        thirdDivider = new View(context);
        fourthDivider = new View(context);

        LayoutParams dividerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_VERTICAL centers each 10dp divider against the text beside it. This is one shared
        // params instance for all four dividers.
        dividerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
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

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setOrientation(HORIZONTAL);
        // Ordered secondLink, firstLink, thirdLink, so with the indices wired below the links open
        // tabs 0, 1 and 2 from left to right.
        bottomLayout.addView(secondLink);
        bottomLayout.addView(thirdDivider, dividerLayoutParams);
        bottomLayout.addView(firstLink);
        bottomLayout.addView(fourthDivider, dividerLayoutParams);
        bottomLayout.addView(thirdLink);
        LayoutParams bottomlayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5dp gap separates the link row from the info row.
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
        // INVISIBLE, unlike GONE, keeps the bar's measured space, so the surrounding layout keeps
        // its size when an invalid ad arrives. adData and sourceTag have already been replaced at
        // this point.
        if (!AdCheck.isValid(adData)) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        // Both palettes bind the same text; only the colors differ between the two branches.
        if (isTransparent) {
            applyDarkTheme(adData, sourceTag);
        } else {
            applyLightTheme(adData, sourceTag);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException if a decrypted string is not a valid color,
     * which would abort setData before any text is bound.
     */
    private void applyDarkTheme(AdItem adData, String sourceTag) {
        String textColor = decrypt_string.decrypt(new int[]{23451, 184, 163, 163, 163, 163, 163, 163});
        titleText.setTextColor(Color.parseColor(textColor));
        descText.setTextColor(Color.parseColor(textColor));
        priceText.setTextColor(Color.parseColor(textColor));
        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{56015, 236, 252, 252, 255, 255, 255, 255, 255, 255});
        firstDivider.setBackgroundColor(Color.parseColor(dividerColor));
        secondDivider.setBackgroundColor(Color.parseColor(dividerColor));
        thirdDivider.setBackgroundColor(Color.parseColor(dividerColor));
        fourthDivider.setBackgroundColor(Color.parseColor(dividerColor));
        bindText(adData, sourceTag);
    }

    /**
     * Sets the same labels and dividers as applyDarkTheme, so switching modes on a later setData
     * replaces every color.
     */
    private void applyLightTheme(AdItem adData, String sourceTag) {
        String textColor = decrypt_string.decrypt(new int[]{7713, 2, 23, 17, 103, 103, 103, 103, 103, 103});
        titleText.setTextColor(Color.parseColor(textColor));
        descText.setTextColor(Color.parseColor(textColor));
        priceText.setTextColor(Color.parseColor(textColor));
        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{63038, 29, 13, 14, 120, 120, 120, 120, 120, 120});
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
        // The decrypted prefix is joined with + to getPrice(), so the price is turned into text by
        // string concatenation; the 64dp cap above then ellipsizes long results.
        priceText.setText(decrypt_string.decrypt(new int[]{12387, 53}) + appInfo.getPrice());
    }

    private void showDialog(int position) {
        // Each click builds a new dialog and attaches the current callback to it, so the callback
        // in place at click time is the one used.
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(AdRequestContext.getDialogContext(getContext()), adData, sourceTag);
        privacyPolicyDialog.setListener(dialogListener);
        if (!privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.showAtTab(position);
        }
    }
}
