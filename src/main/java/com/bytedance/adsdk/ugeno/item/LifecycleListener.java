package com.bytedance.adsdk.ugeno.item;

/**
 * Life of a template and its root component, as ViewBuilder and BaseComponent report it.
 */
public interface LifecycleListener {
    void onBeforeCreate();

    void onCreated();

    void onBeforeUpdate();

    void onEvent(ViewEvent event);

    void onAttach();

    void onDetach();

    void onVisibilityChanged(boolean visible);

    void onFirstAttach();

    void onLastDetach();

    void onMeasure();

    void onLayout();

    void onDraw();
}
