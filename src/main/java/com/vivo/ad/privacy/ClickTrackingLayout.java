package com.vivo.ad.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdViewConfig;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/**
 * A clickable ad area: a FrameLayout that keeps where the last touch on it (or a child) was
 * lifted, on screen (raw) and within this view (local), and handles its own clicks; the ad view
 * built on it reports a click with those points to the widget listener.
 */
public abstract class ClickTrackingLayout extends FrameLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;

    public ClickTrackingLayout(Context context) {
        this(context, null, 0);
    }

    public ClickTrackingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Sizes the click area as the ad's widget config gives it. */
    public void setDataToView(AdViewConfig config) {
        if (config == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new android.view.ViewGroup.LayoutParams(0, 0);
        }
        params.width = config.getWidthPx(getContext());
        params.height = config.getHeightPx(getContext());
        setLayoutParams(params);
    }
}
