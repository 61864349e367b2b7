package com.qq.e.comm.plugin.sensor.exposure;

import android.hardware.Sensor;

/** Told by SensorProvider once the motion sensor (gravity, else accelerometer) and the magnetic sensor are known. */
public interface ExposureHandler {

    void onSensorsReady(Sensor sensor, Sensor magneticSensor);
}
