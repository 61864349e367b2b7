package com.bytedance.adsdk.ugeno.event.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.event.ActionFactoryRegistry;
import com.bytedance.adsdk.ugeno.event.EventListener2;
import com.bytedance.adsdk.ugeno.event.HandlerType;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the interaction handlers (swipe, click, timer): built from an action config, they fire
 * its actions through the event listener.
 */
public abstract class InteractionHandler {
    protected Context context;
    protected BaseComponent component;
    protected String eventType;
    protected Map<String, String> params;
    protected ActionConfig triggerConfig;
    protected EventListener2 triggerListener;

    public InteractionHandler(Context context) {
        this.context = context;
    }

    /** Runs the handler on its arguments (a MotionEvent for the touch ones); true when consumed. */
    public abstract boolean handle(Object... args);

    public String getType() {
        return eventType;
    }

    public void setEventHandler(EventListener2 listener) {
        this.triggerListener = listener;
    }

    public boolean trigger() {
        return handle();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return handle(event);
    }

    public static class Factory {
        /**
         * The handler named by the config's primary action, with that action's params and the
         * config's actions; null when the config or the name is unknown.
         */
        public static InteractionHandler create(Context context, BaseComponent component, JSONObject json, JSONObject data) {
            ActionConfig config = ActionConfig.parse(json, data);
            if (config == null || config.getPrimaryAction() == null) {
                return null;
            }
            ActionConfig.ActionItem primary = config.getPrimaryAction();
            for (HandlerType type : new ActionFactoryRegistry().createActionTypes()) {
                if (type.getName().equals(primary.getName())) {
                    InteractionHandler handler = type.create(context);
                    handler.component = component;
                    handler.eventType = primary.getName();
                    handler.params = primary.getParams();
                    handler.triggerConfig = config;
                    return handler;
                }
            }
            return null;
        }
    }
}
