/*
 * Reads skip-related settings from the bound component's template parameters into a CountdownTimer
 * created with type 2, then starts and stops the timer as lifecycle and window-focus callbacks
 * arrive. Unlike the type-1 widget, the trigger listener is set during bind(), and only when the
 * component has a data source. onResume() only restarts the timer while the view is shown. bind()
 * must run before any lifecycle callback, since it registers this widget as the component's
 * lifecycle listener.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.timer;

import android.content.Context;

import com.bytedance.adsdk.ugeno.item.LifecycleListener;
import com.bytedance.adsdk.ugeno.item.TemplateInfo;
import com.bytedance.adsdk.ugeno.item.ViewEvent;
import com.bytedance.adsdk.ugeno.event.widget.BaseWidget;
import com.bytedance.sdk.component.utils.CountdownTimer;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

/**
 * Countdown widget driven by a timer of type 2.
 */
public class TimerWidgetTwo extends BaseWidget implements LifecycleListener {

    /**
     * Created in the constructor with type 2; bind() recreates it if it is null.
     */
    private CountdownTimer timer;

    public TimerWidgetTwo(Context context) {
        super(context);
        timer = new CountdownTimer(context, 2, AdSdkManager.getInstance().getConfig());
    }

    @Override
    public boolean bind(Object... objects) {
        // This registration is what lets onResume, onPause and onWindowFocusChanged reach the
        // timer.
        component.setLifecycleListener(this);
        if (timer == null) {
            timer = new CountdownTimer(context, 2, AdSdkManager.getInstance().getConfig());
        }

        TemplateInfo templateInfo = component.getDataSource();
        if (templateInfo != null) {
            Map<String, Object> temMap = templateInfo.getParams();
            if (temMap != null) {
                // Only an Integer is applied, converted to float, so 3 becomes 3.0f; any other
                // type leaves the skip duration unchanged.
                Object durationObj = temMap.get(decrypt_string.decrypt(new int[]{58463, 45, 48, 43, 62, 43, 54, 48, 49, 0, 62, 49,
                        56, 51, 58}));
                if (durationObj instanceof Integer) {
                    timer.setSkipDuration(((Integer) durationObj).floatValue());
                }
                // Integer-only, like the duration; the value is passed to the timer as its skip
                // attach-view setting.
                Object attachSkipViewObj = temMap.get(decrypt_string.decrypt(new int[]{59665, 114, 112, 125, 114, 100, 125, 112, 101, 120,
                        126, 127, 78, 124, 116, 101, 121, 126, 117, 78, 101, 102, 120, 98, 101}));
                if (attachSkipViewObj instanceof Integer) {
                    timer.setSkipAttachView(((Integer) attachSkipViewObj).intValue());
                }
                // Only a JSONObject is applied; a missing key or any other type leaves the skip
                // listeners as they were.
                Object externalListenersObj = temMap.get(decrypt_string.decrypt(new int[]{52100, 240, 243, 237, 247, 240, 219, 231, 235, 234,
                        226, 237, 227}));
                if (externalListenersObj instanceof JSONObject) {
                    timer.setSkipListeners((JSONObject) externalListenersObj);
                }
                // A second JSONObject parameter, applied to the timer as its skip render listeners
                // under the same type check.
                Object renderProgressListenersObj = temMap.get(decrypt_string.decrypt(new int[]{37153, 85, 86, 72, 82, 85, 126, 72, 79, 85, 68, 83,
                        64, 66, 85, 126, 66, 78, 79, 71}));
                if (renderProgressListenersObj instanceof JSONObject) {
                    timer.setSkipRenderListeners((JSONObject) renderProgressListenersObj);
                }
            }
            // The listener is set inside the data-source check, so with a null data source no
            // action is ever fired, although the timer still starts and stops.
            timer.setListener(new CountdownTimer.Listener() {
                @Override
                public void onTrigger(int progress) {
                    // only react to events of this widget's timer type
                    if (clickListener != null) {
                        // Progress 2 matches this widget's timer type; a trigger reporting 1 does
                        // nothing here.
                        if (progress == 2) {
                            clickListener.onAction(component, viewId, actionConfig.getPrimaryAction());
                        }
                    }
                }
            });
        }
        // Returns false in every path, whatever parameters were applied.
        return false;
    }

    @Override
    public void onViewEvent(ViewEvent viewEvent) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        // Focus gain starts the timer and focus loss stops it, independently of the resume and
        // pause callbacks.
        if (timer != null) {
            if (b) {
                timer.start();
            } else {
                timer.stop();
            }
        }

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onResume() {
        // The timer starts only when the view is shown; if it is hidden, it waits for a later
        // resume or for focus gain.
        if (timer != null && component.getView().isShown()) {
            timer.start();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        // Stops the timer on every pause; nothing else is released here.
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void onDetachedFromWindow() {

    }
}
