package com.zk.adengine.lk_sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zk.adengine.lk_sdk.AdSdkManager;

import java.util.ArrayList;

/**
 * Feeds device sensors into a scene: for a tag and a list of sensor types (numbers, as
 * android.hardware.Sensor types), each reading sets the scene variables tag.i.j (value j of the
 * i-th sensor). Listens only while the view is resumed.
 */
public class SensorManager2 implements SensorEventListener {
    private final SensorManager sensorManager;
    private final AdSdkManager sdk;
    private final ArrayList<Sensor> sensors = new ArrayList<>();
    private String tag;
    private boolean listening;

    public SensorManager2(Context context, AdSdkManager sdk) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sdk = sdk;
    }

    /** Chooses the sensors; starts listening at once when the view is resumed. */
    public void setSensors(String tag, String[] types, boolean resumed) {
        stopListening();
        this.tag = tag;
        sensors.clear();
        if (types != null && sensorManager != null) {
            for (String type : types) {
                try {
                    sensors.add(sensorManager.getDefaultSensor(Integer.parseInt(type.trim())));
                } catch (NumberFormatException e) {
                    sensors.add(null);
                }
            }
        }
        if (resumed) {
            startListening();
        }
    }

    /** Stops for good. */
    public void release() {
        stopListening();
        sensors.clear();
    }

    /** Starts listening. */
    public void startListening() {
        if (listening || sensorManager == null) {
            return;
        }
        for (Sensor sensor : sensors) {
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        listening = true;
    }

    /** Stops listening. */
    public void stopListening() {
        if (listening && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        listening = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int index = sensors.indexOf(event.sensor);
        for (int j = 0; j < event.values.length; j++) {
            sdk.setVariable(tag + "." + index + "." + j, String.valueOf(event.values[j]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
