package com.bytedance.sdk.openadsdk.p;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * The device sensors and vibrator for a playable page: listeners are registered for the
 * accelerometer, gyroscope, linear acceleration or the accelerometer with the magnetic
 * field (for orientation), at the given delay, and unregistered again. The latest readings the
 * orientation is computed from are kept here.
 */
final class PlayableSensors {
    /** The last accelerometer reading, the last magnetic-field reading. */
    static final float[] accelerometerValues = new float[3];
    static final float[] magneticValues = new float[3];
    /** The rotation matrix and the orientation (azimuth, pitch, roll in radians) made of them. */
    static final float[] rotationMatrix = new float[9];
    static final float[] orientation = new float[3];

    private PlayableSensors() {
    }

    private static SensorManager manager(Context context) {
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    private static void register(Context context, SensorEventListener listener, int delay, int... types) {
        SensorManager manager = manager(context);
        if (manager == null || listener == null) {
            return;
        }
        for (int type : types) {
            Sensor sensor = manager.getDefaultSensor(type);
            if (sensor != null) {
                manager.registerListener(listener, sensor, delay);
            }
        }
    }

    static void registerAccelerometer(Context context, SensorEventListener listener, int delay) {
        register(context, listener, delay, Sensor.TYPE_ACCELEROMETER);
    }

    static void registerGyroscope(Context context, SensorEventListener listener, int delay) {
        register(context, listener, delay, Sensor.TYPE_GYROSCOPE);
    }

    static void registerLinearAcceleration(Context context, SensorEventListener listener, int delay) {
        register(context, listener, delay, Sensor.TYPE_LINEAR_ACCELERATION);
    }

    static void registerOrientation(Context context, SensorEventListener listener, int delay) {
        register(context, listener, delay, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
    }

    static void unregister(Context context, SensorEventListener listener) {
        SensorManager manager = manager(context);
        if (manager != null && listener != null) {
            manager.unregisterListener(listener);
        }
    }

    /** Vibrates for the time given (ms); nothing without a vibrator. */
    static void vibrate(Context context, long millis) {
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
