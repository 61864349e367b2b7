/*
 * Supplies sensor settings for the JS-bridge action handler. The enabled flag comes from
 * AdSdkManager, registration defers to AdActionHandler unchanged, and the sensor type is chosen
 * from the name of the current network type.
 */
package com.bytedance.sdk.openadsdk.core.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;

import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfo;
import com.bytedance.sdk.openadsdk.jsbridge.AdActionHandler;
import com.bytedance.sdk.openadsdk.jsbridge.SensorType;
import com.common.decrypt_string;

public class SensorStrategy extends AdActionHandler {

    @Override
    public boolean isSensorEnabled() {
        return AdSdkManager.getInstance().isSensorEnabled();
    }

    @Override
    public boolean isRegistrationDelegated() {
        // Keeps the base class's decision.
        return super.isRegistrationDelegated();
    }

    @Override
    public void registerSensor(Context context, SensorEventListener sensorEventListener, int type, int headers) {
        // Registration is left entirely to AdActionHandler.
        super.registerSensor(context, sensorEventListener, type, headers);
    }

    @Override
    public SensorType getSensorType() {
        return this.selectStrategy();
    }

    // Maps the current network type name to a sensor type; anything unmatched falls back to DEFAULT.
    private SensorType selectStrategy() {
        String appName = NetworkUtils.getNetworkTypeName(AppContext.getContext());
        byte b = -1;
        // A two-step match: the hashCode picks a candidate case, and equals confirms it so that a
        // hash collision cannot select the wrong branch. b ends as 0 to 4 for a match, or stays
        // -1.
        switch(appName.hashCode()) {
            case 1653:
                if (appName.equals(decrypt_string.decrypt(new int[]{63863, 69, 16}))) {
                    b = 0;
                }
                break;
            case 1684:
                if (appName.equals(decrypt_string.decrypt(new int[]{54965, 134, 210}))) {
                    b = 1;
                }
                break;
            case 1715:
                if (appName.equals(decrypt_string.decrypt(new int[]{55076, 16, 67}))) {
                    b = 2;
                }
                break;
            case 1746:
                if (appName.equals(decrypt_string.decrypt(new int[]{45502, 139, 217}))) {
                    b = 3;
                }
                break;
            case 3649301:
                if (appName.equals(decrypt_string.decrypt(new int[]{1875, 36, 58, 53, 58}))) {
                    b = 4;
                }
                break;
        }

        // Indexes 0 to 4 map to LOWEST through HIGHEST. -1, and any name that matched no case,
        // falls back to DEFAULT.
        switch(b) {
            case 0:
                return SensorType.LOWEST;
            case 1:
                return SensorType.LOW;
            case 2:
                return SensorType.MEDIUM;
            case 3:
                return SensorType.HIGH;
            case 4:
                return SensorType.HIGHEST;
            default:
                return SensorType.DEFAULT;
        }
    }
}
