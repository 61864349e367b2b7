package com.bykv.vk.openvk.component.video.api.renderview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.controller.IVideoView;

/**
 * The texture view a video is drawn on: it tells its callback when its surface comes and goes.
 */
public class SSRenderTextureView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {
    private final IVideoView owner;
    private IVideoView.Callback callback;

    public SSRenderTextureView(Context context, IVideoView owner) {
        super(context);
        this.owner = owner;
        setSurfaceTextureListener(this);
    }

    public void setCallback(IVideoView.Callback callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (callback != null) {
            callback.onSurfaceTextureAvailable(owner, surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (callback != null) {
            callback.onSurfaceTextureDestroyed(owner, surface);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
