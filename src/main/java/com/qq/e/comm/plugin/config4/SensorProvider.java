/*
 * Keeps a lazily created, process-wide singleton that caches Sensor objects for four types
 * (gyroscope, magnetic field, gravity, accelerometer). Once a magnetic sensor and a gravity or
 * accelerometer sensor are cached, it tells registered ExposureHandlers. Only the first
 * loadSensors call does any work. Depending on a statistics flag, that call either scans the full
 * sensor list and notifies at once, or fetches the first type immediately and posts the other
 * types to a worker handler at intervalMs steps, with the last task sending the notification.
 * getSensor skips the cache and asks SensorManager directly when intervalMs is not positive.
 */
package com.qq.e.comm.plugin.config4;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.sensor.exposure.ExposureHandler;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.runtime.HandlerHolder;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorProvider {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SensorProvider instance = null;
    /**
     * addListener creates this on its first call. Weak references let handlers be garbage
     * collected without being removed, and cleared entries are skipped in notifyListeners.
     */
    private CopyOnWriteArrayList<WeakReference<ExposureHandler>> listeners;
    /**
     * Set by the first loadSensors call and never cleared, so later calls return at once even if
     * the first call stopped early.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private final int[] sensorTypes = new int[] {
        Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GRAVITY, Sensor.TYPE_ACCELEROMETER
    };
    /**
     * Filled by loadSensors and by DelayedSensorLoader tasks on the worker handler, and read by
     * getSensor callers. Keys come from Sensor.getType(), so a later sensor of the same type
     * overwrites an earlier one.
     */
    private ConcurrentHashMap<Integer, Sensor> sensorsByType = new ConcurrentHashMap<Integer, Sensor>();
    private SensorManager sensorManager = null;
    /**
     * Read once at construction; the default of 0 disables staggered loading. A positive value
     * spaces the later lookups, e.g. 50 schedules them at 50, 100 and 150 ms.
     */
    private int intervalMs = PluginManager.getInstance().getStatistics()
        .getInt(decrypt_string.decrypt(new int[]{41931, 184, 164, 191, 166, 184}), 0);

    private boolean isDisabled() {
        return intervalMs <= 0;
    }

    private SensorProvider() {
        this.sensorManager = (SensorManager)PluginManager.getInstance()
            .getAppContext().getSystemService(decrypt_string.decrypt(new int[]{62887, 212, 194, 201, 212, 200, 213}));
    }

    public static SensorProvider getInstance() {
        if (instance == null) {
            synchronized (SensorProvider.class) {
                if (instance == null) {
                    instance = new SensorProvider();
                }
            }
        }

        return instance;
    }

    /**
     * Needs a magnetic-field sensor plus either a gravity sensor or, failing that, the
     * accelerometer. If either is missing, no handler is called. Each live handler receives that
     * pair, with gravity-or-accelerometer first and magnetic second.
     */
    private void notifyListeners() {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{4897, 70, 69, 85, 126, 85, 64, 70, 126, 82, 68, 79, 82, 78, 83}), decrypt_string.decrypt(new int[]{59336, 143, 140, 156, 155, 173, 166, 187, 167, 186, 133, 169, 166, 169, 175, 173, 186, 232, 166, 167, 188, 161, 174, 177, 132, 161, 187, 188, 173, 166, 173, 186}));

        if (listeners == null || listeners.size() == 0) {
            return;
        }

        Sensor magneticSensor = sensorsByType.get(Sensor.TYPE_MAGNETIC_FIELD);
        if (magneticSensor == null) {
            return;
        }

        Sensor sensor = sensorsByType.get(Sensor.TYPE_GRAVITY);

        Sensor alternative = sensorsByType.get(Sensor.TYPE_ACCELEROMETER);

        if (sensor == null) {
            sensor = alternative;
        }

        if (sensor == null) {
            return;
        }

        ExposureHandler exposureHandler = null;
        for (Iterator<WeakReference<ExposureHandler>> iterator = listeners.iterator();
                iterator.hasNext();) {
            exposureHandler = (ExposureHandler)(iterator.next().get());
            if (exposureHandler != null) {
                exposureHandler.onSensorsReady(sensor, magneticSensor);
            }
        }
    }

    public Sensor getSensor(int type) {
        // When disabled, the cache is skipped and the manager's default sensor of any requested
        // type is returned, not only the four cached types.
        if (isDisabled() && sensorManager != null) {
            return sensorManager.getDefaultSensor(type);
        }

        // Later types arrive asynchronously, so a lookup made right after the first load can
        // return null until the delayed tasks have stored them.
        loadSensors();

        return sensorsByType.get(type);
    }

    public void addListener(ExposureHandler handler) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<WeakReference<ExposureHandler>>();
        }

        if (handler != null) {
            listeners.add(new WeakReference<ExposureHandler>(handler));
        }
    }

    public void loadSensors() {
        if (loading.getAndSet(true)) {
            return;
        }

        // The constructor may have got no manager; one more attempt is made here before giving up.
        if (sensorManager == null) {
            sensorManager = (SensorManager)PluginManager.getInstance()
                .getAppContext().getSystemService(decrypt_string.decrypt(new int[]{28981, 70, 80, 91, 70, 90, 71}));
        }

        if (sensorManager == null) {
            return;
        }

        // When this statistics value equals 1, every sensor is listed synchronously, the four
        // wanted types are cached and listeners are notified at once, whatever intervalMs is.
        if (PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{28489, 58, 38, 37, 44}), 0) == 1) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{6795, 236, 239, 255, 212, 255, 234, 236, 212, 248, 238, 229, 248, 228, 249}), decrypt_string.decrypt(new int[]{53195, 140, 143, 159, 152, 174, 165, 184, 164, 185, 134, 170, 165, 170, 172, 174, 185, 235, 162, 165, 162, 191, 152, 174, 165, 184, 164, 185, 235, 166, 152, 174, 165, 184, 164, 185, 134, 170, 165, 170, 172, 174, 185, 229, 172, 174, 191, 152, 174, 165, 184, 164, 185, 135, 162, 184, 191, 227, 152, 174, 165, 184, 164, 185, 229, 159, 146, 155, 142, 148, 138, 135, 135, 226}));

            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            if (sensors != null && sensors.size() > 0) {
                for (Iterator<Sensor> iterator = sensors.iterator(); iterator.hasNext();) {
                    Sensor sensor = iterator.next();
                    int type = sensor.getType();
                    if (type == sensorTypes[0] || type == sensorTypes[1]
                            || type == sensorTypes[2] || type == sensorTypes[3]) {
                        sensorsByType.put(type, sensor);
                    }
                }
            }

            notifyListeners();

            return;
        }

        // The staggered path needs a positive interval. Otherwise nothing is cached here, and
        // getSensor falls back to direct lookups.
        if (isDisabled()) {
            return;
        }

        Logger2.logMessage(decrypt_string.decrypt(new int[]{6795, 236, 239, 255, 212, 255, 234, 236, 212, 248, 238, 229, 248, 228, 249}), decrypt_string.decrypt(new int[]{17935, 72, 75, 91, 92, 106, 97, 124, 96, 125, 66, 110, 97, 110, 104, 106, 125, 47, 102, 97, 102, 123, 92, 106, 97, 124, 96, 125, 47, 98, 92, 106, 97, 124, 96, 125, 66, 110, 97, 110, 104, 106, 125, 33, 104, 106, 123, 75, 106, 105, 110, 122, 99, 123, 92, 106, 97, 124, 96, 125, 39, 38}));

        int count = sensorTypes.length;
        if (count == 0) {
            return;
        }

        // Index 0 (gyroscope) is fetched immediately rather than posted.
        Sensor sensor = sensorManager.getDefaultSensor(sensorTypes[0]);
        if (sensor != null) {
            sensorsByType.put(sensor.getType(), sensor);
        }

        for (int i = 1; i < count; i++) {
            // Delays grow with the index, e.g. an interval of 20 gives 20, 40 and 60 ms for
            // magnetic field, gravity and accelerometer.
            HandlerHolder.getWorkerHandler().postDelayed(new DelayedSensorLoader(i), intervalMs * i);
        }
    }

    /**
     * Fetches the default sensor for one index of sensorTypes. Only the task for the last index
     * notifies listeners, and it relies on the shorter delays of the earlier tasks having already
     * cached their types.
     */
    private final class DelayedSensorLoader implements Runnable {
        private int index;

        private DelayedSensorLoader(int index) {
            this.index = index;
        }

        public void run() {
            if (index < 0 || index > sensorTypes.length - 1) {
                return;
            }

            Sensor sensor = sensorManager.getDefaultSensor(sensorTypes[index]);
            if (sensor != null) {
                sensorsByType.put(sensor.getType(), sensor);
            }

            if (index < sensorTypes.length - 1) {
                return;
            }

            notifyListeners();
        }
    }
}
