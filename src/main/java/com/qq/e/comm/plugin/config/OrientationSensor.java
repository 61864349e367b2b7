/*
 * Takes one device orientation reading from the accelerometer and magnetometer and exposes it as
 * pitch, roll and azimuth in whole degrees. start enforces a minimum interval between starts, then
 * registers one listener for both sensors. Once both sensors have reported, the listener computes
 * the orientation and unregisters itself through stop. The running flag prevents double
 * registration, and the counted flag keeps SensorErrorReporter.listenerCount in step with
 * successful registrations.
 */
package com.qq.e.comm.plugin.config;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.config4.SensorErrorReporter;
import com.qq.e.comm.plugin.config4.SensorProvider;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationSensor implements OrientationProvider {

    /**
     * Minimum time between start calls, read once at class load from the statistics cache in
     * seconds: the default 5 gives 5000 ms.
     */
    private final static long minIntervalMs = PluginManager.getInstance()
            .getStatistics().getInt(decrypt_string.decrypt(new int[]{40594, 225, 249, 225, 246, 224, 227, 225, 230}), 5) * 1000L;
    private final SensorManager sensorManager;
    private final SensorListener sensorListener = new SensorListener();
    private Sensor accelerometer;
    private Sensor magnetometer;
    private float[] accelValues = null;
    private float[] magnetValues = null;
    /**
     * Holds pitch, roll and azimuth in degrees, with -999 meaning no reading yet; each update
     * replaces the array, and stopping does not reset it.
     */
    private int[] orientation = new int[]{-999, -999, -999};
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * True only while this instance has added itself to SensorErrorReporter.listenerCount, so
     * stopping decrements the count once and only after a successful registration.
     */
    private boolean counted = false;
    /**
     * -1 lets the first start pass the interval check.
     */
    private long lastStartTime = -1;

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager)context.getSystemService(decrypt_string.decrypt(new int[]{3637, 70, 80, 91, 70, 90, 71}));
        if (null != sensorManager) {
            // Sensors are looked up only when the system service exists; startListening retries
            // the lookup if either is missing.
            accelerometer = SensorProvider.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = SensorProvider.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    private void updateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelValues, magnetValues);
        SensorManager.getOrientation(R, values);
        // getOrientation yields azimuth, pitch and roll in radians; they are reordered to pitch,
        // roll, azimuth and truncated toward zero, so 1.0 rad becomes 57.
        orientation = new int[]{(int)Math.toDegrees(values[1]), (int)Math.toDegrees(values[2]), (int)Math.toDegrees(values[0])};
    }

    private void startListening() {

        // Only one caller gets past while running is true, and running stays true even when no
        // sensor is available or registration throws, so later starts return early until stop
        // resets it.
        if (!running.compareAndSet(false, true)) {
            return;
        }

        if (null == accelerometer || null == magnetometer) {
            accelerometer = SensorProvider.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = SensorProvider.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        if (null != sensorManager && null != accelerometer && null != magnetometer) {
            try {
                // SENSOR_DELAY_GAME gives a fast update rate, so the first reading from each
                // sensor arrives quickly.
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);
                SensorErrorReporter.listenerCount++;
                counted = true;
            } catch (Throwable tr) {
                // A registration failure is reported and logged, and counted stays false.
                SensorErrorReporter.reportError(1, tr);
                Logger2.logError(decrypt_string.decrypt(new int[]{33811, 82, 125, 103, 122, 64, 99, 114, 126}), decrypt_string.decrypt(new int[]{44821, 102, 112, 123, 102, 122, 103, 88, 116, 123, 116, 114, 112, 103, 59, 103, 112, 114, 124, 102, 97, 112, 103, 89, 124, 102, 97, 112, 123, 112, 103, 53, 115, 116, 124, 121}), tr);
            }
        }
    }

    private void stopListening() {

        if (!running.compareAndSet(true, false)) {
            return;
        }

        if (null != sensorManager) {
            try {
                // Unregistering without naming a sensor removes the listener from both sensors.
                sensorManager.unregisterListener(sensorListener);
                if (counted) {
                    SensorErrorReporter.listenerCount--;
                }
            } catch (Throwable tr) {
                SensorErrorReporter.reportError(5, tr);
            }
        }

        counted = false;
        // Clearing the raw values makes the next run wait for fresh readings from both sensors
        // instead of reusing old ones.
        accelValues = null;
        magnetValues = null;
    }

    @Override
    public int[] getOrientation() {
        return orientation;
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void start() {

        // With the default 5000 ms, a start 3 s after the previous one is ignored even if that run
        // already finished; an ignored start does not move lastStartTime.
        if ((System.currentTimeMillis() - lastStartTime) < minIntervalMs) {
            return;
        }

        lastStartTime = System.currentTimeMillis();

        startListening();
    }

    @Override
    public void stop() {
        stopListening();
    }

    private class SensorListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                // Types 1 and 2 are Sensor.TYPE_ACCELEROMETER and Sensor.TYPE_MAGNETIC_FIELD; the
                // event's values array is kept by reference.
                case 1:
                    accelValues = event.values;
                    break;
                case 2:
                    magnetValues = event.values;
            }

            // A single reading from both sensors is enough; stop listening afterwards
            if (accelValues != null && magnetValues != null) {
                updateOrientation();
                // stop() runs on the sensor callback and resets running, so a later start can
                // register again.
                stop();
            }
        }
    }
}
