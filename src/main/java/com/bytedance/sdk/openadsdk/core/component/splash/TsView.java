package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.SplashCountdownListener;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.SplashCountdownView;
import com.bytedance.sdk.openadsdk.core.device.MaterialImageLoader;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.image.loader.ImageResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.bytedance.sdk.openadsdk.upload.AdSlot;

/**
 * The splash ad's view: the ad's image over the whole view, its countdown (which is also the
 * skip button), the ad logo, the sound switch, the dislike button and the click bar.
 */
public class TsView extends FrameLayout {

    /** Hears the view coming back onto a window and leaving it. */
    public interface AttachListener {
        void onReattached();

        void onDetached();
    }

    private final ImageView imageView;
    private final SkipCountdownView countDownView;
    private final TextView adLogoView;
    private final ImageView voiceView;
    private final TextView dislikeView;
    private AttachListener attachedListener;
    private boolean showSuccess;
    private boolean attachedBefore;

    /** tag: where the ad is shown (its code id). */
    public TsView(Context context, String tag, AdInfo adInfo) {
        super(context);
        setBackgroundColor(Color.BLACK);
        int margin = ViewUtils.dpToPxInt(context, 16.0f);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        countDownView = new SkipCountdownView(context);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        countParams.setMargins(margin, margin, margin, margin);
        addView(countDownView, countParams);

        adLogoView = new TextView(context);
        adLogoView.setTextColor(Color.WHITE);
        adLogoView.setText(adInfo == null ? null : adInfo.getLogoText());
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        logoParams.setMargins(margin, margin, margin, margin);
        addView(adLogoView, logoParams);

        voiceView = new ImageView(context);
        voiceView.setVisibility(GONE);
        LayoutParams voiceParams = new LayoutParams(margin * 2, margin * 2, Gravity.TOP | Gravity.START);
        voiceParams.setMargins(margin, margin, margin, margin);
        addView(voiceView, voiceParams);

        dislikeView = new TextView(context);
        dislikeView.setTextColor(Color.WHITE);
        dislikeView.setText("\u00d7");
        LayoutParams dislikeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        dislikeParams.setMargins(margin, margin, margin, margin);
        addView(dislikeView, dislikeParams);
    }

    public void setAttachedToWindowListener(AttachListener listener) {
        this.attachedListener = listener;
    }

    /** Puts the countdown where the ad's splash settings say ("skip_position" 1: bottom right; else top right). */
    public void setCountDownViewPosition(AdInfo adInfo) {
        LayoutParams params = (LayoutParams) countDownView.getLayoutParams();
        boolean bottom = adInfo != null && adInfo.getSplashJson().optInt("skip_position") == 1;
        params.gravity = (bottom ? Gravity.BOTTOM : Gravity.TOP) | Gravity.END;
        countDownView.setLayoutParams(params);
    }

    public void setAdlogoViewVisibility(int visibility) {
        adLogoView.setVisibility(visibility);
    }

    public void setCountDownTime(int seconds) {
        countDownView.setTotal(seconds);
    }

    /** Shows the ad's splash image (loaded into the image cache). */
    public void showImage(AdInfo adInfo) {
        AdTemplate image = adInfo == null ? null : adInfo.getImage();
        if (image == null || image.getUrl() == null) {
            return;
        }
        MaterialImageLoader.loadMaterial(new AdSlot(image.getUrl(), image.getResourceKey()), getWidth(), getHeight(),
                new MaterialImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(ImageResult imageResult, ImageResponse response) {
                        final Object result = response == null ? null : response.getResult();
                        post(() -> {
                            if (result instanceof Bitmap) {
                                imageView.setImageBitmap((Bitmap) result);
                            } else if (result instanceof byte[]) {
                                imageView.setImageDrawable(MaterialImageLoader.decodeDrawable((byte[]) result, 1));
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onFinish() {
                    }
                }, CacheDirs.getImageCachePath());
    }

    /** The sound switch's visibility. */
    public void setVideoViewVisibility(int visibility) {
        voiceView.setVisibility(visibility);
    }

    public void setVoiceViewListener(OnClickListener listener) {
        voiceView.setOnClickListener(listener);
    }

    public void setVoiceViewImageDrawable(Drawable drawable) {
        voiceView.setImageDrawable(drawable);
    }

    public SplashCountdownView getCountDownView() {
        return countDownView;
    }

    public View getDislikeView() {
        return dislikeView;
    }

    public void setSkipListener(OnClickListener listener) {
        countDownView.setOnClickListener(listener);
    }

    public void setSkipIconVisibility(int visibility) {
        countDownView.setVisibility(visibility);
    }

    public void setSlideUpTouchListener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public void setIsShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }

    public boolean isShowSuccess() {
        return showSuccess;
    }

    /** Adds the click bar with the ad's button text; it and the image are clicks on the ad. */
    public void addClickBar(String buttonText, AdInteraction clickHandler) {
        SplashClickBarBtn clickBar = new SplashClickBarBtn(getContext());
        clickBar.setText(buttonText);
        int margin = ViewUtils.dpToPxInt(getContext(), 48.0f);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.setMargins(margin, margin, margin, margin);
        addView(clickBar, params);
        clickBar.setOnClickListener(clickHandler);
        imageView.setOnClickListener(clickHandler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach is the show itself; a later one is the view coming back.
        if (attachedBefore && attachedListener != null) {
            attachedListener.onReattached();
        }
        attachedBefore = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countDownView.stop();
        if (attachedListener != null) {
            attachedListener.onDetached();
        }
    }

    /** The countdown, shown as the seconds left: the user taps it to skip. */
    private static final class SkipCountdownView extends TextView implements SplashCountdownView {
        private int total = 3;
        private int left;
        private SplashCountdownListener listener;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                left--;
                setText(String.valueOf(Math.max(left, 0)));
                if (left <= 0) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    if (listener != null) {
                        listener.onTick();
                    }
                    postDelayed(this, 1000);
                }
            }
        };

        SkipCountdownView(Context context) {
            super(context);
            setTextColor(Color.WHITE);
            int padding = ViewUtils.dpToPxInt(context, 8.0f);
            setPadding(padding * 2, padding, padding * 2, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x66000000);
            background.setCornerRadius(padding * 2);
            setBackground(background);
        }

        void setTotal(int seconds) {
            total = seconds;
            setText(String.valueOf(seconds));
        }

        @Override
        public void setCountdownListener(SplashCountdownListener listener) {
            this.listener = listener;
        }

        @Override
        public void start() {
            removeCallbacks(tick);
            left = total;
            setText(String.valueOf(left));
            if (listener != null) {
                listener.onStart();
            }
            postDelayed(tick, 1000);
        }

        void stop() {
            removeCallbacks(tick);
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
