package com.bytedance.adsdk.ugeno.event.widget;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.LifecycleListener;
import com.bytedance.adsdk.ugeno.item.ViewEvent;

/**
 * A template widget without a view of its own (a timer, a sensor): it is bound to a component and
 * follows that component's life the way a page follows its activity. The component's lifecycle
 * (LifecycleListener) reaches the widget as: created -> onCreate; first attach -> onStart and
 * onResume; attach -> onAttachedToWindow; visibility -> onWindowFocusChanged; detach ->
 * onDetachedFromWindow; last detach -> onPause, onStop and onDestroy; events -> onViewEvent. The
 * before-events, measure, layout and draw don't concern a widget without a view. When
 * the widget's action fires, the action listener hears the component, the widget's view id and
 * the action.
 */
public abstract class BaseWidget implements LifecycleListener {

    /** Hears a widget's action firing. */
    public interface ActionListener {
        void onAction(BaseComponent<View> component, String viewId, ActionConfig.ActionItem action);
    }

    protected final Context context;
    protected BaseComponent<View> component;
    protected ActionListener clickListener;
    protected String viewId;
    protected ActionConfig actionConfig;

    public BaseWidget(Context context) {
        this.context = context;
    }

    /** The component the widget belongs to, its view id, its action and who hears it fire. */
    public void setup(BaseComponent<View> component, String viewId, ActionConfig actionConfig,
                      ActionListener clickListener) {
        this.component = component;
        this.viewId = viewId;
        this.actionConfig = actionConfig;
        this.clickListener = clickListener;
    }

    /** Binds the widget to its component's data; true when the widget took it. */
    public abstract boolean bind(Object... objects);

    public abstract void onViewEvent(ViewEvent viewEvent);

    public abstract void onBackPressed();

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onDestroy();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onAttachedToWindow();

    public abstract void onDetachedFromWindow();

    @Override
    public void onBeforeCreate() {
    }

    @Override
    public void onCreated() {
        onCreate();
    }

    @Override
    public void onBeforeUpdate() {
    }

    @Override
    public void onEvent(ViewEvent event) {
        onViewEvent(event);
    }

    @Override
    public void onAttach() {
        onAttachedToWindow();
    }

    @Override
    public void onDetach() {
        onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        onWindowFocusChanged(visible);
    }

    @Override
    public void onFirstAttach() {
        onStart();
        onResume();
    }

    @Override
    public void onLastDetach() {
        onPause();
        onStop();
        onDestroy();
    }

    @Override
    public void onMeasure() {
    }

    @Override
    public void onLayout() {
    }

    @Override
    public void onDraw() {
    }
}
