/*
 * Extends the remaining-time countdown with a tip shown near the end of the limit. On each tick,
 * onTick either shows the tip or defers to the inherited tick handling. The tip holds an icon, the
 * seconds from computeTipSeconds and the subtitle in an accent colour. The nearEnd flag that
 * onTick sets also switches getDuration between the end limit and the remaining time. Whichever of
 * the initial render or the tip runs first plays a one-time entrance animation, guarded by
 * firstRun.
 */
package com.qq.e.comm.plugin.fs.f.countdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.fs.ui.resource.TipStrings;
import com.qq.e.comm.plugin.intersitial2.helper.AdInfoHelper;
import com.qq.e.comm.plugin.loading.RoundedLabelView;
import com.qq.e.comm.plugin.loading.TextRowView;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.ResourceHelper2;

import java.util.Locale;

public class TipCountdownView extends CountdownView {

    /**
     * Its length decides where the accent colour starts in the tip text.
     */
    private final String subtitle;
    /**
     * Cleared by whichever of renderInitial or showTip runs first, so animateIn runs at most once
     * per instance.
     */
    private boolean firstRun = true;
    /**
     * Set in onTick; while true, getDuration reports the end limit instead of the remaining time.
     */
    private boolean nearEnd = false;

    public TipCountdownView(RoundedLabelView view, AdRecord record) {
        super(view, record);
        subtitle = AdInfoHelper.getSubtitle(record);
    }

    private void showTip(int second) {
        // The icon is decoded from embedded data only when none is set yet, so repeated tips reuse
        // it.
        if (view.getIcon() == null) {
            view.setIcon(ResourceHelper2.decodeBase64(TipStrings.ICON_DATA));
        }
        String tip = String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{42269, 122063, 127251, 128754, 75434, 129674, 61, 56, 110}), subtitle);
        SpannableString spannable = new SpannableString(tip);
        int accent = Color.parseColor(decrypt_string.decrypt(new int[]{4545, 226, 135, 135, 131, 132, 241, 241}));
        // The span covers the last subtitle.length() + 1 characters; e.g. a 4-character subtitle
        // in a 12-character tip colours indices 7 to 11.
        spannable.setSpan(new ForegroundColorSpan(accent), spannable.length() - subtitle.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setTextParts(decrypt_string.decrypt(new int[]{46467, 80961, 115336}), String.valueOf(second), spannable);
        if (firstRun) {
            firstRun = false;
            animateIn();
        }
    }

    private void animateIn() {
        final TextRowView row = view.getLabel();
        if (row == null) {
            return;
        }
        // INVISIBLE keeps the view in layout, so the row can still be measured before the posted
        // runnable reads its width.
        view.setVisibility(View.INVISIBLE);
        // Posting defers the width reads until after the pending layout, when the row has its
        // measured size.
        row.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getIcon() == null ? 0 : view.getIcon().getMeasuredWidth();
                // Target is icon width plus row width plus both paddings plus 4dp; e.g. a 40px
                // icon, 200px row, 12px padding per side and 4dp at density 2 give 40 + 200 + 24 +
                // 8 = 272.
                width += row.getWidth() + view.getPaddingLeft() + view.getPaddingRight() + DensityUtil2.dpToPx(view.getContext(), 4);
                ObjectAnimator objAnim = ObjectAnimator.ofInt(view, decrypt_string.decrypt(new int[]{44267, 156, 130, 143, 159, 131}), DensityUtil2.dpToPx(view.getContext(), 20), width).setDuration(400);
                final int paramsWidth = width;
                objAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (!(animation.getAnimatedValue() instanceof Integer) || view == null) {
                            return;
                        }
                        int value = (Integer) animation.getAnimatedValue();
                        // Alpha is the animated value as a fraction of the target, e.g. 136 of 272
                        // gives 0.5, reaching 1 at the end; starting from 20dp means it begins
                        // just above zero.
                        view.setAlpha(value * 1f / paramsWidth);
                    }
                });
                objAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        // After the animation the width goes back to WRAP_CONTENT so the label can
                        // size to later text.
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setLayoutParams(params);
                    }
                });
                objAnim.start();
            }
        });
    }

    @Override
    public int getDuration() {
        return nearEnd ? PlayTimeCalc.getEndMillis() : PlayTimeCalc.getRemainingMillis();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only checked while the remaining limit is below the end limit; otherwise nearEnd keeps
        // its last value.
        if (PlayTimeCalc.getRemainingMillis() < PlayTimeCalc.getEndMillis()) {
            int seconds;
            // True when the remaining limit exceeds millisUntilFinished by under one second; e.g.
            // 15000 remaining and 14500 until finished differ by 500, so nearEnd is true.
            nearEnd = PlayTimeCalc.getRemainingMillis() - millisUntilFinished < 1000;
            // The tip is shown only for a positive count from computeTipSeconds; then tipShown is
            // set and the inherited tick handling is skipped for this tick.
            if (nearEnd && (seconds = computeTipSeconds(millisUntilFinished)) > 0) {
                tipShown = true;
                showTip(seconds);
                return;
            }
        }
        super.onTick(millisUntilFinished);
    }

    @Override
    protected void renderInitial() {
        // Shares the icon check with showTip, so whichever runs first sets it.
        if (view.getIcon() == null) {
            view.setIcon(ResourceHelper2.decodeBase64(TipStrings.ICON_DATA));
        }
        view.setText(String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{19846, 69748, 118321, 70161, 163, 245}), subtitle));
        if (firstRun) {
            firstRun = false;
            animateIn();
        }
    }
}
