/*
 * A horizontal ad badge: a fixed-size icon followed by a text panel that shows an app name or
 * hides itself. Layout is built in the two-argument constructor after the three-argument one
 * installs a click handler, so every instance made through the first two constructors has both
 * behaviors. bindAd decides the text from the ad item, its install state and its bidding config,
 * and setDownloadListener supplies the receiver of clicks.
 */
package com.vivo.mobilead.unified.base.appinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.view.BaseAdView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ReportHelper;

public class AppInfoView extends BaseAdView implements S4View {
    private ViewGroup textContainer;
    private TextView textView;
    /**
     * Receives the clicks forwarded by the handler set in the three-argument constructor; while it
     * is null, clicks are ignored.
     */
    private AdWidgetClickListener downloadListener;
    private ImageView icon;
    private String encodedText1 = decrypt_string.decrypt((new int[] { 23154, 67 }));
    private String encodedText2 = decrypt_string.decrypt((new int[] { 47355, 201 }));
    private String encodedText3 = decrypt_string.decrypt((new int[] { 35453, 78 }));


    public AppInfoView(Context context) {
        this(context, null);
    }

    public void setDownloadListener(AdWidgetClickListener listener){
        downloadListener=listener;
    };

    /**
     * Only works on instances made with the one- or two-argument constructor, since only they
     * create the icon.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        icon.setScaleType(scaleType);
    }

    /**
     * The chained call runs first, so the click handler exists before any child view is added.
     */
    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        setOrientation(LinearLayout.HORIZONTAL);

        icon = new ImageView(context);
        icon.setBackground(new BitmapDrawable(context.getResources(), ImageUtils.loadBitmap(context,decrypt_string.decrypt((new int[] { 59472, 38, 57, 38, 63, 15, 61, 63, 52, 37, 60, 53, 15, 39, 53, 50, 15, 52, 63, 39, 62, 60, 63, 49, 52, 126, 32, 62, 55 })))));

        // The 60dp height matches the text panel's height, so icon and panel line up in the row.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DensityUtils.dip2px(context,52), DensityUtils.dip2px(context,60));
        addView(icon, layoutParams);

        FrameLayout frameLayout = new FrameLayout(context);
        // The 6dp right padding keeps the text off the right edge of the panel's background image.
        frameLayout.setPadding(0, 0, DensityUtils.dip2px(context, 6), 0);

        this.textContainer=frameLayout;
        this.textContainer.setBackground(new BitmapDrawable(context.getResources(), ImageUtils.loadBitmap(context,decrypt_string.decrypt((new int[] { 46972, 10, 21, 10, 19, 35, 17, 19, 24, 9, 16, 25, 35, 11, 25, 30, 35, 24, 19, 11, 18, 16, 19, 29, 24, 35, 14, 21, 27, 20, 8, 35, 30, 27, 82, 12, 18, 27 })))));
        LinearLayout.LayoutParams textLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 60));
        addView(this.textContainer, textLayoutParams);

        textView = new TextView(context);
        textView.setTextColor(ColorUtils.parseColor(decrypt_string.decrypt((new int[] { 24049, 210, 196, 178, 201, 192, 183, 183 }))));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // A 36dp width cap together with exactly two lines makes longer names wrap and keeps the
        // panel's size stable.
        textView.setMaxWidth(DensityUtils.dip2px(context, 36));
        textView.setLines(2);
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        textViewParams.gravity = Gravity.CENTER;
        frameLayout.addView(textView, textViewParams);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each click on the view passes the recorded down and up coordinates and the clicked view
        // into an AdModel before it is handed to the listener.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (downloadListener != null) {
                    AdModel adModel = AdModel.create(upX, upY, downX, downY, true, ((ClickConfig) null).url);
                    adModel = adModel.withView(v);
                    downloadListener.onAdWidgetClick(v, adModel);
                }
            }
        });
    }

    /**
     * Needs the children from the two-argument constructor, because every branch changes the text
     * views' visibility.
     */
    public void bindAd(AdItem adItem, Context context) {
        // 只在vivo手机上展示
        if (SystemUtils.isVivoPhone()) {
            if (adItem != null) {
                boolean installed = false;
                // Default label, kept unless a deep-link source title replaces it; if no app info
                // exists, it is also the package name checked below.
                String appName = decrypt_string.decrypt((new int[] { 2971 }));
                // Install status is only checked for ads that are neither quick-app (rpk) nor H5,
                // so installed stays false for those types.
                if (!adItem.isRpkAd() && !adItem.isH5Ad()) {
                    DownloadInfo detail = adItem.getAppInfo();
                    String pkgName = detail == null ? appName : detail.getPackageName();
                    installed = AppUtils.isAppInstalled(context, pkgName);
                }
                // For example, an uninstalled app ad whose bidding config counts as a deep link
                // shows the config's source title; if the app is installed, the default label
                // stays.
                if (!installed && !adItem.isRpkAd() && !adItem.isH5Ad() && !adItem.isAppointmentAd()) {
                    AdConfig conf = adItem.getBidding();
                    boolean isDeep = ReportHelper.isDeepLink(conf);
                    if (isDeep && conf != null) {
                        appName = conf.getSourceTitle();
                    }
                }
                // An empty or null name hides the whole panel rather than showing an empty box.
                if (!TextUtils.isEmpty(appName)) {
                    textView.setText(appName);
                    textContainer.setVisibility(VISIBLE);
                    textView.setVisibility(VISIBLE);
                } else {
                    textContainer.setVisibility(GONE);
                    textView.setVisibility(GONE);
                }
            } else {
                // A null ad item hides the text the same way as a non-vivo device.
                textContainer.setVisibility(GONE);
                textView.setVisibility(GONE);
            }
        } else {
            textContainer.setVisibility(GONE);
            textView.setVisibility(GONE);
        }
    }
}
