package com.qq.e.comm.plugin.config4;

/**
 * A detector or player that the interaction controllers start, pause, resume, reset and stop
 * (ShakeDetector implements it). pause/resume answer whether the state changed.
 */
public interface ReportSink {

    boolean isComplete();

    boolean pause();

    boolean resume();

    void reset();

    void stop();

    void start();
}
