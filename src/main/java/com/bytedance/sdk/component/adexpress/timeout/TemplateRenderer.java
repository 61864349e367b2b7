package com.bytedance.sdk.component.adexpress.timeout;

import android.view.View;

/** Renders an ad template into a view (web or native) and reports to a RenderCallback. */
public interface TemplateRenderer<T extends View> {
    T getView();

    /** 0 for a plain template; 9 for a full-screen one. */
    int getTemplateType();

    void render(RenderCallback callback);
}
