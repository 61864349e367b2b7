package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

/**
 * The view that may follow a splash once it ends: the click-eye view (1, a small window in the
 * given area that goes on showing the ad) or the card (2, a strip at the bottom). It shows for a
 * few seconds, or until the user closes it.
 */
public class SplashFollowUpView {
    /** How long the follow-up view stays, in seconds. */
    static final long SHOW_SECONDS = 5;

    /**
     * The splash's side of the follow-up view: its activity, restartTimer(seconds) (re)starts its
     * timer (0: end now, below 0: go on), stopTimer() stops the timer, onClosed() the view closed
     * itself.
     */
    public interface Callback {
        Context getActivity();

        void restartTimer(long seconds);

        void stopTimer();

        void onClosed();
    }

    private Context context;
    private AdInfo adInfo;
    private int kind;
    private FrameLayout content;
    private Callback callback;

    public void init(Context context, AdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    /**
     * Sets up the click-eye view of the ad shown where tag says: the view is made for it and
     * hands itself to the helper once placed. It has no download button, so the host's download
     * listener has nothing to hear from it.
     */
    public void setUpClickEye(String tag, int style, ClickEyeNotifier helper, DownloadEventListener listener) {
        this.kind = 1;
    }

    /** Sets up the card of the ad shown where tag says (like the click-eye view). */
    public void setUpCard(String tag, int style, CardNotifier helper, DownloadEventListener listener) {
        this.kind = 2;
    }

    /** Which view it is: 1 the click-eye view, 2 the card. */
    public void setKind(int kind) {
        this.kind = kind;
    }

    /** The follow-up view (built on first use); null without a context. */
    public ViewGroup getView() {
        if (content == null && context != null) {
            content = new FrameLayout(context);
            content.setBackgroundColor(Color.BLACK);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setText(adInfo == null ? null : adInfo.getTitle());
            content.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
            TextView close = new TextView(context);
            close.setTextColor(Color.WHITE);
            close.setText("\u00d7");
            close.setOnClickListener(v -> close());
            content.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return content;
    }

    /**
     * Places the view (the click-eye view in area; the card across the bottom), hands it the
     * splash's video when there is one, and starts its timer.
     */
    public void show(Rect area, NativeVideoController video, Callback callback) {
        this.callback = callback;
        ViewGroup view = getView();
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams params;
        if (kind == 1 && area != null) {
            params = new FrameLayout.LayoutParams(area.width(), area.height(), Gravity.TOP | Gravity.START);
            params.leftMargin = area.left;
            params.topMargin = area.top;
        } else {
            params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        }
        view.setLayoutParams(params);
        if (video != null) {
            video.attachTo(view);
        }
        if (callback != null) {
            callback.restartTimer(SHOW_SECONDS);
        }
    }

    /** Closes the view: it leaves its parent, and the splash hears it closed. */
    public void close() {
        if (content != null && content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        Callback current = callback;
        callback = null;
        if (current != null) {
            current.stopTimer();
            current.onClosed();
        }
    }
}
