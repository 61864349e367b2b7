package com.qq.e.comm.plugin.sensor.detector;

/** Hears a ShakeDetector: each sample, the shake progress (0..1) and the completed shake with the last values. */
public interface ShakeListener {

    void onSample();

    void onProgress(float progress);

    void onComplete(float[] values);
}
