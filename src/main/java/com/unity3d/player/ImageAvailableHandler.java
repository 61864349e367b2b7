package com.unity3d.player;

import android.media.Image;
import android.media.ImageReader;

/**
 * Preview frames of a CameraController without a texture: the newest frame is kept as the
 * pending image, an older one is closed.
 */
class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    private final CameraController controller;

    ImageAvailableHandler(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        synchronized (controller.stateLock) {
            Image old = controller.pendingImage;
            controller.pendingImage = image;
            if (old != null) {
                old.close();
            }
        }
    }
}
