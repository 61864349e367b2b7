package com.unity3d.player;

import android.view.SurfaceHolder;

/**
 * Surface callback of the player's rendering view. The engine that draws on the surface is not
 * part of the app, so its state changes are only logged.
 */
class H implements SurfaceHolder.Callback {
    private final I view;

    H(I view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        UnityLog.Log(android.util.Log.DEBUG, "surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        UnityLog.Log(android.util.Log.DEBUG, "surface " + width + "x" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        UnityLog.Log(android.util.Log.DEBUG, "surface destroyed");
    }
}
