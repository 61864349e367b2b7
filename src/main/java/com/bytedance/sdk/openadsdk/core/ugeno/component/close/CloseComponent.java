package com.bytedance.sdk.openadsdk.core.ugeno.component.close;

import android.content.Context;

import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;

/** A template's close button: an image component, hidden until the countdown lets the user close. */
public class CloseComponent extends ImageWidget {
    public CloseComponent(Context context) {
        super(context);
    }
}
