package com.bytedance.sdk.openadsdk.jsbridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * A playable page's sensors start only while a delegate allows them; a delegate that takes
 * registration over registers them itself. (SensorUtils' own path names its system service by a
 * hidden string, so here it finds no manager and registers nothing.)
 */
@RunWith(RobolectricTestRunner.class)
public class SensorUtilsTest {
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @After
    public void tearDown() {
        SensorUtils.setDelegate(null);
    }

    @Test
    public void sensorsFollowDelegate() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = Shadows.shadowOf(
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

        SensorUtils.setDelegate(null);
        SensorUtils.registerAccelerometer(context, listener, SensorManager.SENSOR_DELAY_GAME);
        assertFalse(sensors.hasListener(listener));

        SensorUtils.setDelegate(new AdActionHandler());
        SensorUtils.registerAccelerometer(context, listener, SensorManager.SENSOR_DELAY_GAME);
        assertFalse(sensors.hasListener(listener));

        SensorUtils.setDelegate(new AdActionHandler() {
            @Override
            public boolean isRegistrationDelegated() {
                return true;
            }
        });
        SensorUtils.registerAccelerometer(context, listener, SensorManager.SENSOR_DELAY_GAME);
        assertTrue(sensors.hasListener(listener));
    }
}
