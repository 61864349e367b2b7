package com.unity3d.player;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

/**
 * Capture session events of a CameraController: a configured session gets the preview request
 * (preview surface, the chosen frame rate) and starts with autofocus.
 */
class SessionStateCallback extends CameraCaptureSession.StateCallback {
    private final CameraController controller;

    SessionStateCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        synchronized (controller.stateLock) {
            controller.captureSession = session;
            try {
                controller.previewRequestBuilder = controller.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                controller.previewRequestBuilder.addTarget(controller.previewSurface);
                controller.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, controller.fpsRange);
            } catch (CameraAccessException e) {
                UnityLog.Log(Log.ERROR, "camera preview request: " + e);
                return;
            }
        }
        controller.triggerAutoFocus();
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        UnityLog.Log(Log.ERROR, "camera session configuration failed");
    }
}
