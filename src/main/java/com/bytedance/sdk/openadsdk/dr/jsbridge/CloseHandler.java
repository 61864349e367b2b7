/*
 * Closes the ad held by an AdInfoModel when the bridge asks. register puts a factory on the
 * dispatcher under a name from decrypt_string.decrypt, and each create() builds a new CloseHandler
 * for the same model. execute logs the call, then closes the model if it can still be reached, and
 * ends with finishEmpty.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CloseHandler extends Task<JSONObject, JSONObject> {

    /**
     * The anonymous factory captures the model strongly, so only each handler's own field holds it
     * weakly.
     */
    public static void register(Dispatcher2 dispatcher, final AdInfoModel model) {
        Task.TaskFactory factory = new Task.TaskFactory() {
            @Override
            public Task create() {
                return new CloseHandler(model);
            }
        };
        dispatcher.register(decrypt_string.decrypt(new int[]{22223, 166, 161, 187, 170, 189, 188, 187, 166, 187, 166, 174, 163, 144, 184, 170, 173, 185, 166, 170, 184, 144, 172, 163, 160, 188, 170}), factory);
    }

    /**
     * Weak, so a handler does not keep the model alive; once the model is collected, get() returns
     * null and nothing is closed.
     */
    private WeakReference<AdInfoModel> target;

    public CloseHandler(AdInfoModel model) {
        this.target = new WeakReference<>(model);
    }

    @Override
    protected void execute(JSONObject parameters, CallContext callContext) throws Exception {
        boolean debug = AdSdkManager.getInstance().isDebug();
        String TAG = decrypt_string.decrypt(new int[]{34401, 37, 14, 40, 15, 21, 4, 19, 18, 21, 8, 21, 8, 0, 13, 54, 4, 3, 55, 8, 4, 22, 34, 13, 14, 18, 4, 44, 4, 21, 9, 14, 5});
        // Parameters are logged only in debug mode, and a null parameters object is logged as a
        // fixed placeholder rather than by calling toString on null.
        if (debug) {
            String sb = decrypt_string.decrypt(new int[]{57440, 59, 42, 51, 34, 77, 50, 37, 49, 61, 64, 22, 5, 18, 19, 9, 15, 14, 90, 64, 83, 64, 4, 1, 20, 1, 93})
                    + (parameters != null ? parameters.toString() : decrypt_string.decrypt(new int[]{61129}));
            LogUtils.d(TAG, sb);
        }
        // This info line is written on every call, whether or not debug is on.
        LogUtils.i(TAG, decrypt_string.decrypt(new int[]{63454, 154, 177, 151, 176, 170, 187, 172, 173, 170, 183, 170, 183, 191, 178, 137, 187, 188, 136, 183, 187, 169, 157, 178, 177, 173, 187, 147, 187, 170, 182, 177, 186, 254, 183, 176, 168, 177, 181, 187, 254}));
        AdInfoModel model = target.get();
        if (model == null) {
            LogUtils.i(TAG, decrypt_string.decrypt(new int[]{20794, 83, 84, 76, 85, 81, 95, 26, 95, 72, 72, 85, 72}));
            finishEmpty();
            return;
        }
        // Both paths call finishEmpty so the caller always gets a reply.
        model.close();
        finishEmpty();
    }

    /**
     * Left empty because execute calls finishEmpty on every path before it returns.
     */
    @Override
    protected void onCancel() {

    }

}
