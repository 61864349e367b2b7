package com.bykv.vk.openvk.component.video.api.controller;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.renderview.RenderView;

/** The view side of a video player: its render view, whose surface events go to a Callback. */
public interface IVideoView {
    RenderView getRenderView();

    /** Hears the render view's surface coming and going. */
    interface Callback {
        void onSurfaceCreated(IVideoView view, SurfaceHolder holder);

        void onSurfaceChanged(IVideoView view, SurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(IVideoView view, SurfaceHolder holder);

        void onSurfaceTextureAvailable(IVideoView view, SurfaceTexture surface);

        void onSurfaceTextureDestroyed(IVideoView view, SurfaceTexture surface);
    }
}
