/*
 * Registers and unregisters Android sensor listeners and triggers vibration, with the static
 * AdActionHandler delegate controlling each registration. Each register method returns early on a
 * null argument. It then does nothing unless the delegate exists and reports sensors as enabled.
 * If the delegate reports that registration is delegated, the sensor type and normalized delay are
 * passed to the delegate; otherwise the listener is registered directly with a SensorManager that
 * is looked up lazily. unregisterListener goes through the SensorManager without consulting the
 * delegate.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

/**
 * 传感器管理工具类，封装加速度计、陀螺仪等传感器的注册与注销，并提供震动控制能力。
 */
public class SensorUtils {

    /**
     * Looked up once, then shared by every register and unregister call.
     */
    private static SensorManager sensorManager;

    /** 传感器注册的委托对象。 */
    public static AdActionHandler delegate;

    /** 加速度数据。 */
    protected static final float[] accelerometerValues = new float[3];

    /** 地磁数据。 */
    protected static final float[] geomagneticValues = new float[3];

    /** 旋转矩阵。 */
    protected static final float[] rotationMatrix = new float[9];

    /** 朝向数据。 */
    protected static final float[] orientationValues = new float[3];

    /** 设置委托。 */
    public static void setDelegate(AdActionHandler newDelegate) {
        SensorUtils.delegate = newDelegate;
    }

    /** 采用懒汉式单例模式获取 SensorManager。 */
    private static SensorManager getSensorManager(Context mContext) {
        // The outer null check avoids taking the lock once the manager is cached. The inner check,
        // done under the class lock, stops a second thread from repeating the lookup.
        if (sensorManager == null) {
            synchronized (SensorUtils.class) {
                if (sensorManager != null) {
                    return sensorManager;
                }
                sensorManager = (SensorManager) mContext.getSystemService(decrypt_string.decrypt(new int[]{64746, 153, 143, 132, 153, 133, 152}));
            }
        }
        return sensorManager;
    }

    /** 检查 delegate 是否不可用，不可用时返回 true 表示应跳过操作。 */
    private static boolean isDelegateUnavailable() {
        // A null delegate counts as unavailable. No sensor is registered until a delegate that
        // reports sensors as enabled has been set.
        return delegate == null || !delegate.isSensorEnabled();
    }

