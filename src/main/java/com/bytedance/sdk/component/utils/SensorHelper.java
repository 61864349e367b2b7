package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the device's motion for an interactive ad: type 1 a shake (the acceleration beyond the
 * shake speed, the given number of times within the shake duration), type 2 a twist (the turn
 * beyond the twist degree in the twist direction). The data listener hears every sample; the
 * trigger listener hears the type once the motion happened.
 */
public class SensorHelper implements SensorEventListener {

    public interface TriggerListener {
        void onTrigger(int type);
    }

    public interface SensorDataListener {
        void onSensorChanged(float x, float y, float z);
    }

    private final Context context;
    private final int type;
    private float shakeSpeed = 12f;
    private int shakeTimes = 1;
    private float twistDegree = 30f;
    private int shakeDuration = 1000;
    private int twistMode;
    private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
    private int twistDirection;
    private TriggerListener triggerListener;
    private SensorDataListener dataListener;
    private int shakeCount;
    private long firstShakeTime;
    private float twistSum;
    private long lastTimestamp;

    /** sceneType: where the ad is shown (the sensing is the same everywhere). */
    public SensorHelper(Context context, int type, int sceneType) {
        this.context = context;
        this.type = type;
    }

    public void setShakeSpeed(float shakeSpeed) {
        if (shakeSpeed > 0) {
            this.shakeSpeed = shakeSpeed;
        }
    }

    public void setShakeTimes(int shakeTimes) {
        if (shakeTimes > 0) {
            this.shakeTimes = shakeTimes;
        }
    }

    public void setTwistDegree(float twistDegree) {
        if (twistDegree > 0) {
            this.twistDegree = twistDegree;
        }
    }

    public void setShakeDuration(int shakeDuration) {
        if (shakeDuration > 0) {
            this.shakeDuration = shakeDuration;
        }
    }

    /** 0: the turn around the device's long axis; 1: around its vertical axis. */
    public void setTwistMode(int twistMode) {
        this.twistMode = twistMode;
    }

    public void setSensorDelay(int sensorDelay) {
        if (sensorDelay >= 0) {
            this.sensorDelay = sensorDelay;
        }
    }

    /** 0: either way; 1: one way only (positive); 2: the other way only (negative). */
    public void setTwistDirection(int twistDirection) {
        this.twistDirection = twistDirection;
    }

    public void setTriggerListener(TriggerListener listener) {
        this.triggerListener = listener;
    }

    public void setSensorDataListener(SensorDataListener listener) {
        this.dataListener = listener;
    }

    public void start() {
        SensorManager manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null
                : manager.getDefaultSensor(type == 2 ? Sensor.TYPE_GYROSCOPE : Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            shakeCount = 0;
            twistSum = 0;
            lastTimestamp = 0;
            manager.registerListener(this, sensor, sensorDelay);
        }
    }

    public void stop() {
        SensorManager manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (dataListener != null) {
            dataListener.onSensorChanged(x, y, z);
        }
        if (type == 2) {
            onTurn(twistMode == 1 ? z : y, event.timestamp);
        } else {
            onAcceleration(x, y, z);
        }
    }

    private void onAcceleration(float x, float y, float z) {
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (force < shakeSpeed) {
            return;
        }
        long now = System.currentTimeMillis();
        if (shakeCount == 0 || now - firstShakeTime > shakeDuration) {
            shakeCount = 0;
            firstShakeTime = now;
        }
        shakeCount++;
        if (shakeCount >= shakeTimes) {
            shakeCount = 0;
            trigger();
        }
    }

    /** rate in rad/s, timestamp in ns: the turn since the start adds up until it passes the degree. */
    private void onTurn(float rate, long timestamp) {
        if (lastTimestamp != 0) {
            twistSum += (float) Math.toDegrees(rate * (timestamp - lastTimestamp) / 1e9);
        }
        lastTimestamp = timestamp;
        boolean reached = (twistDirection != 2 && twistSum >= twistDegree)
                || (twistDirection != 1 && -twistSum >= twistDegree);
        if (reached) {
            twistSum = 0;
            trigger();
        }
    }

    private void trigger() {
        if (triggerListener != null) {
            triggerListener.onTrigger(type);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
