package com.bytedance.sdk.openadsdk.core.clickfilter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.action.click.handler.NativeClickHandler;
import com.bytedance.sdk.openadsdk.core.action.handler.DeepLinkClickFilter;
import com.bytedance.sdk.openadsdk.core.action.handler.DisplayHandler;
import com.bytedance.sdk.openadsdk.core.action.handler.ImpressionTracker;
import com.bytedance.sdk.openadsdk.core.action.handler.RequestHandler;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.view.BaseAdLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an ad layout's steps on the clicks of the ad's view: the view's touches are recorded in the
 * interaction listener; a click passes the click shield (ViewClickFilter), then a configured deep
 * link (DeepLinkClickFilter), the live room (RequestHandler), then goes to the ad's click handler
 * (NativeClickHandler when interactive, else BaseActionHandler) and is reported (AdEventRequest).
 * Starting also tells the impression tracker the view is shown.
 */
public class AdEventController {
    private final AdInfo adInfo;
    private final BaseAdLayout layout;
    private final boolean interactive;
    private View view;
    private AdInteractionListener interactionListener = new AdInteractionListener();

    public AdEventController(AdInfo adInfo, BaseAdLayout layout, boolean interactive) {
        this.adInfo = adInfo;
        this.layout = layout;
        this.interactive = interactive;
    }

    public void bindView(View view) {
        this.view = view;
    }

    public void setInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener == null ? new AdInteractionListener() : listener;
    }

    /** Starts following the bound view's touches and clicks; nothing without a view. */
    @SuppressLint("ClickableViewAccessibility")
    public void start() {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                record(event);
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        layout.getComponent(ImpressionTracker.class).execute(new HashMap<String, Object>());
    }

    private void record(MotionEvent event) {
        AdInteractionListener listener = interactionListener;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.setDownX(event.getX());
            listener.setDownY(event.getY());
            listener.setDownRawX(event.getRawX());
            listener.setDownRawY(event.getRawY());
            listener.setDownTime(System.currentTimeMillis());
            listener.setToolType(event.getToolType(0));
            listener.setDeviceId(event.getDeviceId());
            listener.setSource(event.getSource());
            listener.setTouched(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            listener.setUpX(event.getX());
            listener.setUpY(event.getY());
            listener.setUpRawX(event.getRawX());
            listener.setUpRawY(event.getRawY());
            listener.setUpTime(System.currentTimeMillis());
        }
    }

    /** One click through the steps; true when a step took it. */
    boolean onViewClick(View clicked) {
        if (adInfo == null || !interactionListener.isEnabled()) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        ViewClickFilter shield = layout.getComponent(ViewClickFilter.class);
        shield.setView(clicked);
        if (shield.execute(params)) {
            return false;
        }
        layout.getComponent(DisplayHandler.class).execute(params);
        boolean handled = layout.getComponent(DeepLinkClickFilter.class).execute(params)
                || layout.getComponent(RequestHandler.class).execute(params);
        if (!handled) {
            handled = interactive ? layout.getComponent(NativeClickHandler.class).execute(params)
                    : layout.getComponent(BaseActionHandler.class).execute(params);
        }
        layout.getComponent(AdEventRequest.class).execute(params);
        return handled;
    }
}
