/*
 * A button-like view that stacks a text label over a RoundProgressView and keeps both in step with
 * the download state of one ad's app package. bind(Builder) must run first: it creates or reuses
 * the two children, registers this view with ApkManager under the package name, applies styling
 * and texts, and draws the current state. ApkManager then calls onStatusChanged, which drops
 * events for other packages and posts updateState, plus a forward to the builder's listener, to
 * the UI thread. The StateListener gets the shown text and state code after bind and on each touch
 * event this view receives.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;

public class DownloadStatusView extends FrameLayout implements ApkTask {

    public interface StateListener {
        void onStateChanged(String text, int state);
    }

    public static class Builder {
        /**
         * These fields are package-private. typeface, listener and stateListener have no setter
         * here and are read directly by bind.
         */
        int width;
        int textColor;
        int textSizeSp = 12;
        int textSizePx;
        Integer iconResId = null;
        Integer backgroundColor = null;
        int activeTextColor;
        Object[] args;
        int cornerRadius;
        /**
         * bind shows this value as the initial progress, while the bar maximum itself is always
         * set to 100.
         */
        int maxProgress = 100;
        Typeface typeface;
        ApkTask listener;
        StateListener stateListener;
        AdRecord adInfo;
        String[] texts;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * The size is in pixels. When it is 0 or less, bind falls back to textSizeSp, which is
         * 12sp by default.
         */
        public Builder setTextSize(int textSize) {
            this.textSizePx = textSize;
            return this;
        }

        /**
         * bind passes resId to RoundProgressView.setFillColor, but only when no args were set.
         */
        public Builder setIcon(int resId) {
            this.iconResId = resId;
            return this;
        }

        public Builder setBackgroundColor2(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setActiveTextColor(int activeTextColor) {
            this.activeTextColor = activeTextColor;
            return this;
        }

        public Builder setAdInfo(AdRecord adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public Builder setArgs(Object[] args) {
            this.args = args;
            return this;
        }

        /**
         * The array needs exactly five entries, which bind maps to default/start, paused, success,
         * failure and loading text. Any other array is logged and the earlier value is kept.
         */
        public Builder setTexts(String[] texts) {
            if (texts == null || texts.length != 5) {
                Logger2.logMessage(decrypt_string.decrypt(new int[]{58659, 115, 81, 76, 68, 81, 70, 80, 80, 97, 86, 87, 87, 76, 77}), decrypt_string.decrypt(new int[]{31344, 3, 21, 4, 35, 4, 17, 4, 5, 3, 36, 21, 8, 4, 80, 30, 5, 28, 28, 80, 31, 2, 80, 28, 21, 30, 23, 4, 24, 80, 25, 3, 80, 30, 31, 4, 80, 69}));
            } else {
                this.texts = texts;
            }
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setMaxProgress(int max) {
            this.maxProgress = max;
            return this;
        }

    }

    public RoundProgressView progressView;

    public TextView textView;

    /**
     * Holds the last code passed to updateState and is reported to the StateListener. It stays 0
     * until bind reads a state.
     */
    private int state;

    /**
     * Active text color from the builder, applied only when state 4 or 128 is shown.
     */
    private int textColor;

    private ApkTask listener;

    private int progress;

    private AdRecord adInfo;

    private StateListener callback;

    private String defaultText;
    private String startText;
    private String pausedText;
    private String successText;
    private String failureText;
    private String loadingText;

    /**
     * textView may be null; bind creates one if so. The texts set here are decoded defaults, and
     * loadingText starts equal to defaultText. bind replaces all of them when the builder has five
     * texts.
     */
    public DownloadStatusView(Context context, TextView textView) {
        super(context);

        String text = defaultText = decrypt_string.decrypt(new int[]{58707, 100096, 113235});
        startText = decrypt_string.decrypt(new int[]{6044, 88471, 104673});
        pausedText = decrypt_string.decrypt(new int[]{7062, 87453, 103659, 87483});
        successText = decrypt_string.decrypt(new int[]{20537, 77534, 77524, 73266, 122692});
        failureText = decrypt_string.decrypt(new int[]{37943, 118718, 72946});
        loadingText = text;
        this.textView = textView;
    }

    /**
     * Returns the cached package name when the ad has SDK handling enabled and cache info.
     * Otherwise it returns a decoded default, which bind and onStatusChanged check with
     * TextUtils.isEmpty.
     */
    private String resolveAppId() {
        String appId = decrypt_string.decrypt(new int[]{33383});
        if (adInfo != null && adInfo.isSdkEnabled() && adInfo.getCacheInfo() != null) {
            appId = adInfo.getCacheInfo().getPackageName();
        }

        return appId;
    }

    // 按下载状态码更新进度和文案
    private void updateState(int state, int progressValue) {
        // In cases 4, 128 and 32 the stored progress is set to 100. Cases 4 and 128 show
        // progressValue on the bar, and the other cases redraw the stored progress. An unknown
        // code changes no UI, but it is still saved as state.
        switch (state) {
            // Text by code: 0, 16 and 64 show startText; 1 shows loadingText; 4 and 128 show
            // pausedText in the active color; 8 shows failureText; 32 shows successText.
            case 0:
            case 16:
            case 64:
                if (progressView != null) {
                    progressView.setProgress(progress);
                }
                if (textView != null) {
                    textView.setText(startText);
                }
                break;
            case 1:
                if (progressView != null) {
                    progressView.setProgress(progress);
                }
                if (textView != null) {
                    textView.setText(loadingText);
                }
                break;
            case 4:
            case 128:
                progress = 100;
                if (progressView != null) {
                    // When called from bind, progressValue is -1, so a state of 4 or 128 found at
                    // bind time draws -1 on the bar while the stored progress becomes 100.
                    progressView.setProgress(progressValue);
                }
                if (textView != null) {
                    textView.setText(pausedText);
                    textView.setTextColor(textColor);
                }
                break;
            case 8:
                if (progressView != null) {
                    progressView.setProgress(progress);
                }
                if (textView != null) {
                    textView.setText(failureText);
                }
                break;
            case 32:
                progress = 100;
                if (progressView != null) {
                    progressView.setProgress(progress);
                }
                if (textView != null) {
                    textView.setText(successText);
                }
                break;
        }

        // Saved after the UI update for every code, unknown ones included, so onTouchEvent reports
        // it.
        this.state = state;
    }

    /**
     * Redraws only the bar and leaves the text alone, returning early when the value is unchanged.
     * States 0, 16, 64, 1 and 8 later draw this stored value.
     */
    public void setProgress(int percent) {
        if (percent == progress) {
            return;
        }

        progress = percent;

        if (progressView != null) {
            progressView.setProgress(percent);
        }
    }

    protected void bind(Builder builder) {
        // A null builder leaves the view unchanged and unregistered.
        if (builder == null) {
            return;
        }

        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The bar is reused when bind runs again, so repeated binds do not stack progress bars.
        if (progressView == null) {
            progressView = new RoundProgressView(getContext());
            progressView.setLayoutParams(viewParams);
            this.addView(progressView);
        } else {
            progressView.setLayoutParams(viewParams);
        }

        FrameLayout.LayoutParams textParams;
        // A positive width gives the label a fixed width centred over the bar; otherwise the label
        // shares the bar's full-size params.
        if (builder.width > 0) {
            textParams = new FrameLayout.LayoutParams(builder.width, ViewGroup.LayoutParams.MATCH_PARENT);
            textParams.gravity = Gravity.CENTER;
        } else {
            textParams = viewParams;
        }

        if (textView == null) {
            textView = new TextView(getContext());
        }

        // A label that already has a parent, such as one passed to the constructor, keeps its
        // place and its params.
        if (textView.getParent() == null) {
            textView.setLayoutParams(textParams);
            this.addView(textView);
        }

        adInfo = builder.adInfo;
        String appId = resolveAppId();
        // The view registers under the package name so onStatusChanged receives its updates. With
        // an empty id, nothing is registered.
        if (!TextUtils.isEmpty(appId)) {
            // 监听下载状态
            ApkManager.getInstance().addListener(appId, this);
        }

        textColor = builder.activeTextColor;
        this.listener = builder.listener;
        this.callback = builder.stateListener;

        if (builder.texts != null && builder.texts.length == 5) {
            defaultText = builder.texts[0];
            startText = builder.texts[0];
            pausedText = builder.texts[1];
            successText = builder.texts[2];
            failureText = builder.texts[3];
            loadingText = builder.texts[4];
        }

        // Gradient args take precedence over iconResId, and backgroundColor is applied after
        // either one.
        if (builder.args != null) {
            progressView.setGradientColors(builder.args);
        } else if (builder.iconResId != null) {
            progressView.setFillColor(builder.iconResId);
        }

        if (builder.backgroundColor != null) {
            progressView.setBackgroundColor(builder.backgroundColor);
        }

        progressView.setCornerRadius((float) builder.cornerRadius);
        progressView.setMax(100);
        // Both the field and the bar get maxProgress, which is 100 unless set, so a default view
        // starts with a full bar.
        progressView.setProgress(progress = builder.maxProgress);

        textView.setBackgroundDrawable(null);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(builder.textColor);

        if (builder.textSizePx > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSizePx);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizeSp);
        }

        if (builder.typeface != null) {
            textView.setTypeface(builder.typeface);
        }

        // The code ApkManager returns for this package is drawn as the starting state, with -1 as
        // the bar value.
        if (adInfo != null && adInfo.isSdkEnabled()) {
            // 获取当前状态并更新UI
            int currentState = ApkManager.getInstance().getTaskIdByUrl(appId);
            updateState(currentState, -1);
        } else {
            textView.setText(defaultText);
        }

        if (callback != null) {
            callback.onStateChanged(textView.getText().toString(), state);
        }
    }

    @Override
    public void onStatusChanged(final String appId, final int state, final int progress, final long totalBytes) {
        // The package is resolved again on every event and compared with the event's id, so
        // updates for other packages are logged and dropped.
        String id = resolveAppId();
        String tag = decrypt_string.decrypt(new int[]{48823, 231, 197, 216, 208, 197, 210, 196, 196, 245, 194, 195, 195, 216, 217});
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(appId)) {
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{58177, 46, 47, 0, 17, 10, 18, 53, 32, 53, 52, 50, 20, 49, 37, 32, 53, 36, 97, 32, 37, 8, 47, 39, 46, 17, 42, 38, 15, 32, 44, 36, 97, 46, 51, 97, 49, 42, 38, 15, 32, 44, 36, 97, 47, 52, 45, 45}));
            return;
        }

        if (!id.equals(appId)) {
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{14347, 100, 101, 74, 91, 64, 88, 127, 106, 127, 126, 120, 94, 123, 111, 106, 127, 110, 43, 106, 111, 66, 101, 109, 100, 91, 96, 108, 69, 106, 102, 110, 43, 102, 98, 120, 102, 106, 127, 104, 99, 43, 123, 96, 108, 69, 106, 102, 110}));
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event's progress is passed here, not the stored field. updateState uses it
                // only for codes 4 and 128.
                DownloadStatusView.this.updateState(state, progress);

                if (listener != null) {
                    listener.onStatusChanged(appId, state, progress, totalBytes);
                }
            }
        });
    }

    /**
     * Reports on each touch event this view gets, before the default handling. bind must have run
     * so that textView is set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null) {
            callback.onStateChanged(textView.getText().toString(), state);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Recolors the progress bar's fill instead of the frame's background. progressView exists only
     * after bind, so an earlier call throws NullPointerException.
     */
    @Override
    public void setBackgroundColor(int color) {
        progressView.setFillColor(color);
    }
}
