package com.bytedance.sdk.openadsdk.core.view;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.action.handler2.ButtonActionHandler;
import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.ExtraInfoRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The click of one ad view as a chain of steps: the extra-info report, the click event (its
 * params and the touch), then the action that opens the ad. A click runs the steps in that order
 * until one takes it; the owner reaches each step by its class to set it up.
 */
public class AdInteraction implements View.OnClickListener {
    /** The click's touch (an AdInteractionListener), for the steps that report it. */
    public static final String PARAM_TOUCH = "touch";
    /** Where the click came from (the view's source code). */
    public static final String PARAM_SOURCE = "source";

    protected final Context context;
    protected final AdInfo adInfo;
    protected final String tag;
    private final int source;
    private final Map<Class<?>, ClickStep> steps = new LinkedHashMap<>();
    private View dislikeView;

    /** tag: where the ad is shown (its ad type name); source: the code of the view it is clicked in. */
    public AdInteraction(Context context, AdInfo adInfo, String tag, int source) {
        this.context = context;
        this.adInfo = adInfo;
        this.tag = tag;
        this.source = source;
        add(ExtraInfoRequest.class, new ExtraInfoRequest(adInfo, context));
        add(AdEventRequest.class, new AdEventRequest(adInfo, context));
        // The action step is the button handler (it opens the ad's page, link or download), reached
        // as the chain's BaseActionHandler; as AdInteractionView's, its log extra is the tag and its
        // mode the source.
        BaseActionHandler action = new ButtonActionHandler();
        action.setAdInfo(adInfo);
        action.setContext(context);
        action.setLogExtra(tag);
        action.setMode(source);
        add(BaseActionHandler.class, action);
    }

    private void add(Class<?> type, ClickStep step) {
        step.setTag(tag);
        steps.put(type, step);
    }

    /** The step of that class (the action step as BaseActionHandler), or null when the chain has none. */
    public <T> T getComponent(Class<T> type) {
        return type.cast(steps.get(type));
    }

    /** The ad's dislike button: a tap on it is not a click on the ad. */
    public void setDislikeView(View dislikeView) {
        this.dislikeView = dislikeView;
    }

    /** A tap on one of the ad's views, without its touch data. */
    @Override
    public void onClick(View view) {
        handleClick(view, null);
    }

    /** Runs the click through the steps; touch (may be null) is where it went down and up. */
    public void handleClick(View view, AdInteractionListener touch) {
        if (view != null && view == dislikeView) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_SOURCE, source);
        if (touch != null) {
            params.put(PARAM_TOUCH, touch);
        }
        for (ClickStep step : steps.values()) {
            step.setView(view);
            if (step.execute(params)) {
                return;
            }
        }
    }
}
