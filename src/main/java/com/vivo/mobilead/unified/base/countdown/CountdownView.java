/*
 * Shows a rounded card with an icon, a coloured countdown hint and a cancel button, and reports
 * when the countdown runs out. The timer is created lazily on the first pre-draw after the view is
 * attached, paused on detach, and resumed on a later attach. Each one-second tick rewrites the
 * hint with the remaining seconds, and the finish callback goes to the registered listener. The
 * shared countdownTimer and timerActive fields decide whether startCountdown, setTimerActive and
 * onDetachedFromWindow start, pause or leave the timer.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.CountdownTimer;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

public class CountdownView extends FrameLayout {
    private final String imageUrl;

    private final String hintText;

    private final int countdownSeconds;

    private TextView hintView;

    private CountdownTimer countdownTimer;

    private CountdownFinishListener countdownFinishListener;

    private CancelClickListener cancelClickListener;

    private boolean timerActive = true;

    public CountdownView(Context context, String imageUrl, String hintText, int countdownSeconds) {
        super(context);
        this.imageUrl = imageUrl;
        this.hintText = hintText;
        // A zero or negative duration falls back to 5 seconds, so the timer never gets a
        // non-positive length.
        this.countdownSeconds = countdownSeconds <= 0 ? 5 : countdownSeconds;
        initView(context);
    }

    /**
     * Called once from initView and then on every tick, so it only rebuilds the text and never
     * creates views.
     */
    private void setCountdownTimeHint(int countdownSeconds) {
        if (hintView != null) {
            // The seconds value is the only format argument, and the suffix depends on whether
            // hintText is empty.
            String format = String.format(decrypt_string.decrypt(new int[]{13675, 78, 15, 24, 90469, 97105, 87491, 111745, 92099, 87864, 92779}) + (TextUtils.isEmpty(hintText) ? decrypt_string.decrypt(new int[]{6237, 82852, 83657, 98344, 102207}) : decrypt_string.decrypt(new int[]{40747, 33, 9}) + hintText + decrypt_string.decrypt(new int[]{55775, 253})), countdownSeconds);
            SpannableStringBuilder sp = new SpannableStringBuilder(format);
            // The first colour covers the seconds digits plus one following character, and the
            // second colour covers the rest. For example, 12 seconds gives numSize 3, so
            // characters 0 to 2 take the first colour.
            int numSize = String.valueOf(countdownSeconds).length() + 1;
            sp.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{2579, 48, 85, 39, 39, 32, 33, 36}))), 0, numSize, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{49427, 48, 37, 37, 37, 37, 37, 37}))), numSize, format.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hintView.setText(sp);
        }
    }

    /**
     * The listener removes itself on its first call, so one attach starts the countdown only once.
     * Returning true lets that frame draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            startCountdown();
            return true;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching registers the listener again. startCountdown then reuses any existing timer
        // and calls start on it while the timer is active.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener in case the view is detached before it was ever drawn.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (countdownTimer != null) {
            // The timer is paused, not cleared, so a later attach resumes it through
            // startCountdown instead of restarting the full duration.
            countdownTimer.pause();
        }
    }

    public void setOnCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setOnCountdownFinishListener(CountdownFinishListener listener) {
        this.countdownFinishListener = listener;
    }

    /**
     * If no timer exists yet, nothing happens here; startCountdown later reads timerActive and
     * decides whether to start.
     */
    private void applyTimerState(boolean active) {
        if (active) {
            if (countdownTimer != null) {
                countdownTimer.start();
            }
        } else {
            if (countdownTimer != null) {
                countdownTimer.pause();
            }
        }
    }

    private void initView(Context context) {
        setBackgroundColor(0);

        LinearLayout root = new LinearLayout(context);
        //设置投影
        root.setElevation(DensityUtils.dip2px(context, 8));
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // The same colour value is reused below as the cancel button's text colour.
        String color = decrypt_string.decrypt(new int[]{14708, 87, 50, 50, 50, 50, 50, 50});
        root.setBackground(DrawableFactory.createRoundRect(context, 16, color));
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(context, 16);
        rootParams.leftMargin = margin;
        rootParams.rightMargin = margin;
        rootParams.bottomMargin = margin;
        root.setLayoutParams(rootParams);
        int padding = DensityUtils.dip2px(context, 15);
        root.setPadding(padding, padding, padding, padding);
        addView(root);

        ImageView iconView = new AdImageView(context, DensityUtils.dip2px(context, 12));
        int iconSize = DensityUtils.dip2px(context, 46);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        // Uses the cached bitmap for imageUrl when present, otherwise a bundled drawable loaded by
        // name.
        Bitmap iconBitmap = DiskCache.getInstance().getBitmap(imageUrl);
        if (iconBitmap != null) {
            iconView.setImageBitmap(iconBitmap);
        } else {
            iconView.setImageDrawable(ImageUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{53533, 107, 116, 107, 114, 66, 112, 114, 121, 104, 113, 120, 66, 116, 126, 114, 115, 66, 121, 120, 123, 124, 104, 113, 105, 51, 109, 115, 122})));
        }
        root.addView(iconView);

        LinearLayout textLayout = new LinearLayout(context);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The weight makes this column take the row's leftover width between the icon and the
        // cancel button.
        textLp.weight = 1.0f;
        textLp.rightMargin = textLp.leftMargin = DensityUtils.dip2px(context, 11);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(textLayout, textLp);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        hintView.setIncludeFontPadding(false);
        hintView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
        // Long hints are cut to two lines with an ellipsis, so the card height stays bounded.
        hintView.setMaxLines(2);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(hintView);

        // Must run after hintView is assigned; the null guard in setCountdownTimeHint would
        // otherwise skip the first text.
        setCountdownTimeHint(countdownSeconds);

        TextView cancelView = new TextView(context);
        int paddingV = DensityUtils.dip2px(context, 6.5f);
        int paddingH = DensityUtils.dip2px(context, 14);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        cancelView.setTextColor(Color.parseColor(color));
        cancelView.setIncludeFontPadding(false);
        cancelView.setText(decrypt_string.decrypt(new int[]{15071, 92425, 87895}));
        cancelView.setPadding(paddingH, paddingV, paddingH, paddingV);
        cancelView.setBackground(DrawableFactory.createRoundRect(context, 13, decrypt_string.decrypt(new int[]{60572, 191, 169, 223, 164, 173, 218, 218})));
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no listener set are ignored.
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick();
                }
            }
        });
        root.addView(cancelView);
    }

    private void startCountdown() {
        // An existing timer is kept, so re-attaching continues from the paused time.
        if (countdownTimer == null) {
            // The long multiply keeps large second counts from overflowing int milliseconds. Ticks
            // come every 1000 ms.
            countdownTimer = new CountdownTimer(countdownSeconds * 1000L, 1000L, new CountdownTimer.Callback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // round to the nearest whole second
                    setCountdownTimeHint((int) ((millisUntilFinished + 500) / 1000));
                }

                @Override
                public void onFinish() {
                    // The finish event is dropped if no listener is set by then.
                    if (countdownFinishListener != null) {
                        countdownFinishListener.onFinish();
                    }
                }
            });
        }
        // An inactive view creates the timer but does not start it until setTimerActive(true).
        if (timerActive) {
            countdownTimer.start();
        }
    }

    /**
     * Acts only on a real change, so repeated calls with the same value do not restart or re-pause
     * the timer.
     */
    public void setTimerActive(boolean visible) {
        if (visible != timerActive) {
            timerActive = visible;
            applyTimerState(visible);
        }
    }

    public void stopCountdown() {
        // Clearing the field means a later startCountdown, for example on the next attach, builds
        // a new timer with the full duration.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Invoked from the cancel button's click handler.
     */
    public interface CancelClickListener {
        void onCancelClick();
    }

    /**
     * Invoked once the timer reports completion.
     */
    public interface CountdownFinishListener {
        void onFinish();
    }
}
