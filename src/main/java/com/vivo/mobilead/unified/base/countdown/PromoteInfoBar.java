/*
 * Lays out one horizontal row with the developer, app name and version, then three links, with a
 * thin divider between each pair of neighbours. bindAd stores the ad and extra info, hides the row
 * when AdCheck rejects the ad, and otherwise applies a light or dark color set and fills the text
 * from the ad's DownloadInfo. Each link opens a PrivacyPolicyDialog at tab 0, 1 or 2. The
 * apply*Layout and applySingleLine methods only change width and line limits, and need nothing
 * bound first.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.DensityUtils;

public class PromoteInfoBar extends LinearLayout {
    private TextView developerText;
    private TextView appNameText;
    private TextView versionText;
    /**
     * Opens dialog tab 1. firstTabLink and thirdTabLink open tabs 0 and 2, and the row shows the
     * three links in the order first, second, third.
     */
    private TextView secondTabLink;
    private TextView firstTabLink;
    private TextView thirdTabLink;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    /**
     * Chooses which prefix goes before the version name. It is read only in bindAppInfo, so
     * setting it after the constructor chain has run initView still takes effect at bind time.
     */
    private boolean altPrefix;
    /**
     * One object shared by all five dividers, so changing its margins changes the margins of every
     * divider.
     */
    private LinearLayout.LayoutParams dividerParams;
    /**
     * Saved by bindAd and handed to the dialog. A link clicked before bindAd passes null.
     */
    private AdItem adItem;
    private String extraInfo;



    /**
     * Narrow preset: app name up to 6 ems, developer up to 4 ems, and the version capped at 27dp
     * and 9 ems, on a single line ending in an ellipsis.
     */
    public void applyNarrowLayout() {
        this.appNameText.setMaxEms(6);
        this.developerText.setMaxEms(4);
        this.versionText.setMaxWidth(DensityUtils.dip2px(getContext(), 27.0f));
        this.versionText.setMaxEms(9);
        this.versionText.setEllipsize(TextUtils.TruncateAt.END);
        this.versionText.setSingleLine();
    }

    /**
     * Same version limits as the narrow preset, but allows 12 ems for the app name and 15 for the
     * developer.
     */
    public void applyWideLayout() {
        this.appNameText.setMaxEms(12);
        this.developerText.setMaxEms(15);
        this.versionText.setMaxWidth(DensityUtils.dip2px(getContext(), 27.0f));
        this.versionText.setMaxEms(9);
        this.versionText.setEllipsize(TextUtils.TruncateAt.END);
        this.versionText.setSingleLine();
    }

    /**
     * Caps the version at 52dp, but leaves its maxEms as an earlier preset or applySingleLine set
     * it.
     */
    public void applyMediumLayout() {
        this.appNameText.setMaxEms(8);
        this.developerText.setMaxEms(4);
        this.versionText.setMaxWidth(DensityUtils.dip2px(getContext(), 52.0f));
        this.versionText.setEllipsize(TextUtils.TruncateAt.END);
        this.versionText.setSingleLine();
    }

    /**
     * Gives the developer the most room here, at 12 ems, and the app name 6 ems; the version
     * treatment matches the medium preset.
     */
    public void applyRoomyLayout() {
        this.appNameText.setMaxEms(6);
        this.developerText.setMaxEms(12);
        this.versionText.setMaxWidth(DensityUtils.dip2px(getContext(), 52.0f));
        this.versionText.setEllipsize(TextUtils.TruncateAt.END);
        this.versionText.setSingleLine();
    }


    /**
     * Initial limits are one line each, with 5 ems for the developer and 10 ems for the app name.
     * The version has no width limit until a preset is applied. All six texts use 9dip.
     */
    private void initView(Context context) {
        this.developerText = new TextView(context);
        this.appNameText = new TextView(context);
        this.versionText = new TextView(context);
        this.secondTabLink = new TextView(context);
        this.firstTabLink = new TextView(context);
        this.thirdTabLink = new TextView(context);
        this.developerText.setIncludeFontPadding(false);
        this.appNameText.setIncludeFontPadding(false);
        this.versionText.setIncludeFontPadding(false);
        this.secondTabLink.setIncludeFontPadding(false);
        this.firstTabLink.setIncludeFontPadding(false);
        this.thirdTabLink.setIncludeFontPadding(false);
        this.developerText.setMaxLines(1);
        this.developerText.setMaxEms(5);
        this.developerText.setEllipsize(TextUtils.TruncateAt.END);
        this.appNameText.setMaxLines(1);
        this.appNameText.setMaxEms(10);
        this.appNameText.setEllipsize(TextUtils.TruncateAt.END);
        this.developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        this.appNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        this.versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        this.secondTabLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        this.firstTabLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        this.thirdTabLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        // Adds the underline paint flag while keeping the existing flags.
        this.secondTabLink.setPaintFlags(this.secondTabLink.getPaintFlags() | 8);
        this.firstTabLink.setPaintFlags(this.firstTabLink.getPaintFlags() | 8);
        this.thirdTabLink.setPaintFlags(this.thirdTabLink.getPaintFlags() | 8);
        this.secondTabLink.setText(decrypt_string.decrypt(new int[]{50392, 107419, 86664}));
        this.firstTabLink.setText(decrypt_string.decrypt(new int[]{45728, 74800, 117601}));
        this.thirdTabLink.setText(decrypt_string.decrypt(new int[]{35249, 116602, 128892}));
        this.divider1 = new View(context);
        this.divider2 = new View(context);
        this.divider3 = new View(context);
        this.divider4 = new View(context);
        this.divider5 = new View(context);
        // Each divider is a 1dp by 10dp bar with 5dp margins on both sides.
        this.dividerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.dividerParams.height = DensityUtils.dip2px(context, 10.0f);
        this.dividerParams.width = DensityUtils.dip2px(context, 1.0f);
        this.dividerParams.leftMargin = DensityUtils.dip2px(context, 5.0f);
        this.dividerParams.rightMargin = DensityUtils.dip2px(context, 5.0f);
        // The order of addView calls sets the on-screen order: developer, name, version, then the
        // three links, each pair split by a divider.
        addView(this.developerText);
        addView(this.divider1, this.dividerParams);
        addView(this.appNameText);
        addView(this.divider2, this.dividerParams);
        addView(this.versionText);
        addView(this.divider3, this.dividerParams);
        addView(this.firstTabLink);
        addView(this.divider4, this.dividerParams);
        addView(this.secondTabLink);
        addView(this.divider5, this.dividerParams);
        addView(this.thirdTabLink);
        setupListeners();
    }


    public PromoteInfoBar(Context context) {
        this(context, null);
    }

    /**
     * altPrefix is set after initView has already run, which is harmless because the value is only
     * used when binding.
     */
    public PromoteInfoBar(Context context, boolean altPrefix) {
        this(context);
        this.altPrefix = altPrefix;
    }

    public PromoteInfoBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here, so all child views exist before any public method can touch
     * them.
     */
    public PromoteInfoBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void setupListeners() {
        this.secondTabLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showLinkDialog(1);
            }
        });
        this.firstTabLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showLinkDialog(0);
            }
        });
        this.thirdTabLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showLinkDialog(2);
            }
        });
    }

    /**
     * Gives all six texts one color and all five dividers another, then binds the text. It applies
     * the colors even when the ad has no app info.
     */
    private void applyLightStyle(AdItem adModel, String extraInfo) {
        this.developerText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52530,17,10,10,10,10,10,10})));
        this.appNameText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52530,17,10,10,10,10,10,10})));
        this.versionText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52530,17,10,10,10,10,10,10})));
        this.secondTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52530,17,10,10,10,10,10,10})));
        this.firstTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52530,17,10,10,10,10,10,10})));
        this.thirdTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52530,17,10,10,10,10,10,10})));
        this.divider1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47396,7,23,23,20,20,20,20,20,20})));
        this.divider2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47396,7,23,23,20,20,20,20,20,20})));
        this.divider3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47396,7,23,23,20,20,20,20,20,20})));
        this.divider4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47396,7,23,23,20,20,20,20,20,20})));
        this.divider5.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47396,7,23,23,20,20,20,20,20,20})));
        bindAppInfo(adModel, extraInfo);
    }

    /**
     * Narrows the divider margins to 4dp and applies its own color pair before binding. Unlike
     * bindAd, it skips AdCheck and does not store the ad, so the links keep whatever ad the last
     * bindAd call saved.
     */
    public void applyCompactStyle(AdItem adModel, String extraInfo) {
        this.dividerParams.leftMargin = DensityUtils.dip2px(getContext(), 4.0f);
        this.dividerParams.rightMargin = DensityUtils.dip2px(getContext(), 4.0f);
        this.developerText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11785,42,48,48,48,48,48,48})));
        this.appNameText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11785,42,48,48,48,48,48,48})));
        this.versionText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11785,42,48,48,48,48,48,48})));
        this.secondTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11785,42,48,48,48,48,48,48})));
        this.firstTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11785,42,48,48,48,48,48,48})));
        this.thirdTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11785,42,48,48,48,48,48,48})));
        this.divider1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16354,193,209,209,219,219,219,219,219,219})));
        this.divider2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16354,193,209,209,219,219,219,219,219,219})));
        this.divider3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16354,193,209,209,219,219,219,219,219,219})));
        this.divider4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16354,193,209,209,219,219,219,219,219,219})));
        this.divider5.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16354,193,209,209,219,219,219,219,219,219})));
        bindAppInfo(adModel, extraInfo);
    }

    private void applyDarkStyle(AdItem adModel, String extraInfo) {
        // Without app info nothing changes here, so earlier colors and text stay in place.
        if (adModel != null && adModel.getAppInfo() != null) {
            this.developerText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1902,77,88,94,40,40,40,40,40,40})));
            this.appNameText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1902,77,88,94,40,40,40,40,40,40})));
            this.versionText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1902,77,88,94,40,40,40,40,40,40})));
            this.secondTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1902,77,88,94,40,40,40,40,40,40})));
            this.firstTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1902,77,88,94,40,40,40,40,40,40})));
            this.thirdTabLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1902,77,88,94,40,40,40,40,40,40})));
            this.divider1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10013,62,46,45,91,91,91,91,91,91})));
            this.divider2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10013,62,46,45,91,91,91,91,91,91})));
            this.divider3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10013,62,46,45,91,91,91,91,91,91})));
            this.divider4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10013,62,46,45,91,91,91,91,91,91})));
            this.divider5.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10013,62,46,45,91,91,91,91,91,91})));
            bindAppInfo(adModel, extraInfo);
        }
    }

    /**
     * The ad and extra info are stored even when the ad fails AdCheck, so later link clicks still
     * pass them to the dialog.
     */
    public void bindAd(AdItem adModel, boolean light, String extraInfo) {
        this.adItem = adModel;
        this.extraInfo = extraInfo;
        if (AdCheck.isValid(adModel)){
            if ( light) {
                applyLightStyle(adModel, extraInfo);
            } else {
                applyDarkStyle(adModel, extraInfo);
            }
        }else {
            // Only hides the row. The text and colors from any earlier bind stay as they were.
            setVisibility(GONE);
        }
    }

    /**
     * Version text is the chosen prefix followed by the version name. An exception stops the
     * remaining setText calls and is ignored, leaving those views with their earlier text.
     */
    private void bindAppInfo(AdItem adModel, String extraInfo) {
        if (adModel != null) {
            if (adModel.getAppInfo() != null) {
                try {
                    DownloadInfo appInfo = adModel.getAppInfo();
                    this.developerText.setText(appInfo.getDeveloper());
                    this.appNameText.setText(appInfo.getAppName());
                    TextView textView = this.versionText;
                    StringBuilder stringBuilder = new StringBuilder();
                    String prefix = this.altPrefix ? decrypt_string.decrypt(new int[]{38227,124699,127615}) : decrypt_string.decrypt(new int[]{54570,124});
                    textView.setText(stringBuilder.append(prefix).append(appInfo.getVersionName()).toString());

                } catch (Exception e) {
                }
            }
        }
    }

    private void showLinkDialog(int position) {
        // Builds a new dialog on each click, using the context from
        // AdRequestContext.getDialogContext and the last ad and extra info that bindAd stored.
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(AdRequestContext.getDialogContext(getContext()), this.adItem, this.extraInfo);
        if (!privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.showAtTab(position);
        }
    }

    /**
     * Caps the developer at 5 ems, the app name at 9 and the version at 5, each on a single line
     * ending in an ellipsis, with no pixel cap on the version.
     */
    public void applySingleLine() {
        this.developerText.setSingleLine();
        this.developerText.setMaxEms(5);
        this.developerText.setEllipsize(TextUtils.TruncateAt.END);
        this.appNameText.setSingleLine();
        this.appNameText.setMaxEms(9);
        this.appNameText.setEllipsize(TextUtils.TruncateAt.END);
        this.versionText.setMaxEms(5);
        this.versionText.setEllipsize(TextUtils.TruncateAt.END);
        this.versionText.setSingleLine();
    }
}
