package com.vivo.ad.privacy;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.vivo.ad.model.AdStyleConfig;

/**
 * Detects a shake of the phone with the accelerometer while started and enabled: the pull beyond
 * gravity must pass the threshold (m/s²) for a moment; then its strength, its angle to the
 * screen, how long it lasted and the time since the previous shake go to the listener. A shake
 * within a second of the last one isn't counted again.
 */
public class ShakeManager implements SensorEventListener {
    /** How hard (m/s² beyond gravity) the phone must be shaken. */
    private static final float THRESHOLD = 13f;
    private static final long MIN_INTERVAL = 1000L;

    public interface Listener {
        void onShake(double strength, double angle, long duration);
    }

    private final SensorManager sensorManager;
    private Listener listener;
    private AdStyleConfig styleConfig;
    private int sceneType;
    private boolean enabled;
    private boolean started;
    private long shakeStart;
    private long lastShake;
    private double strength;
    private double angle;
    private long duration;
    private long interval;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeListener(Listener listener) {
        this.listener = listener;
    }

    /** Where the shake is asked for (3: an H5 page's). */
    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setStyleConfig(AdStyleConfig styleConfig) {
        this.styleConfig = styleConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
        shakeStart = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double pull = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = SystemClock.elapsedRealtime();
        if (pull < THRESHOLD) {
            shakeStart = 0;
            return;
        }
        if (shakeStart == 0) {
            shakeStart = now;
            return;
        }
        if (now - lastShake < MIN_INTERVAL) {
            return;
        }
        strength = pull;
        angle = Math.toDegrees(Math.atan2(Math.sqrt(x * x + y * y), z));
        duration = now - shakeStart;
        interval = lastShake == 0 ? 0 : now - lastShake;
        lastShake = now;
        if (listener != null) {
            listener.onShake(strength, angle, duration);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public double getStrength() {
        return strength;
    }

    public double getAngle() {
        return angle;
    }

    public long getDuration() {
        return duration;
    }

    public long getInterval() {
        return interval;
    }
}
