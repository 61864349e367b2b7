/*
 * Completes a JavaScript bridge call after a delay given by the caller, counted from when the
 * bridge's video controller is ready. register installs a factory, so each dispatched call runs on
 * a fresh TimerHandler with its own delay and callback. execute reads the delay and ends the task
 * empty if the delay is missing or negative. Otherwise it builds a callback that posts an empty
 * success result to the main thread after the delay, and runs it at once if the controller is
 * ready or hands it to the bridge to run later.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.volume.TaskCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 按调用方给定的延迟时间回调结果
 */
public class TimerHandler extends Task<JSONObject, JSONObject> {
    private WeakReference<AdInfoModel> bridgeRef;
    private long delayMillis;
    private TaskCallback callback3;
    private AdInfo adModel;

    public static void register(Dispatcher2 dispatcher, AdInfoModel bridge, AdInfo adModel) {
        // The factory gives every call its own task instance. Because delayMillis and callback3
        // are per-instance fields, overlapping calls do not overwrite each other's timers.
        Task.TaskFactory factory = new Task.TaskFactory() {
            @Override
            public Task create() {
                return new TimerHandler(bridge, adModel);
            }
        };
        dispatcher.register(decrypt_string.decrypt(new int[]{37975, 37, 50, 38, 34, 50, 36, 35, 1, 62, 51, 50, 56, 19, 50, 59, 54, 46, 20, 54, 59, 59, 53, 54, 52, 60}), factory);
    }

    public TimerHandler(AdInfoModel bridge, AdInfo adModel) {
        super();
        this.bridgeRef = new WeakReference<>(bridge);
        this.adModel = adModel;
    }

    @Override
    protected void execute(JSONObject params, CallContext callContext) throws Exception {
        AdInfoModel bridge = bridgeRef.get();
        if (bridge != null && params != null) {
            // The callback reads delayMillis only when it is invoked. That value is assigned
            // further down, before either invoke or addCallback is reached.
            callback3 = new TaskCallback() {
                @Override
                public void invoke() {
                    String msg = decrypt_string.decrypt(new int[]{19988, 102, 112, 120, 52}) + delayMillis;
                    LogUtils.debug(decrypt_string.decrypt(new int[]{8372, 198, 209, 197, 193, 209, 199, 192, 226, 221, 208, 209, 219, 240, 209, 216, 213, 205}), msg);
                    // A new Handler on the main looper runs onSuccess on the main thread. For
                    // example, a delay of 500 reports success 500 ms after the controller becomes
                    // ready.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject result = new JSONObject();
                                onSuccess(result);
                            } catch (Exception e) {
                                LogUtils.error(decrypt_string.decrypt(new int[]{47324, 174, 185, 173, 169, 185, 175, 168, 138, 181, 184, 185, 179, 152, 185, 176, 189, 165}), e.getMessage());
                            }
                        }
                    }, delayMillis);
                }
            };
            // The -1 default also applies when the key holds a value optInt cannot convert.
            int delay = params.optInt(decrypt_string.decrypt(new int[]{27869, 185, 184, 177, 188, 164}), -1);

            String msg = decrypt_string.decrypt(new int[]{49639, 131, 130, 139, 134, 158, 199}) + delay;
            LogUtils.debug(decrypt_string.decrypt(new int[]{50901, 167, 176, 164, 160, 176, 166, 161, 131, 188, 177, 176, 186, 145, 176, 185, 180, 172}), msg);

            // A missing or negative delay finishes the task empty without scheduling a timer.
            if (delay < 0) {
                finishEmpty();
                return;
            }
            this.delayMillis = delay;
            // If the controller is not ready, the task stays unfinished until the bridge invokes
            // the stored callback.
            if (bridge.getVideoController() != null && bridge.getVideoController().isReady()) {
                callback3.invoke();
            } else {
                bridge.addCallback(callback3);
            }

        } else {
            // Reached when the model has been collected or the request is null. The task still
            // finishes, with an empty result.
            finishEmpty();
        }
    }

    /**
     * Cancelling does nothing here, so a timer that is already posted still reaches onSuccess.
     */
    @Override
    protected void onCancel() {

    }
}
