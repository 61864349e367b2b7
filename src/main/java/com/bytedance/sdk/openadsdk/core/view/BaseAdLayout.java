package com.bytedance.sdk.openadsdk.core.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.action.handler2.ButtonActionHandler;
import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;
import com.bytedance.sdk.openadsdk.core.clickfilter.AdEventController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout an ad is shown in, holding the steps of its clicks: one of each kind, made on first
 * use and given the ad, the context and this view (the BaseActionHandler step is a ButtonActionHandler). The event controller runs them on a click.
 */
public abstract class BaseAdLayout extends FrameLayout {
    /** The layout whose steps this layout's clicks run (itself). */
    protected final BaseAdLayout eventBus = this;
    protected AdInteractionListener interactionListener;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public BaseAdLayout(Context context) {
        super(context);
    }

    /** The ad whose clicks the steps handle. */
    protected abstract AdInfo getAdInfo();

    public abstract void onViewShown(View view, AdInteractionListener listener);

    /** The step of this kind (made on first use; null for a kind that can't be made). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getComponent(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                // The click's action step is the button handler (it opens the ad's page, link or download).
                component = (type == BaseActionHandler.class ? ButtonActionHandler.class : type)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
            if (component instanceof ClickStep) {
                ClickStep task = (ClickStep) component;
                task.setAdInfo(getAdInfo());
                task.setContext(getContext());
                task.setView(this);
            }
            components.put(type, component);
        }
        return (T) component;
    }

    /** Makes the controller that runs a layout's steps on the clicks of its ad view. */
    protected static final class AdEventControllerFactory {
        private AdEventControllerFactory() {
        }

        public static AdEventController create(AdInfo adInfo, BaseAdLayout layout, View view, boolean interactive) {
            return new AdEventController(adInfo, layout, interactive);
        }
    }
}
