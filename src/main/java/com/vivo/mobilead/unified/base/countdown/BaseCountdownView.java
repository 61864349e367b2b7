package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.download.DownloadTaskManager;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * The action button of an ad view (download, open, install): a text button that shows the ad's
 * button text and, for an app ad, follows the state of the app's download task (the task tells it
 * the text of each state as a DownloadCallback). It keeps the screen points where the last touch
 * went down and up; the subclass reports its click with them to the widget listener, and the
 * listener's click handler starts the download.
 */
public abstract class BaseCountdownView extends TextView implements View.OnClickListener, DownloadCallback {
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected AdWidgetClickListener clickListener;
    /** The display state of the ad's download task (DownloadTask.getDisplayState), 0 before any. */
    protected int currentState;
    protected AdItem adItem;
    protected int scene;
    private DownloadTask task;
    /** Whether a touch that slid across the button still counts as a click. */
    private boolean scrollClickEnable = true;
    private float touchDownY;

    public BaseCountdownView(Context context) {
        this(context, null, 0);
    }

    public BaseCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** White text on a rounded blue button. */
    public void applyDefaultStyle() {
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setBackground(DrawableFactory.createRoundRect(getContext(), 24, "#FF456FFF"));
    }

    public void setLandscapeStyle() {
        applyDefaultStyle();
        setPadding(DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 9),
                DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 9));
    }

    public void setPortraitStyle() {
        applyDefaultStyle();
        setMinWidth(DensityUtils.dip2px(getContext(), 200));
        setPadding(0, DensityUtils.dip2px(getContext(), 12), 0, DensityUtils.dip2px(getContext(), 12));
    }

    /** The button of a download in progress is drawn selected, the others plain. */
    public void updateStyle() {
        setSelected(currentState == 3);
    }

    public void setScrollClcikEnable(boolean enable) {
        this.scrollClickEnable = enable;
    }

    /**
     * Shows the ad's button text; an app ad with a download URL follows its download task from
     * now on (the task's state texts replace it).
     */
    public void setText(AdItem item) {
        release();
        this.adItem = item;
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getButtonText())) {
            setText(item.getButtonText());
        }
        task = DownloadTaskManager.getInstance().getTask(item);
        if (task != null) {
            task.addListener(this);
        }
        updateState(0);
    }

    /** Binds the ad as setText does, for the given scene (1 video, 2 playable, 3 reward). */
    public void bindAd(AdItem item, int scene) {
        this.scene = scene;
        setText(item);
    }

    /** Takes the state of the ad's download task when there is one, else keeps the given one. */
    protected void updateState(int state) {
        currentState = task != null ? task.getDisplayState() : state;
        updateStyle();
    }

    /** Forgets the ad: back to the state before any was bound. */
    public void reset() {
        release();
        adItem = null;
        currentState = 0;
        updateStyle();
    }

    /** Stops following the ad's download task. */
    public void release() {
        if (task != null) {
            task.removeListener(this);
            task = null;
        }
    }

    @Override
    public void setInstallText(final String text) {
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setText(text);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !scrollClickEnable
                && Math.abs(event.getY() - touchDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // A slide across the button is not taken as a click.
            setPressed(false);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
