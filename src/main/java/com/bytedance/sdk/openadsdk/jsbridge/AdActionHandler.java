package com.bytedance.sdk.openadsdk.jsbridge;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The delegate SensorUtils asks before it starts a page's sensors. The base allows sensors and
 * leaves registration to SensorUtils; when a subclass takes registration over, registerSensor
 * registers the listener for the sensor type at the given rate.
 */
public class AdActionHandler {

    public boolean isSensorEnabled() {
        return true;
    }

    public boolean isRegistrationDelegated() {
        return false;
    }

    public void registerSensor(Context context, SensorEventListener listener, int type, int delay) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        manager.registerListener(listener, manager.getDefaultSensor(type), delay);
    }

    public SensorType getSensorType() {
        return SensorType.DEFAULT;
    }
}
