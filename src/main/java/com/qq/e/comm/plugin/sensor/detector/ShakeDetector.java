/*
 * Detects shake gestures from accelerometer or linear-acceleration events and reports progress and
 * completion to a ShakeListener. start looks up the sensor and registers this listener. pause and
 * resume unregister and re-register it when ConfigHelper.isEnabled() is true, stop unregisters it
 * and drops the manager and callback, and reset clears counters so a completed detector can count
 * again. Each sample, throttled to one per 16 ms, becomes a magnitude in g that is compared with
 * threshold. In simple mode every strong sample counts, while in axis-mask mode a sample counts
 * only if the axes named by a mask flipped sign, within a time window.
 */
package com.qq.e.comm.plugin.sensor.detector;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.config4.ConfigHelper;
import com.qq.e.comm.plugin.config4.ReportSink;
import com.qq.e.comm.plugin.config4.SensorErrorReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShakeDetector implements ReportSink, SensorEventListener {
    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;
    private ShakeListener callback = null;

    private final AtomicBoolean registered = new AtomicBoolean(false);
    private final AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Gates both axis-mask mode in isReady and all stat reporting in reportEvent.
     */
    private boolean detectionEnabled = false;

    /**
     * Fraction of g, e.g. thresholdPercent 150 gives 1.5, about 14.7 m/s² of combined
     * acceleration.
     */
    private final float threshold;
    private final int requiredCount;

    /**
     * Time of the last processed sample; events less than 16 ms after it are dropped.
     */
    private long lastSampleTime = 0;

    private int shakeCount = 0;

    private boolean completed = false;

    /**
     * Raw values of the strongest sample seen so far, passed to onComplete.
     */
    private float[] lastValues;

    private double maxMagnitude;

    /**
     * True halves the z reading and makes start pick TYPE_ACCELEROMETER. False uses z unchanged
     * with TYPE_LINEAR_ACCELERATION, so this must be set before start.
     */
    private boolean zAxisDamped = true;

    private int cooldownMs = 0;
    private int windowMs = 0;

    /**
     * Each entry is a 3-bit pattern over x (4), y (2) and z (1); all axes in a pattern must have
     * flipped sign for a sample to count.
     */
    private int[] axisMasks = null;
    /**
     * Reference value per axis. A zero base adopts the next reading, and a reading of opposite
     * sign replaces it and marks that axis as flipped.
     */
    private float baseX = 0, baseY = 0, baseZ = 0;
    private long firstShakeTime;

    public ShakeDetector(int thresholdPercent, int requiredCount) {
        this.threshold = thresholdPercent / 100.0f;
        this.requiredCount = requiredCount;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * E.g. with base (2, -3, 5) and sample (-4, -1, 6), only x changes sign, so the mask is 0b100.
     * A mask entry 0b100 counts a shake, while 0b110 does not.
     */
    private void processSample(float x, float y, float z) {
        final String labelTag = decrypt_string.decrypt(new int[]{21602, 5, 6, 22, 61, 22, 3, 5, 61, 17, 7, 12, 17, 13, 16});
        Logger2.logMessage(labelTag, decrypt_string.decrypt(new int[]{37831, 178, 183, 163, 166, 179, 162, 148, 175, 166, 172, 162, 142, 169, 161, 168, 133, 190, 148, 175, 166, 172, 162, 131, 174, 181, 162, 164, 179, 253, 231, 191, 253}) + x + (decrypt_string.decrypt(new int[]{30860, 172, 245, 182}) + y + (decrypt_string.decrypt(new int[]{13822, 222, 132, 196}) + z + (decrypt_string.decrypt(new int[]{11305, 9, 69, 72, 90, 93, 9, 81, 19}) + baseX + (decrypt_string.decrypt(new int[]{31280, 16, 92, 81, 67, 68, 16, 73, 10}) + baseY + (decrypt_string.decrypt(new int[]{13501, 157, 209, 220, 206, 201, 157, 199, 135}) + baseZ))))));

        if (this.baseX == 0) {
            this.baseX = x;
        }
        if (this.baseY == 0) {
            this.baseY = y;
        }
        if (this.baseZ == 0) {
            this.baseZ = z;
        }

        boolean xChanged = false;
        boolean yChanged = false;
        boolean zChanged = false;
        if (this.baseX * x < 0) {
            this.baseX = x;
            xChanged = true;
        }
        if (this.baseY * y < 0) {
            this.baseY = y;
            yChanged = true;
        }
        if (this.baseZ * z < 0) {
            this.baseZ = z;
            zChanged = true;
        }

        Logger2.logMessage(labelTag, decrypt_string.decrypt(new int[]{12358, 41, 40, 21, 35, 40, 53, 41, 52, 5, 46, 39, 40, 33, 35, 34, 124, 102, 62, 5, 46, 39, 40, 33, 35, 124}) + (xChanged ? 1 : 0) + (decrypt_string.decrypt(new int[]{42464, 192, 153, 163, 136, 129, 142, 135, 133, 218}) + (yChanged ? 1 : 0) + (decrypt_string.decrypt(new int[]{45570, 34, 120, 65, 106, 99, 108, 101, 103, 56}) + (zChanged ? 1 : 0))));

        final int mask = (xChanged ? 0b100 : 0)
                | (yChanged ? 0b10 : 0)
                | (zChanged ? 0b1 : 0);

        Logger2.logMessage(labelTag, decrypt_string.decrypt(new int[]{38803, 252, 253, 192, 246, 253, 224, 252, 225, 208, 251, 242, 253, 244, 246, 247, 169, 179, 247, 250, 225, 246, 240, 231, 179, 225, 246, 224, 230, 255, 231, 169}) + Integer.toBinaryString(mask));
        // 掩码中的每一位都发生了变化才算一次摇动
        for (int axisMask : axisMasks) {
            Logger2.logMessage(labelTag, decrypt_string.decrypt(new int[]{34401, 14, 15, 50, 4, 15, 18, 14, 19, 34, 9, 0, 15, 6, 4, 5, 91, 65, 50, 9, 0, 10, 4, 37, 8, 19, 4, 2, 21, 2, 14, 12, 3, 8, 15, 4, 91}) + Integer.toBinaryString(axisMask));
            if ((mask & axisMask) == axisMask) {
                shakeCount++;
                final long nowTime = System.currentTimeMillis();
                // 计时，如果超过windowMs还未达到指定摇杆数，则判定失败，重新计算
                if (shakeCount == 1) {
                    // 第一次需要计时
                    firstShakeTime = nowTime;
                    // 开始摇杆动作事件
                    reportEvent(1);
                    Logger2.logMessage(labelTag, decrypt_string.decrypt(new int[]{59079, 170, 129, 174, 181, 180, 179, 148, 175, 166, 172, 162, 148, 178, 164, 164, 162, 180, 180, 147, 174, 170, 162, 253}) + firstShakeTime);
                } else {
                    // 如果还未达到指定摇杆数，已经超过windowMs，则重新计时
                    if (nowTime - firstShakeTime > windowMs) {
                        firstShakeTime = nowTime;
                        shakeCount = 1;
                        // 计时失败事件
                        reportEvent(2);
                        Logger2.logMessage(labelTag, decrypt_string.decrypt(new int[]{11423, 236, 247, 254, 244, 250, 191, 251, 234, 237, 254, 235, 246, 240, 241, 191, 161, 191, 242, 204, 247, 254, 244, 250, 210, 254, 231, 219, 234, 237, 254, 235, 246, 240, 241, 179, 191, 237, 250, 236, 250, 235, 191, 242, 217, 246, 237, 236, 235, 204, 247, 254, 244, 250, 204, 234, 252, 252, 250, 236, 236, 203, 246, 242, 250, 191, 235, 240, 191}) + firstShakeTime);
                    }
                }
                // 命中一个掩码后即退出
                break;
            }
        }
    }

    private boolean isShakeComplete() {
        // Needs the count and, when requiredCount is above 1, more than cooldownMs since the first
        // counted shake. E.g. with requiredCount 3 and cooldownMs 500, three flips within 400 ms
        // complete only on a sample processed after 500 ms.
        return shakeCount >= requiredCount && (requiredCount <= 1 || System.currentTimeMillis() - firstShakeTime > cooldownMs);
    }

    private boolean isCountReached() {
        return shakeCount >= requiredCount;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (callback != null) {
            // Called for every event, before the completed, paused and throttle checks.
            callback.onSample();
        }

        if (completed) {
            return;
        }

        if (paused.get()) {
            return;
        }

        // 限频，唔需要咁快
        long now = System.currentTimeMillis();
        long offset = now - lastSampleTime;
        // 16 ms caps processing at roughly 62 samples per second.
        if (offset < 16) {

            return;
        }

        lastSampleTime = now;

        float x = event.values[0], y = event.values[1], z = zAxisDamped ? event.values[2] * 0.5f : event.values[2];

        // Magnitude in g, e.g. (9.8, 0, 0) gives 1.0. With z halved, a resting reading of (0, 0,
        // 9.8) gives 0.5.
        double magnitude = Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0) + Math.pow(z, 2.0)) / 9.8;

        if (callback != null) {
            // Computes (shakes × threshold + magnitude) / (threshold × requiredCount), capped at
            // 1. E.g. threshold 1.5, requiredCount 3, two shakes and magnitude 1.2 give 4.2 / 4.5
            // ≈ 0.93.
            callback.onProgress(Math.min(((float) (shakeCount * threshold + magnitude)) / (threshold * requiredCount), 1f));
        }

        // If isReady is false, every sample at or above threshold counts at once, with no sign or
        // timing checks.
        boolean ready = isReady();

        if (magnitude >= threshold) {
            if (ready) {
                // 掩码参数有效时，按各轴方向变化计数
                processSample(x, y, z);

            } else {
                shakeCount++;
                Logger2.logFormat(decrypt_string.decrypt(new int[]{52937, 174, 173, 189, 150, 189, 168, 174, 150, 186, 172, 167, 186, 166, 187}), decrypt_string.decrypt(new int[]{4039, 86164, 89482, 93056, 89455, 91366, 92855, 253, 231, 226, 180}), shakeCount);

            }
        }

        if (magnitude > maxMagnitude) {
            maxMagnitude = magnitude;
            lastValues = event.values.clone();
        }

        // completed is set before onComplete, so later events return early until reset, and the
        // completion event is reported only once.
        if (callback != null && !completed && (ready ? isShakeComplete() : isCountReached())) {
            completed = true;
            callback.onComplete(lastValues);
            reportEvent(0);
            Logger2.logFormat(decrypt_string.decrypt(new int[]{52937, 174, 173, 189, 150, 189, 168, 174, 150, 186, 172, 167, 186, 166, 187}), decrypt_string.decrypt(new int[]{61654, 96560, 107271, 98415, 106797, 69594, 110469, 107163, 103569, 107134, 105463, 103846, 236, 246, 243, 165}), shakeCount);

        }
    }

    private void registerSensor() {
        // compareAndSet allows one registration and one listenerCount increment per registered
        // state, matched by unregisterSensor.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        if (sensorManager != null && accelerometer != null) {
            try {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                SensorErrorReporter.listenerCount++;
            } catch (Throwable e) {
                // Registration failures are reported with code 2 (unregistration uses 6) instead
                // of being thrown.
                SensorErrorReporter.reportError(2, e);
            }
        }
    }

    private void unregisterSensor() {
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
                SensorErrorReporter.listenerCount--;
            } catch (Throwable e) {
                SensorErrorReporter.reportError(6, e);
            }
        }
    }

    private void reportEvent(int action) {
        if (!detectionEnabled) {
            return;
        }
        // Actions sent: 1 for the first counted shake, 2 when the window expired, 0 on completion.
        StatReporter.report(1300001, null, action, null, null);
    }

    /**
     * 判断摇杆参数是否有效
     */
    private boolean isReady() {
        if (!detectionEnabled) {
            return false;
        }
        // Axis-mask mode needs masks and a cooldown strictly between 0 and windowMs. E.g. cooldown
        // 300 with window 1000 qualifies, while 0 or 1000 falls back to simple counting.
        return axisMasks != null && axisMasks.length > 0 && (cooldownMs > 0 && cooldownMs < windowMs);
    }

    public void setCallback(ShakeListener callback) {
        this.callback = callback;
    }

    public void setZAxisDamped(boolean zAxisDamped) {
        this.zAxisDamped = zAxisDamped;
    }

    public void setAxisMasks(int[] axisMasks) {
        this.axisMasks = axisMasks;
    }

    public void setWindowMs(int windowMs) {
        this.windowMs = windowMs;
    }

    public void setDetectionEnabled(boolean detectionEnabled) {
        this.detectionEnabled = detectionEnabled;
    }

    public void setCooldownMs(int cooldownMs) {
        this.cooldownMs = cooldownMs;
    }

    @Override
    public boolean isComplete() {
        return completed;
    }

    @Override
    public boolean pause() {
        // Returns whether the state actually flipped. The sensor is unregistered only when
        // ConfigHelper.isEnabled(); otherwise events keep arriving and are dropped by the paused
        // check.
        boolean changed = paused.compareAndSet(false, true);
        if (changed && ConfigHelper.isEnabled()) {
            unregisterSensor();
        }
        return changed;
    }

    @Override
    public boolean resume() {
        boolean changed = paused.compareAndSet(true, false);
        if (changed && ConfigHelper.isEnabled()) {
            registerSensor();
        }
        return changed;
    }

    @Override
    public void reset() {
        // Leaves registration, pause state, maxMagnitude and lastValues as they are, so after a
        // reset only a stronger sample replaces the stored values.
        lastSampleTime = 0;
        shakeCount = 0;
        completed = false;
        baseX = 0;
        baseY = 0;
        baseZ = 0;
        firstShakeTime = 0;
    }

    @Override
    public void stop() {
        unregisterSensor();
        sensorManager = null;
        // With the callback gone, completion cannot fire again until setCallback and start are
        // called.
        callback = null;
    }

    @Override
    public void start() {
        sensorManager = (SensorManager) PluginManager.getInstance()
                .getAppContext().getSystemService(decrypt_string.decrypt(new int[]{59957, 70, 80, 91, 70, 90, 71}));
        accelerometer = null;
        if (sensorManager != null) {
            // The sensor type depends on zAxisDamped at the moment start runs.
            accelerometer = sensorManager.getDefaultSensor(zAxisDamped ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_LINEAR_ACCELERATION);
        }
        if (accelerometer == null) {
            return;
        }

        registerSensor();
    }

}
