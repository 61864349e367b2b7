package com.bytedance.sdk.openadsdk.res.layout;

import android.content.Context;
import android.view.View;

/**
 * A layout built in code: createView returns its root view for the given context.
 */
public interface LayoutProvider {
    View createView(Context context);
}