    /** 注册加速度传感器事件监听。 */
    public static void registerAccelerometer(Context context, SensorEventListener listener, int Interval) {
        if (listener == null || context == null) {
            return;
        }
        try {
            if (isDelegateUnavailable()) {
                return;
            }

            // On the delegated path SensorManager is never touched.
            if (delegate != null && delegate.isRegistrationDelegated()) {
                delegate.registerSensor(context, listener, Sensor.TYPE_ACCELEROMETER, normalizeSensorDelay(Interval));
                return;
            }

            sensorManager = getSensorManager(context);
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), normalizeSensorDelay(Interval));
        } catch (Throwable ths) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{36134, 117, 67, 72, 85, 73, 84, 110, 83, 68}), decrypt_string.decrypt(new int[]{63501, 126, 121, 108, 127, 121, 65, 100, 126, 121, 104, 99, 76, 110, 110, 104, 97, 104, 127, 98, 96, 104, 121, 104, 127, 45, 104, 127, 127, 98, 127}), ths);
        }
    }

    /** 注册陀螺仪传感器事件监听。 */
    public static void registerGyroscope(Context context, SensorEventListener listener, int Interval) {
        // Same checks and delegation as registerAccelerometer; only the sensor type differs.
        if (listener == null || context == null) {
            return;
        }
        try {
            if (isDelegateUnavailable()) {
                return;
            }

            if (delegate != null && delegate.isRegistrationDelegated()) {
                delegate.registerSensor(context, listener, Sensor.TYPE_GYROSCOPE, normalizeSensorDelay(Interval));
                return;
            }

            sensorManager = getSensorManager(context);
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), normalizeSensorDelay(Interval));
        } catch (Throwable ths) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{53061, 22, 32, 43, 54, 42, 55, 13, 48, 39}), decrypt_string.decrypt(new int[]{22652, 15, 8, 29, 14, 8, 48, 21, 15, 8, 25, 18, 59, 5, 14, 19, 15, 31, 19, 12, 25, 92, 25, 14, 14, 19, 14}), ths);
        }
    }

    /** 注册线性加速度传感器事件监听。 */
    public static void registerLinearAcceleration(Context context, SensorEventListener listener, int Interval) {
        // Same checks and delegation as registerAccelerometer, for the linear acceleration sensor.
        if (listener == null || context == null) {
            return;
        }
        try {
            if (isDelegateUnavailable()) {
                return;
            }

            if (delegate != null && delegate.isRegistrationDelegated()) {
                delegate.registerSensor(context, listener, Sensor.TYPE_LINEAR_ACCELERATION, normalizeSensorDelay(Interval));
                return;
            }

            sensorManager = getSensorManager(context);
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), normalizeSensorDelay(Interval));
        } catch (Throwable ths) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{59748, 55, 1, 10, 23, 11, 22, 44, 17, 6}), decrypt_string.decrypt(new int[]{47491, 240, 247, 226, 241, 247, 207, 234, 240, 247, 230, 237, 207, 234, 237, 230, 226, 241, 194, 224, 224, 230, 239, 230, 241, 226, 247, 234, 236, 237, 163, 230, 241, 241, 236, 241}), ths);
        }
    }

    /** 同时注册加速度计和地磁传感器事件监听。 */
    public static void registerMotionSensors(Context context, SensorEventListener listener, int Interval) {
        if (listener == null || context == null) {
            return;
        }
        try {
            if (isDelegateUnavailable()) {
                return;
            }

            // Both sensors are registered with the same listener and delay, so the listener has to
            // tell their events apart by sensor type.
            if (delegate != null && delegate.isRegistrationDelegated()) {
                delegate.registerSensor(context, listener, Sensor.TYPE_ACCELEROMETER, normalizeSensorDelay(Interval));
                delegate.registerSensor(context, listener, Sensor.TYPE_MAGNETIC_FIELD, normalizeSensorDelay(Interval));
                return;
            }

            sensorManager = getSensorManager(context);
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), normalizeSensorDelay(Interval));
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), normalizeSensorDelay(Interval));
        } catch (Throwable ths) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{18646, 133, 179, 184, 165, 185, 164, 158, 163, 180}), decrypt_string.decrypt(new int[]{19625, 218, 221, 200, 219, 221, 229, 192, 218, 221, 204, 199, 251, 198, 221, 200, 221, 192, 198, 199, 255, 204, 202, 221, 198, 219, 137, 204, 219, 219}), ths);
        }
    }

    /** 注销传感器事件监听。 */
    public static void unregisterListener(Context context, SensorEventListener listener) {
        if (listener == null || context == null) {
            return;
        }
        try {
            // There is no delegate check here, so this still runs after the delegate has been
            // cleared. It removes the listener from every sensor it was registered for on this
            // SensorManager.
            sensorManager = getSensorManager(context);
            sensorManager.unregisterListener(listener);
        } catch (Throwable ths) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{8663, 132, 178, 185, 164, 184, 165, 159, 162, 181}), decrypt_string.decrypt(new int[]{34329, 106, 109, 118, 105, 85, 112, 106, 109, 124, 119, 57, 124, 107, 107, 118, 107}), ths);
        }
    }

    /** 触发设备震动。 */
    public static void vibrate(Context context, long Milliseconds) {
        if (context == null) {
            return;
        }
        // Unlike the register methods, exceptions from the Vibrator lookup or the vibrate call are
        // not caught here. Milliseconds is the vibration length.
        Vibrator vibrator = (Vibrator) context.getSystemService(decrypt_string.decrypt(new int[]{51905, 183, 168, 163, 179, 160, 181, 174, 179}));
        vibrator.vibrate(Milliseconds);
    }

    /** 规范化传感器采样间隔取值，非法值回退到 DELAY_UI。 */
    private static int normalizeSensorDelay(int Interval) {
        // Example: SENSOR_DELAY_GAME (1) passes through unchanged, while a microsecond value such
        // as 20000, or -1, becomes SENSOR_DELAY_UI (2).
        if (Interval == SensorManager.SENSOR_DELAY_FASTEST
                || Interval == SensorManager.SENSOR_DELAY_GAME
                || Interval == SensorManager.SENSOR_DELAY_UI
                || Interval == SensorManager.SENSOR_DELAY_NORMAL) {
            return Interval;
        }

        return SensorManager.SENSOR_DELAY_UI;
    }

}
