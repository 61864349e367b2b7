/*
 * Passes the model's AdInfo and the call's context to AdLaunchHelper.reportAndLaunch. register
 * installs a factory that builds a new OpenPageHandler on each create(), and each handler holds
 * the model weakly.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenPageHandler extends Task<JSONObject, JSONObject> {

    public static void register(Dispatcher2 dispatcher, final AdInfoModel model) {
        Task.TaskFactory factory = new Task.TaskFactory() {
            @Override
            public Task create() {
                return new OpenPageHandler(model);
            }
        };
        dispatcher.register(decrypt_string.decrypt(new int[]{1263, 128, 159, 138, 129, 191, 157, 134, 153, 142, 140, 150}), factory);
    }

    private WeakReference<AdInfoModel> target;

    public OpenPageHandler(AdInfoModel model) {
        this.target = new WeakReference<>(model);
    }

    @Override
    protected void execute(JSONObject parameters, CallContext callContext) throws Exception {
        // None of the guards below throws. Each ends the task with finishEmpty, so a null
        // reference, a collected model or a model with no AdInfo gives the caller an empty reply
        // and launches nothing.
        if (target == null) {
            finishEmpty();
            return;
        }
        AdInfoModel model = target.get();
        if (model == null) {
            finishEmpty();
            return;
        }
        AdInfo adInfo = model.getAdInfo();
        if (adInfo == null) {
            finishEmpty();
            return;
        }
        AdLaunchHelper.reportAndLaunch(callContext.getContext(), adInfo);
        finishEmpty();
    }

    /**
     * There is nothing to cancel, since execute finishes on every path before it returns.
     */
    @Override
    protected void onCancel() {

    }

}
