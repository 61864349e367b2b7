/*
 * Routes a component's lifecycle and touch events to interaction handlers that are built once from
 * a JSON array and keyed by each handler's type. Afterwards onShow, onHide, onDestroy and onTouch
 * each look up a handler by a decrypted key and register this object as its listener before
 * letting it act. A handler that fires calls back onTriggered, which turns each ActionItem into an
 * Action bound to the component and applies it.
 */
package com.bytedance.adsdk.ugeno.event;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.action.Action;
import com.bytedance.adsdk.ugeno.event.touch.ClickHandler;
import com.bytedance.adsdk.ugeno.event.touch.InteractionHandler;
import com.bytedance.adsdk.ugeno.touch.SwipeHandler;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交互事件处理：按类型查找处理器，分发显示、隐藏、销毁及触摸事件
 */
public class TouchEventHandler implements EventListener2 {
    private Map<String, InteractionHandler> handlers;
    private boolean handled;
    private BaseComponent data;

    public TouchEventHandler(BaseComponent data, Map<String, InteractionHandler> types) {
        this.data = data;
        this.handlers = types;
    }

    /**
     * Returns null when the component is null, or the string is empty, not valid JSON or an empty
     * array. Entries that are not objects or give no handler are skipped, and a later handler with
     * the same type replaces an earlier one.
     */
    public static TouchEventHandler create(BaseComponent component, String params) {
        if (component != null
                && !TextUtils.isEmpty(params)) {
            try {
                JSONArray json = new JSONArray(params);
                if (json.length() <= 0) return null;
                Map<String, InteractionHandler> types = new HashMap<>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject child = json.optJSONObject(i);
                    if (child == null) {
                        continue;
                    }
                    // The component's view must be non-null, since its Context is passed to the
                    // factory.
                    InteractionHandler h = InteractionHandler.Factory.create(component.getView().getContext(), component, child, component.getData());
                    if (h == null) {
                        continue;
                    }
                    types.put(h.getType(), h);
                }
                return new TouchEventHandler(component, types);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Show, hide and destroy share these steps: they do nothing without a handler of that type,
     * and otherwise attach this listener before trigger so the result reaches onTriggered.
     */
    public void onShow() {
        InteractionHandler handler = getHandler(
                decrypt_string.decrypt(new int[]{32509, 142, 149,
                        156, 150, 152}));
        if (handler == null) {
            return;
        }
        handler.setEventHandler(this);
        handler.trigger();
    }

    public void onHide() {
        InteractionHandler handler = getHandler(
                decrypt_string.decrypt(new int[]{32333, 57, 58,
                        36, 62, 57}));
        if (handler == null) {
            return;
        }
        handler.setEventHandler(this);
        handler.trigger();
    }

    public void onDestroy() {
        InteractionHandler handler = getHandler(
                decrypt_string.decrypt(new int[]{4565, 166, 189, 180,
                        190, 176}));
        if (handler == null) {
            return;
        }
        handler.setEventHandler(this);
        handler.trigger();
    }

    /**
     * The click handler goes first and ends the call if it consumed the event; otherwise the swipe
     * handler decides. A stored handler counts only if it is of the expected class. Since handled
     * is a field, it keeps the previous call's value when no click handler is found.
     */
    public boolean onTouch(MotionEvent event) {
        InteractionHandler handler = getHandler(
                decrypt_string.decrypt(new int[]{21596, 40, 61,
                        44}));
        if (handler instanceof ClickHandler) {
            handler.setEventHandler(this);
            handled = handler.onTouchEvent(event);
        }
        if (handled) return true;
        handler = getHandler(
                decrypt_string.decrypt(new int[]{44803, 112, 111,
                        106, 103, 102}));
        if (handler instanceof SwipeHandler) {
            handler.setEventHandler(this);
            return handler.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Null items and items for which no Action is built are skipped; the rest are applied in list
     * order, with the event name as key.
     */
    private void dispatchActions(String key, List<ActionConfig.ActionItem> actions) {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        for (ActionConfig.ActionItem action : actions) {
            if (action == null) continue;
            Action action1 = Action.Factory.create(data, key, action);
            if (action1 == null) continue;
            action1.apply();
        }
    }

    /**
     * Empty handler maps and empty keys return null without a map lookup.
     */
    private InteractionHandler getHandler(String key) {
        if (handlers == null || handlers.isEmpty()) return null;
        if (TextUtils.isEmpty(key)) return null;
        return handlers.get(key);
    }

    @Override
    public void onTriggered(BaseComponent component, String eventName, List<ActionConfig.ActionItem> actions) {
        dispatchActions(eventName, actions);
    }
}
