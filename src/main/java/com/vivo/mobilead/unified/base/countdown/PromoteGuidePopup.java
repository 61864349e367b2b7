/*
 * Shows a popup at the bottom of the screen that counts down once per second, then opens an app by
 * package name, and offers an action button that closes it early. PromoteGuidePopup owns the
 * PopupWindow and a CountdownView content view, and drives the count with countdownTask on
 * TaskExecutor, updating the view's text on each tick. The view reports its own visibility changes
 * through PopupCallback. Becoming hidden cancels the pending tick and may report an activation;
 * becoming visible again re-posts the tick. The context must be an Activity, and show() starts the
 * first tick.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.ActivityValidator;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.PopupWindowUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

public class PromoteGuidePopup {
    /**
     * Cast to Activity in show(), and checked by ActivityValidator before both showing and
     * dismissing.
     */
    private Context context;
    private PopupWindow popupWindow;
    private CountdownView countdownView;
    /**
     * Seconds still to go. It starts at 5 unless the constructor gets a positive value, and only
     * countdownTask lowers it.
     */
    private int countdown = 5;
    private AdItem adItem;
    private String packageName;
    /**
     * One tick per second, each re-posting itself while time remains. With countdown 5 the ticks
     * show 4, 3, 2 and 1, and the fifth tick reaches 0, opens packageName and dismisses. The app
     * therefore opens about five seconds after show().
     */
    private SafeRunnable countdownTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            countdown--;
            if (countdown <= 0) {
                // Drops any copy of this task still queued before the app is opened.
                TaskExecutor.removeCallbacks(countdownTask);
                AppUtils.openApp(packageName, adItem, reportFlag);
                dismiss();
            } else {
                countdownView.setCountdown(countdown);
                TaskExecutor.postDelayed(countdownTask,1000);
            }
        }
    };
    /**
     * Passed unchanged to AppUtils.openApp and ReportUtil.reportPromoteActivation.
     */
    private boolean reportFlag;
    /**
     * Set by the action button just before it dismisses. The onActivate call that follows the
     * dismissal then skips a second activation report and clears the flag again.
     */
    private boolean actionClicked;

    /**
     * imgUrl is the image URL, appName the app name and packageName the package to open.
     * countdownSeconds replaces the default count only when positive. show() casts the Context to
     * Activity, so it must be one.
     */
    public PromoteGuidePopup(Context context, String imgUrl, String appName, String packageName, int countdownSeconds, AdItem adModel, boolean reportFlag) {
        this.context = context;
        this.packageName = packageName;
        this.reportFlag = reportFlag;
        this.adItem = adModel;
        if (countdownSeconds > 0) {
            this.countdown = countdownSeconds;
        }
        this.popupWindow = new PopupWindow(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        this.popupWindow.setBackgroundDrawable(gradientDrawable);
        // In portrait the popup spans the full width. In landscape it takes
        // ClientInfoUtil.getScreenHeight as its width.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            this.popupWindow.setWidth(ClientInfoUtil.getScreenHeight(context));
        }
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Receives the raw countdownSeconds, and CountdownView substitutes "5" itself when the
        // value is not positive. The text and the countdown field therefore start from the same
        // number.
        this.countdownView = new CountdownView(context, imgUrl, appName, countdownSeconds);
        this.popupWindow.setContentView(this.countdownView);
        this.countdownView.setListener(new PopupCallback() {
            @Override
            public void onActivate() {
                TaskExecutor.removeCallbacks(countdownTask);
                if (actionClicked) {
                    actionClicked = false;
                } else {
                    ReportUtil.reportPromoteActivation(adItem, reportFlag, 2);
                }
            }


            @Override
            public void show() {
                if (countdown > 0) {
                    TaskExecutor.postDelayed(countdownTask,1000);
                }
            }
        });
        this.countdownView.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskExecutor.removeCallbacks(countdownTask);
                ReportUtil.reportPromoteActivation(adItem, reportFlag, 2);
                actionClicked = true;
                dismiss();
            }
        });
    }

    /**
     * Skipped when ActivityValidator rejects the context.
     */
    public void dismiss() {
        if (this.popupWindow != null && ActivityValidator.isValid(this.context)) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Does nothing while the popup is already showing, so repeated calls cannot queue extra ticks.
     * Otherwise it shows the popup through PopupWindowUtils at Gravity.BOTTOM with zero offsets
     * and posts the first one-second tick.
     */
    public void show() {
        if (this.popupWindow != null && !this.popupWindow.isShowing() && ActivityValidator.isValid(this.context)) {
            PopupWindowUtils.showAtLocation((Activity) this.context, this.popupWindow, null, Gravity.BOTTOM, 0, 0);
            TaskExecutor.postDelayed(countdownTask,1000);
        }
    }

    /**
     * Visibility callbacks from CountdownView: onActivate when the view stops being visible, and
     * show when it becomes visible again.
     */
    public interface PopupCallback {
         void onActivate();

        void show();
    }

    /**
     * Content of the popup: a rounded row holding an icon, a column with the title and the
     * countdown text, and an action button. It works out its visibility from both window
     * visibility and View.isShown, and forwards each change to the listener.
     */
    private static class CountdownView extends FrameLayout {
        private TextView actionView;
        private TextView countdownText;
        private LinearLayout container;
        private String title;
        private String countText;
        private String imageUrl;
        private PopupCallback listener;
        /**
         * Last View.isShown value seen by preDrawListener. Together with windowVisible it decides
         * isCountdownVisible.
         */
        private boolean shown = false;
        /**
         * Whether the last window visibility received was VISIBLE.
         */
        private boolean windowVisible = false;
        /**
         * Checked before every draw. It acts only when isShown() disagrees with the combined
         * state, records the new value and notifies. It returns true so the draw is never
         * cancelled.
         */
        private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                    if (isCountdownVisible() != isShown()) {
                        shown = isShown();
                        notifyVisibility();
                    }
                return true;
            }

        };

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Added on each attach and removed on detach, so the observer does not keep the
            // listener after the view leaves its window.
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            // Only VISIBLE counts as visible, so INVISIBLE and GONE both mean hidden. A repeat of
            // the current state is ignored.
            boolean visible = visibility == VISIBLE;
            if (visible != this.windowVisible) {
                this.windowVisible = visible;
                notifyVisibility();
            }
        }

        /**
         * A visible combined state calls show() and anything else calls onActivate(). Nothing
         * happens before setListener has been called.
         */
        private void notifyVisibility() {
                if (this.listener != null) {
                if (isCountdownVisible()) {
                    listener.show();
                } else {
                    listener.onActivate();
                }
            }

        }


        /**
         * Reads title, countText and imageUrl, so the constructor must assign them before calling
         * this.
         */
        private void initView(Context context) {
            setBackgroundColor(Color.TRANSPARENT);
            int dimension;
            this.container = new LinearLayout(context);
            this.container.setOrientation(LinearLayout.HORIZONTAL);
            this.container.setGravity(Gravity.CENTER_VERTICAL);
            this.container.setBackground(DrawableFactory.createRoundRect(context, 16.0f,
                    decrypt_string.decrypt(new int[]{52301, 110, 14, 14, 125, 125, 125, 125, 125, 125})));
            // The container fills the width with 16dp margins on the left, right and bottom, and
            // has 15dp of padding inside.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dimension = DensityUtils.dip2px(context, 16);
            layoutParams.leftMargin = dimension;
            layoutParams.rightMargin = dimension;
            layoutParams.bottomMargin = dimension;
            this.container.setLayoutParams(layoutParams);
            dimension = DensityUtils.dip2px(context, 15);
            this.container.setPadding(dimension, dimension, dimension, dimension);
            addView(this.container);
            ImageView adWidget = new AdImageView(context, DensityUtils.dip2px(context, 12));
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 46), DensityUtils.dip2px(context, 46));
            adWidget.setLayoutParams(layoutParams3);
            // Uses the disk-cached bitmap for imageUrl when there is one. Otherwise it uses a
            // drawable loaded through ImageUtils.
            Bitmap bitmap = DiskCache.getInstance().getBitmap(this.imageUrl);
            if (bitmap != null) {

                adWidget.setImageBitmap(bitmap);
            } else {
                adWidget.setImageDrawable(ImageUtils.loadDrawable(context,
                        decrypt_string.decrypt(new int[]{48056, 206, 209, 206, 215, 231, 213, 215, 220, 205, 212, 221, 231, 209, 219, 215, 214, 231, 220, 221, 222, 217, 205, 212, 204, 150, 200, 214, 223})));
            }
            this.container.addView(adWidget);
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The weight gives the text column the width left between the 46dp icon and the action
            // button, with 11dp on each side.
            layoutParams4.weight = 1.0f;
            layoutParams4.leftMargin = DensityUtils.dip2px(context, 11);
            layoutParams4.rightMargin = DensityUtils.dip2px(context, 11);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            this.container.addView(linearLayout, layoutParams4);
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25919, 28, 124, 15, 124, 15, 124, 15})));
            textView.setIncludeFontPadding(false);
            textView.setText(this.title);
            textView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(textView);
            this.countdownText = new TextView(context);
            this.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            this.countdownText.setIncludeFontPadding(false);
            String format = String.format(decrypt_string.decrypt(new int[]{29064,173,251,251,75142,81842,69920,127074,74528,70619,77448}), this.countText);
            int length = format.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
            // The first span colors the first countText.length() + 1 characters and the second
            // span the rest. With countText "5" that is [0, 2) and [2, length).
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{20798, 29, 120, 10, 10, 13, 12, 9}))), 0, this.countText.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{17515, 72, 45, 46, 45, 45, 45, 45}))), this.countText.length() + 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.countdownText.setText(spannableStringBuilder);
            linearLayout.addView(this.countdownText);
            this.actionView = new TextView(context);
            // The action button gets 14dp horizontal and 6.5dp vertical padding around 13dip text.
            int dip2px = DensityUtils.dip2px(context, 6.5f);
            int dip2px2 = DensityUtils.dip2px(context, 14);
            this.actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            this.actionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5260, 175, 202, 202, 202, 202, 202, 202})));
            this.actionView.setIncludeFontPadding(false);
            this.actionView.setText(decrypt_string.decrypt(new int[]{32995, 119605, 126315}));
            this.actionView.setPadding(dip2px2, dip2px, dip2px2, dip2px);
            this.actionView.setBackground(DrawableFactory.createRoundRect(context, 13.0f,
                    decrypt_string.decrypt(new int[]{18805, 86, 64, 54, 77, 68, 51, 51})));
            this.container.addView(this.actionView);
        }

        public CountdownView(Context context) {
            this(context, null, 0);
        }

        public CountdownView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }

        /**
         * The title uses fixed text when appName is null or empty, and otherwise formats appName
         * into it. Setting shown and windowVisible to true after initView means the first attach
         * and draw see no change. As a result no show callback posts a second tick on top of the
         * one PromoteGuidePopup.show() posts.
         */
        public CountdownView(Context context, String imgUrl, String appName, int countdown) {
            this(context);
            if (TextUtils.isEmpty(appName)) {
                this.title = decrypt_string.decrypt(new int[]{37616,127576,118530,117113,72245});
            } else {
                Object[] objArr = new Object[1];
                objArr[0] = appName;
                this.title = String.format(decrypt_string.decrypt(new int[]{7312,97336,82274,83737,103509,178,181,227,178}), objArr);
            }
            if (countdown > 0) {
                this.countText = String.valueOf(countdown);
            } else {
                this.countText = String.valueOf(5);
            }
            this.imageUrl = imgUrl;
            initView(context);
            this.shown = true;
            this.windowVisible = true;
        }

        public void setCountdown(int seconds) {
            // Does nothing until initView has created the text view. Uses the same span split as
            // the initial text; for example, seconds = 10 colors [0, 3).
            if (this.countdownText != null) {
                String valueOf = String.valueOf(seconds);
                Object[] objArr = new Object[1];
                objArr[0] = valueOf;
                String format = String.format(decrypt_string.decrypt(new int[]{35189,80,6,6,122235,116559,125405,67743,121821,125734,120437}), objArr);
                int length = format.length();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{13303,212,177,195,195,196,197,192}))), 0, valueOf.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{63557,102,3,0,3,3,3,3}))), valueOf.length() + 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                this.countdownText.setText(spannableStringBuilder);
            }
        }

        /**
         * True only while the view itself is shown and its window is VISIBLE.
         */
        public boolean isCountdownVisible() {
            return this.shown && this.windowVisible;
        }

        /**
         * A null listener is ignored, so any earlier click listener stays in place.
         */
        public void setActionClickListener(OnClickListener onClickListener) {
            if (this.actionView != null && onClickListener != null) {
                this.actionView.setOnClickListener(onClickListener);
            }
        }

        /**
         * Replaces any earlier listener. Passing null silences notifyVisibility.
         */
        public void setListener(PopupCallback iCountdownViewListener) {
            this.listener = iCountdownViewListener;
        }
    }
}
