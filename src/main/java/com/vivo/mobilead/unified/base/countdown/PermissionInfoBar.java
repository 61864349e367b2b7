/*
 * Builds a single horizontal bar for an ad: a one-line description label followed by three
 * underlined link labels, separated by thin divider views. The children are created once, from the
 * constructor. setData stores the ad and source tag and hides the bar with GONE for an invalid ad;
 * otherwise it applies one fixed palette, sets the title width from isTransparent and binds the
 * app description. Each link click builds a PrivacyPolicyDialog at a tab index and attaches the
 * callback given to setPermissionDialogListener.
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

public class PermissionInfoBar extends LinearLayout {
    private AdItem adData;
    private String sourceTag;

    private View firstDivider;
    private View secondDivider;
    private TextView titleText;
    private TextView firstLink;

    private View thirdDivider;
    private TextView thirdLink;
    private TextView secondLink;
    /**
     * Callback attached to every dialog a link opens. It is read at click time, so it can be set
     * or replaced at any point before the click, and it stays null if never set.
     */
    private PrivacyPolicyDialog.DialogCallback permissionListener;

    public void setPermissionDialogListener(PrivacyPolicyDialog.DialogCallback listener) {
        this.permissionListener = listener;
    }

    public PermissionInfoBar(Context context) {
        this(context, null);
    }

    public PermissionInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the two-row bars, every child here shares one horizontal row.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initViews(context);
    }

    private void initViews(Context context) {
        titleText = new TextView(context);
        firstLink = new TextView(context);
        secondLink = new TextView(context);
        thirdLink = new TextView(context);

        titleText.setIncludeFontPadding(false);
        firstLink.setIncludeFontPadding(false);
        secondLink.setIncludeFontPadding(false);
        thirdLink.setIncludeFontPadding(false);
        titleText.setMaxLines(1);
        // Only the starting limit; each setData call resets it to 20 or 12.
        titleText.setMaxEms(20);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        firstLink.setPaintFlags(firstLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLink.setPaintFlags(secondLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLink.setPaintFlags(thirdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        firstLink.setText(decrypt_string.decrypt(new int[]{11451, 84984, 113387}));
        secondLink.setText(decrypt_string.decrypt(new int[]{27509, 130533, 70324}));
        thirdLink.setText(decrypt_string.decrypt(new int[]{11754, 90913, 86823}));

        firstDivider = new View(context);
        secondDivider = new View(context);
        thirdDivider = new View(context);

        // This single params object is reused for all three dividers, so each is 1dp wide and 10dp
        // tall with 5dp margins, and editing it would resize them all together.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtils.dip2px(context, 10f);
        layoutParams.width = DensityUtils.dip2px(context, 1f);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 5f);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 5f);
        // The row order is title, secondLink, firstLink, thirdLink. With the indices in
        // bindClickListeners, the links open tabs 0, 1 and 2 from left to right.
        addView(titleText);
        addView(firstDivider, layoutParams);
        addView(secondLink);
        addView(secondDivider, layoutParams);
        addView(firstLink);
        addView(thirdDivider, layoutParams);
        addView(thirdLink);

        bindClickListeners();
    }

    private void bindClickListeners() {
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
        // The ad and tag are already overwritten when an invalid ad hides the bar, so a later
        // click still uses them.
        if (!AdCheck.isValid(adData)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The same text and divider colors are applied whatever isTransparent is. Color.parseColor
        // throws IllegalArgumentException if a decrypted string is not a valid color.
        String textColor = decrypt_string.decrypt(new int[]{51998, 61, 38, 38, 38, 38, 38, 38});
        titleText.setTextColor(Color.parseColor(textColor));
        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{7080, 139, 155, 155, 152, 152, 152, 152, 152, 152});
        firstDivider.setBackgroundColor(Color.parseColor(dividerColor));
        secondDivider.setBackgroundColor(Color.parseColor(dividerColor));
        thirdDivider.setBackgroundColor(Color.parseColor(dividerColor));
        // Opaque mode cuts the title to 12 ems, and transparent mode restores 20.
        titleText.setMaxEms(isTransparent ? 20 : 12);
        bindText(adData, sourceTag);
    }

    private void bindText(AdItem adData, String sourceTag) {
        // show app data
        if (adData == null || adData.getAppInfo() == null) {
            return;
        }
        // The description, not the app name, goes into titleText. Any exception thrown while
        // reading or setting it is swallowed, which leaves the earlier text in place.
        try {
            DownloadInfo appInfo = adData.getAppInfo();
            titleText.setText(appInfo.getAppDesc());
        } catch (Exception ignore) {
        }
    }

    private void showDialog(int position) {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(AdRequestContext.getDialogContext(getContext()), adData, sourceTag);
        // The callback is attached before showAtTab is called; a null listener is passed through
        // as is.
        privacyPolicyDialog.setListener(permissionListener);
        if (!privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.showAtTab(position);
        }
    }
}
