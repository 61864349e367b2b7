package com.unity3d.player;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

/**
 * Capture results of a CameraController: when an autofocus scan has settled, the request's tag
 * goes to handleFocusMessage.
 */
class CaptureResultHandler extends CameraCaptureSession.CaptureCallback {
    private final CameraController controller;

    CaptureResultHandler(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        if (afState != null && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
            controller.handleFocusMessage(request.getTag());
        }
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, android.hardware.camera2.CaptureFailure failure) {
        UnityLog.Log(Log.WARN, "camera capture failed: " + failure.getReason());
    }
}
