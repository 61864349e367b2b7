package com.qq.e.comm.plugin.download;

import com.qq.e.comm.plugin.config4.ConfigHelper;
import com.qq.e.comm.plugin.sensor.detector.ShakeListener;
import com.qq.e.comm.plugin.sensor.detector.ShakeDetector;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.layout.Component;

/**
 * The shake action of an ad's template nodes: once started, a ShakeDetector (its threshold and
 * shake count from the ad's config, else from the node's action) listens while a bound node is
 * exposed, and a completed shake counts as a tap on that node.
 */
class ShakeController extends BasePlayerController {

    @Override
    protected void loadConfigValues() {
        super.loadConfigValues();
        ActionItem action = getCurrentConfig();
        ShakeDetector detector = new ShakeDetector(ConfigHelper.getIntervalValue(reporter, action),
                ConfigHelper.getRetryCount(reporter, action));
        detector.setCallback(new ShakeListener() {
            @Override
            public void onSample() {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(float[] values) {
                onShake();
            }
        });
        player = detector;
    }

    // The exposed node gets the tap, as the template's own taps go (report, then run the action)
    private void onShake() {
        if (!prepareToPlay()) {
            return;
        }
        Component.GestureListener listener = viewRef == null ? null : viewRef.get();
        ActionItem action = getCurrentConfig();
        if (listener != null && currentKey != null && action != null) {
            listener.onClick(currentKey, action);
            listener.onIntercept(currentKey, action);
        }
    }
}
