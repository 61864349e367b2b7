package com.qq.e.dl.layout.render;

import android.view.View;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.layout.Component;

import org.json.JSONObject;

/**
 * A rendered template: its root view, and the data bound to its nodes.
 */
public interface RenderResult {

    View getRootView();

    RenderContext getRenderContext();

    void setData(JSONObject data);

    // The host's listener for the nodes' actions (clicks, scrolls, exposure)
    void setActionHandler(Component.GestureListener handler);

    // The host's listener for the nodes' events
    void setEventListener(Component.ViewEventListener listener);

    // The template's animations of that name, null when it has none
    AnimatorGroup findAnimation(String name);

    // Whether the template's media plays
    PlayState getPlayer();

    // Fires the template's events of that name on all its nodes, with these arguments
    void handleEvent(String name, JSONObject params);
}
