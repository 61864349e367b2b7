package com.qq.e.dl.layout.render;

import android.view.View;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationManager;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.container.ViewContainer;

import org.json.JSONObject;

/**
 * Holds a rendered node tree: its root, the animations of its nodes, and the data bound to it.
 * Data set before the root exists is bound when the root is set.
 */
public class ComponentContainer implements RenderResult {
    private final RenderContext renderContext;
    private final AnimationManager animations = new AnimationManager();
    private final PlayState player = new PlayState();
    private Component root;
    private JSONObject data;

    public ComponentContainer(RenderContext renderContext) {
        this.renderContext = renderContext;
    }

    @Override
    public void setData(JSONObject data) {
        if (root == null) {
            this.data = data;
        } else {
            root.updateData(data);
        }
    }

    public void setRootComponent(Component root) {
        this.root = root;
        animations.build2();
        if (data != null) {
            root.updateData(data);
            data = null;
        }
        notifyRendered(root);
    }

    private static void notifyRendered(Component component) {
        component.onRendered();
        if (component instanceof ViewContainer) {
            for (Component child : ((ViewContainer<?, ?>) component).getChildren()) {
                notifyRendered(child);
            }
        }
    }

    @Override
    public void setActionHandler(Component.GestureListener handler) {
        if (root != null) {
            root.dispatchLayoutChange(handler);
        }
    }

    @Override
    public void setEventListener(Component.ViewEventListener listener) {
        if (root != null) {
            root.dispatchTouchEvent(listener);
        }
    }

    @Override
    public AnimatorGroup findAnimation(String name) {
        return animations.getAnimator(name);
    }

    @Override
    public PlayState getPlayer() {
        return player;
    }

    @Override
    public void handleEvent(String name, JSONObject params) {
        dispatchEvent(root, name, params);
    }

    private static void dispatchEvent(Component component, String name, JSONObject params) {
        if (component == null) {
            return;
        }
        component.dispatchEvent(name, params);
        if (component instanceof ViewContainer) {
            for (Component child : ((ViewContainer<?, ?>) component).getChildren()) {
                dispatchEvent(child, name, params);
            }
        }
    }

    public Component getRootComponent() {
        return root;
    }

    @Override
    public View getRootView() {
        return root == null ? null : root.getView();
    }

    @Override
    public RenderContext getRenderContext() {
        return renderContext;
    }

    public AnimationManager getAnimations() {
        return animations;
    }
}
