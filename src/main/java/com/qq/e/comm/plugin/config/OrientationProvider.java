package com.qq.e.comm.plugin.config;

/** A device orientation source that runs between start and stop. */
public interface OrientationProvider {

    int[] getOrientation();

    boolean isRunning();

    void start();

    void stop();
}
