/*
 * Builds one set of overlay views: a white full-size background, an AdWebView, a tag view at the
 * top left and a skip button at the top right. Callers add them to and remove them from a
 * RelativeLayout they supply. All four views are created once in the constructor and reused.
 * loadH5Page, setFrom and setWebCallback configure the web view, and attachToLayout adds any
 * missing view and calls startLoad when the web view is newly added. The pause, resume and destroy
 * methods pass lifecycle calls on to the web view.
 */
package com.vivo.mobilead.unified.base.interstitial.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.RoundProgressView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

public class AdOverlayView {

    private View background;
    private AdWebView webView;
    private TextView skipButton;
    /**
     * Decoded once per instance and used only as the skip button label.
     */
    private String skipText = decrypt_string.decrypt(new int[]{49370, 102825, 87351});
    private RoundProgressView tagView;

    public AdOverlayView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        RelativeLayout.LayoutParams lpCommon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        background = new View(context);
        background.setBackgroundColor(Color.WHITE);
        background.setLayoutParams(lpCommon);

        RelativeLayout.LayoutParams lpCommon_matchp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new AdWebView(context);
        webView.setLayoutParams(lpCommon_matchp);

        skipButton = new TextView(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The fill and stroke strings are parsed by Color.parseColor, which throws
        // IllegalArgumentException for unrecognized formats. The same two strings also style the
        // tag view background.
        String fillColor = decrypt_string.decrypt(new int[]{12314, 57, 34, 42, 41, 41, 41, 41, 41, 41});
        drawable.setColor(Color.parseColor(fillColor));
        String strokeColor = decrypt_string.decrypt(new int[]{23979, 136, 147, 155, 237, 237, 237, 237, 237, 237});
        drawable.setStroke(1, Color.parseColor(strokeColor));
        drawable.setCornerRadius(DensityUtils.dip2px(context, 12.67f));
        skipButton.setText(skipText);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{61872, 147, 246, 246, 246, 246, 246, 246})));
        skipButton.setBackground(drawable);
        int btnWidth = DensityUtils.dip2px(context, 54.67f);
        int btnHeight = DensityUtils.dip2px(context, 25.33f);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An orientation value of 1 gives a 20dp right margin, and any other value gives 24.66dp.
        // The top margin is the same in both cases.
        if (DensityUtils.getOrientation(context) == 1) {
            params.rightMargin = DensityUtils.dip2px(context, 20);
        } else {
            params.rightMargin = DensityUtils.dip2px(context, 24.66f);
        }
        params.topMargin = DensityUtils.dip2px(context, 19.33f);
        skipButton.setLayoutParams(params);

        tagView = new RoundProgressView(context);
        GradientDrawable tags = new GradientDrawable();
        tags.setShape(GradientDrawable.RECTANGLE);
        tags.setColor(Color.parseColor(fillColor));
        tags.setStroke(1, Color.parseColor(strokeColor));
        tags.setCornerRadius(DensityUtils.dip2px(context, 3));
        tagView.setBackground(tags);
        tagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.leftMargin = DensityUtils.dip2px(context, 20);
        params1.topMargin = DensityUtils.dip2px(context, 25);
        tagView.setLayoutParams(params1);
    }

    /**
     * indexOfChild returns -1 for a view that is not a direct child, so this is true only for a
     * non-null layout that holds the web view itself.
     */
    public boolean isWebViewAttached(RelativeLayout layout) {
        if (layout == null) {
            return false;
        }
        if (webView != null &&
                layout.indexOfChild(webView) >= 0) {
            return true;
        }
        return false;
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.pause();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.resume();
        }
    }

    /**
     * Smart H5 mode is enabled before the ad and URL are bound. Loading itself is started by
     * startLoad in attachToLayout.
     */
    public void loadH5Page(AdItem item, String url, final BackUrlInfo backUrlInfo, int autoClick, int reportType) {
        webView.setSmartH5(true);
        webView.bindAd(item, url, backUrlInfo, autoClick, reportType);
    }

    public void setFrom(int ad) {
        if (webView != null) {
            webView.setFrom(ad);
        }
    }

    public void attachToLayout(RelativeLayout overlayLayout, boolean showSkip) {
        if (overlayLayout == null) {
            return;
        }
        // Each add is guarded, so repeated calls never duplicate children. The add order sets the
        // stacking: background at the bottom, then web view and tag, with the skip button on top
        // when shown.
        if (overlayLayout.indexOfChild(background) < 0) {
            overlayLayout.addView(background);
        }
        if (overlayLayout.indexOfChild(webView) < 0) {
            overlayLayout.addView(webView);
            // The preload flag is reset and loading starts only when the web view is newly added.
            // Re-attaching to the same layout does not reload it, but attaching after
            // detachFromLayout does.
            webView.setPreloadFlag(0);
            webView.startLoad();
        }
        if (overlayLayout.indexOfChild(tagView) < 0) {
            overlayLayout.addView(tagView);
        }
        // Each call applies showSkip afresh: true adds the button if absent, and false removes it
        // if present.
        if (showSkip) {
            if (overlayLayout.indexOfChild(skipButton) < 0) {
                overlayLayout.addView(skipButton);
            }
        } else {
            if (overlayLayout.indexOfChild(skipButton) >= 0) {
                overlayLayout.removeView(skipButton);
            }
        }
    }

    public void detachFromLayout(RelativeLayout overlayLayout) {
        if (overlayLayout == null) {
            return;
        }
        // ViewGroup.removeView does nothing for a view that is not a child, so no checks are
        // needed. The web view is only removed here, not destroyed.
        overlayLayout.removeView(background);
        overlayLayout.removeView(webView);
        overlayLayout.removeView(tagView);
        overlayLayout.removeView(skipButton);
    }

    public void setWebCallback(WebCallback webCallback) {
        webView.setWebCallback(webCallback);
    }

    /**
     * The ad icon string is used as a DiskCache key to fetch a bitmap, while the tag icon and text
     * go through unchanged.
     */
    public void reportTag(String adIcon, String tagIcon, String tagText) {
        if (tagView != null) {
            tagView.setContent(DiskCache.getInstance().getBitmap(adIcon), tagIcon, tagText);
        }
    }

    public void setSkipClickListener(View.OnClickListener onClickListener) {
        if (skipButton != null) {
            skipButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only destroys the web view. It stays a child of any layout it was added to until
     * detachFromLayout removes it.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
