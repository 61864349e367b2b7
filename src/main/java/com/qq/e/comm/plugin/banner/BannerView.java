/*
 * Builds a rounded, horizontal banner with a one-line title over a fixed label and a close button
 * on the right. It hands every lifecycle decision to a CountdownDestroyer presenter. The view
 * starts GONE and refuses to become VISIBLE until the presenter calls onShown, which the presenter
 * does only after it accepts a loaded ad. Visibility changes of the view and of its window are
 * passed to the presenter as start, pause or resume signals. The presenter in turn drives the
 * title text through setTitle and removes the view through destroy.
 */
package com.qq.e.comm.plugin.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.WebViewRecycler;

public class BannerView extends LinearLayout implements BannerListener {

    private static final String TAG = "d";
    /**
     * Assigned last in the constructor, so it is still null while the constructor's own
     * setVisibility call runs.
     */
    private final BannerPresenter presenter;
    private TextView titleView;
    /**
     * Set only by onShown; until then setVisibility drops every request for VISIBLE.
     */
    private boolean shown;

    public BannerView(Context context) {
        super(context);
        // This runs before presenter is assigned. GONE passes the shown check, and the null check
        // in setVisibility then skips the presenter.
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the banner body only logs; closing is handled by the close button's
                // own listener.
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{20268, 67, 66, 111, 64, 69, 79, 71}));
            }
        });
        // Set background
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // The radius is converted from 20 dp so the rounding looks the same across screen
        // densities.
        backgroundDrawable.setCornerRadius(DensityUtil2.dpToPx(context, 20));
        backgroundDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{7747, 96, 122, 2, 115, 115, 115, 115, 115, 115})));
        setBackgroundDrawable(backgroundDrawable);
        // Add layout
        buildLayout();
        // Content is added before the close button, so in this horizontal layout the weighted
        // column sits on the left and the button at the right edge.
        addCloseButton();
        presenter = new CountdownDestroyer(this);
    }

    private void addCloseButton() {
        TextView closeButton = new TextView(getContext());
        closeButton.setText(decrypt_string.decrypt(new int[]{60293, 107912, 106157, 107779}));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text follows the user's font scale; gravity
        // 17 is Gravity.CENTER.
        closeButton.setTextSize(2, 12.0f);
        closeButton.setGravity(17);
        closeButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1861, 102, 6, 6, 3, 3, 3, 3, 3, 3})));

        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setStroke(1, Color.parseColor(decrypt_string.decrypt(new int[]{48423, 4, 31, 23, 97, 97, 97, 97, 97, 97})));
        buttonDrawable.setCornerRadius(DensityUtil2.dpToPx(getContext(), 20));
        closeButton.setBackgroundDrawable(buttonDrawable);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        // The button has a fixed 60 by 25 dp size, and its left margin also spaces it from the
        // content column.
        LinearLayout.LayoutParams params = new LayoutParams(DensityUtil2.dpToPx(getContext(), 60), DensityUtil2.dpToPx(getContext(), 25));
        params.topMargin = DensityUtil2.dpToPx(getContext(), 15);
        params.rightMargin = DensityUtil2.dpToPx(getContext(), 12);
        params.leftMargin = DensityUtil2.dpToPx(getContext(), 12);
        addView(closeButton, params);
    }

    private void buildLayout() {
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        // Zero width plus weight 1 makes the column take all the width left over after the
        // button's 60 dp and 24 dp of margins; its height is fixed at 80 dp.
        LinearLayout.LayoutParams contentLayoutParams = new LayoutParams(0, DensityUtil2.dpToPx(getContext(), 80));
        contentLayoutParams.leftMargin = DensityUtil2.dpToPx(getContext(), 16);
        contentLayoutParams.topMargin = DensityUtil2.dpToPx(getContext(), 10);
        contentLayoutParams.bottomMargin = DensityUtil2.dpToPx(getContext(), 4);
        contentLayoutParams.weight = 1.0f;
        addView(contentLayout, contentLayoutParams);
        titleView = new TextView(getContext());
        // -1 is the ARGB int for opaque white.
        titleView.setTextColor(-1);
        titleView.setTextSize(2, 14.0f);
        // The countdown title includes an app name, so it is cut to one line with a trailing
        // ellipsis.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        contentLayout.addView(titleView);
        TextView label = new TextView(getContext());
        label.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{49237, 118, 108, 108, 19, 19, 19, 19, 19, 19})));
        label.setTextSize(2, 12.0f);
        label.setText(decrypt_string.decrypt(new int[]{41046, 127929, 74721, 127872, 116386, 129356, 122088, 130879, 127443, 130031}));
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        contentLayout.addView(label);
    }

    private void onCloseClicked() {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{36205, 2, 3, 46, 12, 3, 14, 8, 1, 46, 1, 4, 14, 6, 8, 9}));
        // The presenter releases itself here, which stops its timer and calls back into destroy.
        presenter.onClose();
    }

    @Override
    public void onShown() {
        // Only unlocks visibility; the view stays hidden until a later caller sets it VISIBLE.
        shown = true;
    }

    public void loadAd(AdRecord adData) {
        presenter.onAdLoaded(adData);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void destroy() {
        // Removal is posted to the view's message queue, so it runs on the UI thread after the
        // current call returns.
        post(new Runnable() {
            @Override
            public void run() {
                WebViewRecycler.removeFromParent(BannerView.this);
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window changes are ignored while the view itself is not visible, so a hidden banner
        // never starts its countdown from a window change.
        if (getVisibility() != View.VISIBLE) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{55116, 35, 34, 27, 37, 34, 40, 35, 59, 26, 37, 63, 37, 46, 37, 32, 37, 56, 53, 15, 36, 45, 34, 43, 41, 40, 118, 108}) + visibility + decrypt_string.decrypt(new int[]{51603, 191, 179, 100053, 104128, 105438, 179, 197, 250, 246, 228, 179, 100254, 105084, 82002}));
            return;
        }
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{55116, 35, 34, 27, 37, 34, 40, 35, 59, 26, 37, 63, 37, 46, 37, 32, 37, 56, 53, 15, 36, 45, 34, 43, 41, 40, 118, 108}) + visibility);
        // A visible window starts or resumes the timer; any other window visibility pauses it.
        presenter.onPauseChanged(visibility == View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE before onShown is dropped without calling super, so a banner with no accepted ad
        // stays hidden.
        if (visibility == View.VISIBLE && !shown) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{7257, 104423, 90935, 121, 15, 48, 60, 46, 121, 85942, 103832, 83304, 102780, 123733, 85942, 105636, 96886, 103839, 99528, 96687, 100646, 83315, 93108, 123733, 97871, 86612, 96886, 82637, 92529, 90146, 82470, 83987, 123733, 97871, 82698, 85524, 82637, 92529, 96058, 84849, 86610, 103204, 86644}));
            return;
        }
        super.setVisibility(visibility);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{62655, 204, 218, 203, 233, 214, 204, 214, 221, 214, 211, 214, 203, 198, 133, 159}) + visibility);
        // Only becoming visible is forwarded; hiding the view does not pause the timer here, only
        // a window change does.
        if (presenter != null && visibility == View.VISIBLE) {
            presenter.onPauseChanged(visibility == View.VISIBLE);
        }
    }
}
