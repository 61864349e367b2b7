/*
 * Reads countdown settings from the bound component's template parameters into a CountdownTimer
 * created with type 1, then starts and stops that timer as lifecycle and window-focus callbacks
 * arrive. bind() must run first, because it registers the widget as the component's lifecycle
 * listener; until then none of the callbacks below reach the timer. onResume() starts the timer
 * only while the view is shown and sets a listener that fires the component's primary action when
 * the timer reports progress 1.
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
 * Countdown widget driven by a timer of type 1.
 */
public class TimerWidgetOne extends BaseWidget implements LifecycleListener {

    /**
     * Created in the constructor; bind() creates it again with the same type and config if it is
     * null.
     */
    private CountdownTimer timer;

    public TimerWidgetOne(Context context) {
        super(context);
        timer = new CountdownTimer(context, 1, AdSdkManager.getInstance().getConfig());
    }

    @Override
    public boolean bind(Object... objects) {
        // Without this registration onResume, onPause and onWindowFocusChanged are never called,
        // so the timer would never start.
        component.setLifecycleListener(this);
        if (timer == null) {
            timer = new CountdownTimer(context, 1, AdSdkManager.getInstance().getConfig());
        }
        TemplateInfo templateInfo = component.getDataSource();
        if (templateInfo != null) {
            Map<String, Object> temMap = templateInfo.getParams();
            if (temMap != null) {
                // Only an Integer value is applied, as a float, so 5 becomes 5.0f; a Long, Double
                // or String is ignored and this call leaves the duration unchanged.
                Object durationObj = temMap.get(decrypt_string.decrypt(new int[]{16941, 94, 69, 76, 70, 72, 114, 91, 76, 65, 88, 72}));
                if (durationObj instanceof Integer) {
                    timer.setCountdownDuration(((Integer) durationObj).floatValue());
                }
                // Same Integer-only rule as above; the int is handed to the timer as its
                // attach-view setting.
                Object attachSkipViewObj = temMap.get(decrypt_string.decrypt(new int[]{62371, 192, 194, 207, 192, 214, 207, 194, 215, 202,
                        204, 205, 252, 206, 198, 215, 203, 204, 199}));
                if (attachSkipViewObj instanceof Integer) {
                    timer.setCountdownAttachView(((Integer) attachSkipViewObj).intValue());
                }
                // Only a JSONObject is applied; any other type, or a missing key, leaves the
                // timer's listeners unchanged.
                Object externalListenersObj = temMap.get(decrypt_string.decrypt(new int[]{55627, 56, 35, 42, 32, 46, 20, 34, 37, 63, 46, 57,
                        42, 40, 63, 20, 40, 36, 37, 45}));
                if (externalListenersObj instanceof JSONObject) {
                    timer.setCountdownListeners((JSONObject) externalListenersObj);
                }
            }
        }
        // Returns false in every path, whether or not any parameter was applied.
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
        // Gaining focus starts the timer and losing it stops it, so each focus toggle pairs a
        // start with a stop.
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
        // The timer starts only when the view is shown in the hierarchy; a resume while hidden
        // leaves it stopped until focus is gained.
        if (timer != null && component.getView().isShown()) {
            timer.start();
            // The listener is set after start() and again on every resume, so no action fires
            // before the first visible resume.
            timer.setListener(new CountdownTimer.Listener() {
                @Override
                public void onTrigger(int progress) {
                    // only react to events of this widget's timer type
                    if (clickListener != null) {
                        // Progress 1 matches the type passed to the constructor; a trigger with
                        // progress 2 is ignored here.
                        if (progress == 1) {
                            clickListener.onAction(component, viewId, actionConfig.getPrimaryAction());
                        }
                    }
                }
            });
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
        // Pausing always stops the timer; it restarts on the next resume or focus gain.
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void onDetachedFromWindow() {

    }

}
