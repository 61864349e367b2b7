package com.bytedance.sdk.openadsdk.core.action.component.ui;

/** The ad's UI part among the steps of its clicks: it holds whom to tell a handled click. */
public class UiComponent {
    private volatile UiState state;

    public UiState getState() {
        return state;
    }

    public void setState(UiState state) {
        this.state = state;
    }

    public interface Listener {
        void onHandled(String tag, Object data);
    }
}
