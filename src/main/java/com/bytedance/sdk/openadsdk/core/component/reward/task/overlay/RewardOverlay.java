/*
 * Shows a 76 dp banner at the bottom of a video ad screen with a blurred image behind it, and
 * reports hiding and fading to the playback controller. attachBackground must run first: it stores
 * the container and target view and adds the image strip that loadBackground later fills.
 * showBanner builds a text row with a close label and animates both the row and the target view by
 * the banner height. hideBanner and fadeOut cancel or reverse that and call back into the
 * controller. updateInfoText changes the text only after showBanner has created it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.task.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.image.BitmapUtils;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoPlaybackController;
import com.bytedance.sdk.openadsdk.core.view.AdInteractionView;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.network.RequestBuilder;
import com.common.decrypt_string;

public class RewardOverlay {
    private final TTBaseVideoActivity activity;
    private final VideoPlaybackController controller;
    private final AdInfo adInfo;
    private ViewGroup container;
    private View targetView;
    private ImageView backgroundImage;
    private LinearLayout bannerLayout;
    private TextView infoText;
    /**
     * Kept so hideBanner can cancel a slide that is still running.
     */
    private ObjectAnimator bannerAnimator;
    private ObjectAnimator targetAnimator;



    public RewardOverlay(TTBaseVideoActivity activity, AdInfo adInfo, VideoPlaybackController controller) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.controller = controller;
    }

    public void attachBackground(ViewGroup container, View targetView) {
        this.container = container;
        this.targetView = targetView;
        backgroundImage = new ImageView(activity);
        // The 76 dp height matches the banner and the target view's shift in showBanner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxInt(activity, 76));
        layoutParams.gravity = Gravity.BOTTOM;
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.container.addView(backgroundImage, layoutParams);
    }

    /**
     * 弹出浮层
     */
    public void showBanner() {
        // One property name drives both animators below, so the banner and the target view animate
        // the same property.
        String animProperty = decrypt_string.decrypt(new int[]{40943, 155, 157, 142, 129, 156, 131, 142, 155, 134, 128, 129, 182});
        bannerLayout = new LinearLayout(activity);
        bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bannerLayout.setPadding(0, ViewUtils.dpToPxInt(activity, 16), 0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxInt(activity, 76));
        infoText = new TextView(activity);
        infoText.setTextSize(12);
        infoText.setTextColor(Color.WHITE);
        infoText.setSingleLine();
        // Cutting at the start keeps the end of a long line visible within the 260 dp limit.
        infoText.setEllipsize(TextUtils.TruncateAt.START); // 过长截断
        infoText.setGravity(Gravity.RIGHT); // 靠右对齐
        infoText.setMaxWidth(ViewUtils.dpToPxInt(activity, 260));
        bannerLayout.addView(infoText);

        TextView tvClose = new TextView(activity);
        tvClose.setTextSize(12);
        tvClose.setTextColor(Color.WHITE);
        tvClose.setTypeface(Typeface.DEFAULT_BOLD);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setSingleLine();
        tvClose.setText(decrypt_string.decrypt(new int[]{47249, 125767, 120089}));
        // Tapping the label runs hideBanner, which also notifies the controller.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBanner();
            }
        });
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = ViewUtils.dpToPxInt(activity, 10);
        bannerLayout.addView(tvClose, layoutParams1);

        // The image loads asynchronously with a blur radius of 25, so the strip may stay empty
        // after the banner has slid in.
        loadBackground(25, AdSettings2.getImageUrl(adInfo));
        int layoutHeight = ViewUtils.dpToPxInt(activity, 76);
        container.addView(bannerLayout, layoutParams);
        try {
            // The end value is the screen height minus the banner height plus an offset. On
            // special devices the offset is the real height minus the screen height minus one
            // resource dimension; on other devices it is another resource dimension. With a 2000
            // px screen, a 228 px banner and a missing resource, the banner animates from 2000 to
            // 1772 in 300 ms.
            int click = DisplayUtils.getScreenHeight(activity) - layoutHeight + (ViewUtils.isSpecialDevice(activity) ?
                    (DisplayUtils.getRealHeight(activity) - DisplayUtils.getScreenHeight(activity) - getSpecialDeviceOffset()) : getNormalDeviceOffset());
            bannerAnimator = ObjectAnimator.ofFloat(bannerLayout, animProperty, DisplayUtils.getScreenHeight(activity), click);
            bannerAnimator.setDuration(300L);
            bannerAnimator.start();

            // The target view moves from 0 to minus the banner height in step with the banner.
            // hideBanner puts its translationY back to 0.
            targetAnimator = ObjectAnimator.ofFloat(targetView, animProperty, 0, -layoutHeight);
            targetAnimator.setDuration(300L);
            targetAnimator.start();
        } catch (Throwable e) {
            // Any failure in the size lookups or the animators is only logged, and the banner
            // stays added and may not move.
            LogUtils.log(decrypt_string.decrypt(new int[]{23890, 62, 51, 43, 61, 39, 38}), decrypt_string.decrypt(new int[]{60377}) + e.getMessage());
        }
    }

    private int getNormalDeviceOffset() {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 for a missing resource, so the offset then falls back to 0.
        int resourceId = resources.getIdentifier(decrypt_string.decrypt(new int[]{19007, 81, 94, 73, 86, 88, 94, 75, 86, 80, 81, 96, 93, 94, 77, 96, 87, 90, 86, 88, 87, 75}), decrypt_string.decrypt(new int[]{52338, 22, 27, 31, 23, 28}), decrypt_string.decrypt(new int[]{30604, 237, 226, 232, 254, 227, 229, 232}));
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public int getSpecialDeviceOffset() {
        Resources resources = activity.getResources();
        // Falls back to 0 in the same way as getNormalDeviceOffset when the resource is absent.
        int resourceId = resources.getIdentifier(decrypt_string.decrypt(new int[]{333, 62, 57, 44, 57, 56, 62, 18, 47, 44, 63, 18, 37, 40, 36, 42, 37, 57}), decrypt_string.decrypt(new int[]{6290, 246, 251, 255, 247, 252}), decrypt_string.decrypt(new int[]{26187, 42, 37, 47, 57, 36, 34, 47}));
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public void loadBackground(int radius, String url) {
        // The success callback does the blur inline and posts only the view updates to the main
        // thread.
        RequestBuilder.load(url).setType(2).setBitmapConfig(Bitmap.Config.ARGB_8888).execute(new ImageListener<Bitmap>() {
            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse<Bitmap> response) {
                try {
                    Bitmap bitmap = response.getResult();
                    if (bitmap == null) return;
                    // RGB_565 bitmaps are copied to a mutable ARGB_8888 bitmap before blurring,
                    // and other configs pass through unchanged.
                    Bitmap bm = bitmap.getConfig() == Bitmap.Config.RGB_565
                            ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap;
                    Bitmap blurred = BitmapUtils.blur(activity, bm, radius);
                    // A null download or a null blur result returns silently and leaves the strip
                    // as it is.
                    if (blurred == null) return;
                        final Drawable bitmapDrawable = new BitmapDrawable(activity.getResources(), blurred);
                        ThreadUtils2.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each view is checked because loadBackground may run before
                                // showBanner or attachBackground has created it. The banner gets a
                                // solid color and the strip gets the blurred image.
                                if (bannerLayout != null) {
                                    bannerLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{52199, 196, 209, 209, 215, 215, 215, 215, 215, 215})));
                                }
                                if (backgroundImage != null) {
                                    backgroundImage.setImageDrawable(bitmapDrawable);
                                }
                            }
                        });

                } catch (Throwable th) {
                    LogUtils.log(decrypt_string.decrypt(new int[]{479, 179, 190, 166, 176, 170, 171}), th.getMessage());
                }
            }

            @Override
            @ATSMethod(2)
            public void onFailed(int code, String message, Throwable cause) {}
        }, 4);

    }

    public void fadeOut() {
        // Hiding first means the controller gets onBannerHidden before onFadeOutEnd.
        hideBanner();
        // Animates the target view from 1.0 to 0.3 over 1000 ms. When it ends, the view's alpha
        // returns to 1.0 before the controller is told.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(targetView, decrypt_string.decrypt(new int[]{9688, 185, 180, 168, 176, 185}), 1.0f, 0.3f);
        fadeOut.setDuration(1000);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                targetView.setAlpha(1.0f);
                controller.onFadeOutEnd();
            }
        });
        fadeOut.start();
    }

    public void bindInteraction(AdInteractionView interactionView) {
        // An enabled listener is always created, and a null view just leaves it unused.
        AdInteractionListener interactionListener = new AdInteractionListener();
        interactionListener.setEnabled(true);
        if (interactionView != null) {
            interactionView.setInteractionListener(interactionListener);
        }
        if (interactionView != null) {
            interactionView.onViewShown(null, interactionListener);
        }
    }

    public void hideBanner() {
        // Cancelling before the translation reset keeps a running slide from writing over the
        // reset. Animators that have already finished keep their references.
        if (bannerAnimator != null && bannerAnimator.isRunning()) {
            bannerAnimator.cancel();
            bannerAnimator = null;
        }

        if (targetAnimator != null && targetAnimator.isRunning()) {
            targetAnimator.cancel();
            targetAnimator = null;
        }

        // The views are hidden with GONE rather than removed from the container.
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }

        if (targetView != null) {
            targetView.setTranslationY(0);
        }

        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.GONE);
        }

        // Runs on every call, including repeated calls and calls made before showBanner.
        controller.onBannerHidden();
    }

    public void updateInfoText(long value) {
        // Does nothing before showBanner. The value is placed between two fixed strings.
        if (infoText != null) {
            infoText.setText(decrypt_string.decrypt(new int[]{18321, 72291, 68011, 75577, 70961, 116972, 74085, 73355, 117879, 75604, 112797}) + value + decrypt_string.decrypt(new int[]{2648, 95114, 89686, 92305, 100143, 87565, 95074}));
        }
    }
}
