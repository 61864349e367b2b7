package com.unity3d.player;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

/**
 * Camera device events of a CameraController. open() and close() wait on cameraLock for the
 * device to open or close; each outcome releases it.
 */
class DeviceStateHandler extends CameraDevice.StateCallback {
    private final CameraController controller;

    DeviceStateHandler(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onOpened(CameraDevice device) {
        controller.cameraDevice = device;
        CameraController.cameraLock.release();
    }

    @Override
    public void onClosed(CameraDevice device) {
        CameraController.cameraLock.release();
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        UnityLog.Log(Log.WARN, "camera disconnected");
        controller.closeDevice(device);
        CameraController.cameraLock.release();
    }

    @Override
    public void onError(CameraDevice device, int error) {
        UnityLog.Log(Log.ERROR, "camera error " + error);
        controller.closeDevice(device);
        CameraController.cameraLock.release();
    }
}
