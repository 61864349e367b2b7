package com.bykv.vk.openvk.component.video.api.renderview;

import android.view.View;

/** The view a video is drawn on (a TextureView or a SurfaceView), as a player's controller holds it. */
public interface RenderView {
    View getView();
}
