package com.bytedance.sdk.openadsdk.core.action.component.ui;

/** What the ad's UI is told once a click was handled: its data, and who to tell. */
public class UiState {
    private final Object data;
    private final UiComponent.Listener listener;

    public UiState(Object data, UiComponent.Listener listener) {
        this.data = data;
        this.listener = listener;
    }

    public Object getData() {
        return data;
    }

    public UiComponent.Listener getListener() {
        return listener;
    }
}
