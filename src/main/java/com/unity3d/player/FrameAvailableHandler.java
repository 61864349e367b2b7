package com.unity3d.player;

import android.graphics.SurfaceTexture;

/**
 * Preview frames of a CameraController with a texture. The engine's GL thread, which owns the
 * texture, takes each frame in when it draws; nothing is done on the camera thread.
 */
class FrameAvailableHandler implements SurfaceTexture.OnFrameAvailableListener {
    private final CameraController controller;

    FrameAvailableHandler(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
    }
}
