package com.bytedance.sdk.component.adexpress.timeout;

/** How long a template render may take, and who hears that it succeeded. */
public interface RenderConfig {
    /** Milliseconds before the render counts as timed out; negative fails at once. */
    int getTimeoutMs();

    RenderMonitor getRenderMonitor();

    /** Hears the render's success. */
    interface RenderMonitor {
        void onSuccess();
    }
}
