package com.bytedance.sdk.openadsdk.ui.widget.model.state;

/** The state of an ad's widget (its button's text, progress, ...), re-read after a click. */
public interface WidgetModel {
    void refresh();
}
