package com.bytedance.sdk.openadsdk.core.ugeno.timer;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.event.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.item.ComponentRegistry;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.adsdk.ugeno.widget.framecontainer.FrameWidget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A template node that holds one of the SDK's timer widgets: "countdown" (TimerWidgetOne, the ad's
 * countdown) and "skip_countdown" (TimerWidgetTwo, the time until the skip). The node's frame tells
 * the node when it is attached, detached and shown, and the widget follows the node; when the timer
 * fires, the primary action of the node's "action" attribute (an action config) goes to the
 * template's request handler under the action's name.
 */
public class TimerHost extends FrameWidget {
    private final BaseWidget widget;
    private String action;

    public TimerHost(Context context, BaseWidget widget) {
        super(context);
        this.widget = widget;
    }

    /** Registers the timer node types with the template engine (done at the SDK's start). */
    public static void register() {
        ComponentRegistry.register("countdown", context -> host(new TimerHost(context, new TimerWidgetOne(context))));
        ComponentRegistry.register("skip_countdown", context -> host(new TimerHost(context, new TimerWidgetTwo(context))));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BaseComponent<View> host(TimerHost host) {
        return (BaseComponent) host;
    }

    @Override
    public UGFrameLayout createView() {
        final TimerHost host = this;
        UGFrameLayout layout = new UGFrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                host.onAttach();
                host.onFirstAttach();
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                host.onDetach();
                host.onLastDetach();
            }

            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (changedView == this) {
                    host.onVisibilityChanged(visibility == View.VISIBLE);
                }
            }
        };
        layout.bindComponent(this);
        return layout;
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        if ("action".equals(key)) {
            action = value;
        }
    }

    /** Binds the widget on every bind of the node; a node without a valid action fires nothing. */
    @Override
    public void bind() {
        super.bind();
        ActionConfig config = null;
        try {
            config = action == null ? null : ActionConfig.parse(new JSONObject(action), getData());
        } catch (JSONException ignored) {
            // not an action config: the timer runs without an action
        }
        if (config != null && config.getPrimaryAction() != null) {
            widget.setup(host(this), config.getPrimaryAction().getName(), config, new BaseWidget.ActionListener() {
                @Override
                public void onAction(BaseComponent<View> component, String name, ActionConfig.ActionItem item) {
                    RequestHandler handler = getEventDispatcher();
                    if (handler != null) {
                        handler.process(component, name, item);
                    }
                }
            });
        } else {
            widget.setup(host(this), null, null, null);
        }
        widget.bind();
    }
}
