package com.bytedance.sdk.openadsdk.core.ugeno.view;

import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;

/** A UGeno template's render result that also carries the frame its video plays in. */
public class TemplateChildView extends RenderInfo {
    private FrameLayout videoContainer;

    public void setVideoContainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }
}
