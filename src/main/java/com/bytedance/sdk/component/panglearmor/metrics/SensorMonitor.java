/*
 * Takes one accelerometer reading and one magnetometer reading, averages them into an orientation,
 * stores that as a timestamped record, and hands a JSON summary of recent history to a registered
 * callback. startSensing registers the listener, and onSensorChanged fills single-slot buffers.
 * The next event after a buffer is full calls scheduleReport, which unregisters and builds the
 * summary on TaskExecutor. The sensing, uploading and eventCount fields guard this cycle: sensing
 * blocks a second start, uploading blocks a second report until the next successful start, and
 * eventCount ends a run that never gets both readings.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.storage.AppContextHolder;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorMonitor implements SensorEventListener {
    /**
     * Set when a report task is launched and cleared only by a successful startSensing, so at most
     * one report runs per sensing cycle.
     */
    private volatile boolean uploading = false;
    /**
     * Each axis list holds at most one value per cycle, because onSensorChanged stops adding once
     * the X list has an entry; clearBuffers empties them.
     */
    private final List<Float> accelX = new ArrayList<>(1);
    private final List<Float> accelY = new ArrayList<>(1);
    private final List<Float> accelZ = new ArrayList<>(1);
    private final List<Float> magnetX = new ArrayList<>(1);
    private final List<Float> magnetY = new ArrayList<>(1);
    private final List<Float> magnetZ = new ArrayList<>(1);
    /**
     * Receives each summary, or null when building it failed; it is read from the background task,
     * hence volatile.
     */
    private volatile Callback2 callback;
    private static volatile SensorMonitor instance;
    private SensorMonitor() {
        // A null context from AppContextHolder throws here, which makes getInstance fail.
        SensorManager sensorManager = (SensorManager)
                AppContextHolder.getContext().getApplicationContext()
                        .getSystemService(decrypt_string.decrypt(new int[]{
                                35344,
                                99,
                                117,
                                126,
                                99,
                                127,
                                98
                        }));
        // If the service or either sensor is missing, the sensor fields stay null and startSensing
        // reports the matching flag instead of registering.
        if (sensorManager != null) {
            try {
                // These assignments stand because field initializers, such as accelSensor = null
                // below, run before the constructor body regardless of where they appear in the
                // class.
                accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Double-checked locking over the volatile field; the constructor is private, so this is the
     * only way to get an instance.
     */
    public static SensorMonitor getInstance() {
        if (instance == null) {
            synchronized (SensorMonitor.class) {
                if (instance == null) {
                    instance = new SensorMonitor();
                }
            }
        }
        return instance;
    }

    public void setCallback(Callback2 callback2) {
        this.callback = callback2;
    }

    /**
     * Bits collected into flags by startSensing; with neither sensor present, flags becomes 2 | 16
     * = 18.
     */
    private final int FLAG_NONE = 0;
    private final int FLAG_NO_SERVICE = 1;
    private final int FLAG_NO_ACCEL = 2;
    private final int FLAG_NO_MAGNET = 16;
    private final int FLAG_REGISTER_FAILED = 32;

    private Sensor accelSensor = null;
    private Sensor magnetSensor = null;
    /**
     * Time of the latest stored record, set in reportSamples and also used as that record's
     * timestamp.
     */
    private long lastSampleTime = 0;

    private volatile boolean sensing = false;
    /**
     * Counts events since the last unregister; unregisterSensors replaces it with a fresh counter.
     */
    private volatile AtomicInteger eventCount = new AtomicInteger(0);
    /**
     * Reset to FLAG_NONE at the start of each startSensing call and only added to afterwards.
     */
    private volatile int flags = 0;

    /**
     * Returns true only when both listeners were registered; a call made while already sensing
     * returns false and leaves the listeners untouched.
     */
    public boolean startSensing() {
        synchronized (this) {

            LogUtils.log(decrypt_string.decrypt(new int[]{
                    10665,
                    225,
                    232,
                    251,
                    229,
                    230,
                    238
            }), decrypt_string.decrypt(new int[]{
                    22967,
                    197,
                    210,
                    208,
                    222,
                    196,
                    195,
                    210,
                    197,
                    228,
                    210,
                    217,
                    196,
                    216,
                    197,
                    196,
                    151,
                    210,
                    217,
                    195,
                    210,
                    197,
                    153,
                    153,
                    153
            }));

            this.flags = FLAG_NONE;

            if (sensing) {
                LogUtils.log(decrypt_string.decrypt(new int[]{
                        54587,
                        115,
                        122,
                        105,
                        119,
                        116,
                        124
                }), decrypt_string.decrypt(new int[]{
                        7988,
                        71,
                        81,
                        90,
                        71,
                        91,
                        70,
                        71,
                        20,
                        85,
                        70,
                        81,
                        20,
                        70,
                        65,
                        90,
                        90,
                        93,
                        90,
                        83,
                        24,
                        20,
                        90,
                        91,
                        64,
                        20,
                        70,
                        81,
                        83,
                        93,
                        71,
                        64,
                        81,
                        70,
                        20,
                        85,
                        83,
                        85,
                        93,
                        90
                }));

                return false;
            }
            if (accelSensor != null && magnetSensor != null) {
                // Cleared before registering, so a failed registration leaves the method returning
                // false.
                sensing = false;

                Context context = AppContextHolder.getContext().getApplicationContext();
                SensorManager sensorManager;
                sensorManager = (SensorManager) context.getSystemService(decrypt_string.decrypt(new int[]{
                        23138,
                        17,
                        7,
                        12,
                        17,
                        13,
                        16
                }));
                if (sensorManager != null) {
                    try {
                        // Both sensors use SENSOR_DELAY_GAME, and their events go to this
                        // instance's onSensorChanged.
                        boolean accelReg = sensorManager.registerListener(this, accelSensor,
                                SensorManager.SENSOR_DELAY_GAME);
                        boolean magnetReg = sensorManager.registerListener(this, magnetSensor,
                                SensorManager.SENSOR_DELAY_GAME);
                        // Clearing uploading here is what allows the next report, because it stays
                        // set after the previous report task ends.
                        if (accelReg && magnetReg) {
                            sensing = true;
                            uploading = false;
                        } else {
                            // Registration is all or nothing: if either fails, both listeners are
                            // unregistered and any buffered readings are dropped.
                            this.flags |= FLAG_REGISTER_FAILED;
                            unregisterSensors();
                            clearBuffers();
                        }
                    } catch (Exception e) {
                        // An exception only records the flag and leaves sensing false.
                        this.flags |= FLAG_REGISTER_FAILED;
                    }
                } else {
                    this.flags |= FLAG_NO_SERVICE;
                }
            } else {
                // Reports which sensors are missing, one bit for each.
                this.flags |= (accelSensor == null ? FLAG_NO_ACCEL : FLAG_NONE);
                this.flags |= (magnetSensor == null ? FLAG_NO_MAGNET : FLAG_NONE);
            }
            return sensing;
        }
    }

    /**
     * Resets the event counter before removing the listeners, so the event limit in scheduleReport
     * starts from zero in the next cycle.
     */
    private void unregisterSensors() {
        eventCount = new AtomicInteger(0);
        SensorManager sensorManager;
        sensorManager = (SensorManager) AppContextHolder.getContext().getApplicationContext()
                .getSystemService(decrypt_string.decrypt(new int[]{
                        59755,
                        24,
                        14,
                        5,
                        24,
                        4,
                        25
                }));
        if (sensorManager != null) {
            if (accelSensor != null) {
                sensorManager.unregisterListener(this, accelSensor);
            }
            if (magnetSensor != null) {
                sensorManager.unregisterListener(this, magnetSensor);
            }
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Every event is counted, including those that find their buffer already full.
        eventCount.incrementAndGet();
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Only the first accelerometer reading per cycle is kept; any later one tries to
                // finish the cycle through scheduleReport.
                if (accelX.size() < 1) {
                    accelX.add(event.values[0]);
                    accelY.add(event.values[1]);
                    accelZ.add(event.values[2]);
                } else {
                    scheduleReport();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                // The same single-slot rule applies to the magnetometer.
                if (magnetX.size() < 1) {
                    magnetX.add(event.values[0]);
                    magnetY.add(event.values[1]);
                    magnetZ.add(event.values[2]);
                } else {
                    scheduleReport();
                }
                break;
        }
    }

    private void reportSamples(float[] samples) {
        // The clock is read once, so the stored record and getLastSampleTime agree.
        lastSampleTime = System.currentTimeMillis();
        try {
            JSONObject h = new JSONObject();

            h.put(decrypt_string.decrypt(new int[]{
                    50572,
                    248
            }), getLastSampleTime());
            // The angle array is attached only on API 19 and later, where JSONArray accepts a
            // primitive array; earlier records carry just the timestamp.
            if (Build.VERSION.SDK_INT >= 19) {
                h.put(decrypt_string.decrypt(new int[]{
                        51589,
                        243,
                        228,
                        233
                }), new JSONArray(samples));
            }

            FrequencyRecorder.getInstance().addRecord(h, decrypt_string.decrypt(new int[]{
                    63294,
                    77,
                    78,
                    97,
                    95,
                    80,
                    89,
                    82,
                    91
            }));

            // After the record is stored, the current network type from NetworkUtils is passed to
            // FrequencyRecorder as well.
            FrequencyRecorder.getInstance().recordFlags(NetworkUtils.getNetworkType(AppContextHolder.getContext()));

        } catch (JSONException e) {
            // A JSONException escapes as a RuntimeException; in the report task this call sits
            // outside the try block, so the callback is not reached.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs for every event that finds its buffer full, and launches the report once both buffers
     * hold a reading. For example, with four accelerometer events and no magnetometer reading, the
     * first is stored and the next three call here. At the fourth the count exceeds 3, so
     * listening stops.
     */
    private void scheduleReport() {

        synchronized (this) {
            // The synchronized block and the uploading flag keep concurrent events from launching
            // two tasks in one cycle.
            if (!uploading && accelX.size() >= 1 && magnetX.size() >= 1) {
                uploading = true;
                // Listeners are removed before the task starts, so no further readings change the
                // buffers it averages.
                unregisterSensors();

                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{
                        62583,
                        31,
                        22,
                        5
                })) {
                    @Override
                    public void run() {
                        // With single-slot buffers, this averages one accelerometer reading and
                        // one magnetometer reading.
                        float[] orientation = SensorMath.computeAverageOrientation(accelX, accelY, accelZ, magnetX, magnetY, magnetZ);
                        reportSamples(orientation);

                        long now = System.currentTimeMillis();
                        JSONObject resp = new JSONObject();
                        try {
                            // The maximum and minimum record settings are both sent, and are
                            // reused below as the azimuth bin width and the pitch/roll bin width
                            // for SensorMath.buildHistograms.
                            long m1 = RemoteConfig.getInstance().getMaxRecords();
                            long m2 = RemoteConfig.getInstance().getMinRecords();
                            int historyHours = (int) ((RemoteConfig.getInstance().getLongIntervalMs() / 1000 / 60 / 60));
                            // Uses the same hour conversion as NetworkMonitor's constructor, but
                            // only the lower bound of 1 is applied here. buildHourlyCounts gets
                            // this value uncapped, while NetworkMonitor caps its own copy at 168.
                            if (historyHours <= 0) historyHours = 1;

                            resp.put(decrypt_string.decrypt(new int[]{
                                    2026,
                                    139,
                                    144,
                                    131,
                                    135,
                                    159,
                                    158,
                                    130,
                                    181,
                                    159,
                                    132,
                                    131,
                                    158
                            }), m1);
                            resp.put(decrypt_string.decrypt(new int[]{
                                    33089,
                                    32,
                                    47,
                                    38,
                                    45,
                                    36,
                                    30,
                                    52,
                                    47,
                                    40,
                                    53
                            }), m2);

                            // This list feeds both the hourly counts and the first histogram set.
                            LinkedList<JSONObject> records = FrequencyRecorder.getInstance().getRecordsWithin(0);
                            resp.put(decrypt_string.decrypt(new int[]{
                                    12254,
                                    191,
                                    189,
                                    170,
                                    183,
                                    168,
                                    187
                            }), Arrays.toString(SensorMath.buildHourlyCounts(records, historyHours)));

                            // Must come before the two level calls below, so that their arrays use
                            // the current interval.
                            NetworkMonitor.getInstance().setHistoryHours(historyHours);
                            resp.put(decrypt_string.decrypt(new int[]{
                                    25535,
                                    204,
                                    220,
                                    205,
                                    218,
                                    218,
                                    209
                            }), Arrays.toString(NetworkMonitor.getInstance().getCurrentHourLevels()));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    46496,
                                    206,
                                    197,
                                    212,
                                    215,
                                    207,
                                    210,
                                    203
                            }), Arrays.toString(NetworkMonitor.getInstance().getHourlyLevels()));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    22028,
                                    127,
                                    121,
                                    124,
                                    124,
                                    99,
                                    126,
                                    120,
                                    83,
                                    98,
                                    105,
                                    120
                            }), NetworkMonitor.getInstance().getNetworkType());
                            resp.put(decrypt_string.decrypt(new int[]{
                                    64219,
                                    168,
                                    178,
                                    182,
                                    132,
                                    168,
                                    175,
                                    186,
                                    175,
                                    174,
                                    168
                            }), NetworkMonitor.getInstance().getSimState());

                            // Three histogram sets come from three getRecordsWithin calls with
                            // different arguments; each set holds azimuth, pitch and roll in that
                            // order.
                            int[][] histogram0 = SensorMath.buildHistograms(records, m1, m2);
                            resp.put(decrypt_string.decrypt(new int[]{
                                    5353,
                                    136,
                                    145
                            }), Arrays.toString(histogram0[0]));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    9703,
                                    134,
                                    158
                            }), Arrays.toString(histogram0[1]));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    46108,
                                    125,
                                    102
                            }), Arrays.toString(histogram0[2]));

                            int[][] histogram3 = SensorMath.buildHistograms(FrequencyRecorder.getInstance()
                                    .getRecordsWithin(10800000L), m1, m2);
                            resp.put(decrypt_string.decrypt(new int[]{
                                    39239,
                                    38,
                                    63,
                                    116
                            }), Arrays.toString(histogram3[0]));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    61079,
                                    246,
                                    238,
                                    164
                            }), Arrays.toString(histogram3[1]));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    18461,
                                    124,
                                    103,
                                    46
                            }), Arrays.toString(histogram3[2]));

                            int[][] histogram6 = SensorMath.buildHistograms(FrequencyRecorder.getInstance()
                                    .getRecordsWithin(21600000L), m1, m2);
                            resp.put(decrypt_string.decrypt(new int[]{
                                    30846,
                                    31,
                                    6,
                                    72
                            }), Arrays.toString(histogram6[0]));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    13408,
                                    1,
                                    25,
                                    86
                            }), Arrays.toString(histogram6[1]));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    58286,
                                    207,
                                    212,
                                    152
                            }), Arrays.toString(histogram6[2]));
                            // The freshly computed orientation and the task's start time complete
                            // the summary.
                            resp.put(decrypt_string.decrypt(new int[]{
                                    13724,
                                    253,
                                    242,
                                    251,
                                    240,
                                    249,
                                    221,
                                    234,
                                    251
                            }), Arrays.toString(orientation));
                            resp.put(decrypt_string.decrypt(new int[]{
                                    35052,
                                    152,
                                    133,
                                    129,
                                    137,
                                    159,
                                    152,
                                    141,
                                    129,
                                    156
                            }), now);
                        } catch (Exception e) {
                            // Any failure while building discards the whole summary, and the
                            // callback receives null.
                            resp = null;
                        }
                        // The callback runs on the executor thread, not on the thread that
                        // delivered the sensor events.
                        if (callback != null) {
                            callback.onDataReady(resp);
                        }
                        // Buffers are emptied and sensing is cleared only after the callback
                        // returns, which lets startSensing begin a new cycle.
                        clearBuffers();
                        sensing = false;
                    }
                });
            } else if (eventCount.get() > 3) {
                // Samples never completed; stop listening and reset state
                unregisterSensors();
                // Clearing the buffers and sensing lets a later startSensing retry; uploading is
                // untouched because no task was launched.
                clearBuffers();
                sensing = false;
            }
        }
    }

    /**
     * Empties all six axis lists; it is called after a report, a failed registration or an
     * abandoned cycle.
     */
    private void clearBuffers() {
        accelX.clear();
        accelY.clear();
        accelZ.clear();
        magnetX.clear();
        magnetY.clear();
        magnetZ.clear();
    }

    /**
     * True from a successful startSensing until the report task or the event limit ends the cycle.
     */
    public boolean isSensing() {
        return sensing;
    }

    public long getLastSampleTime() {
        return lastSampleTime;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Implemented by the consumer passed to setCallback; onDataReady gets the summary JSON, or
     * null.
     */
    public interface Callback2 {
        void onDataReady(JSONObject dat);
    }
}
