/*
 * Passes the title of the model's AdInfo and the call's context to AdLaunchHelper.launchAndReport.
 * OpenPageHandler differs in two ways: it does not log the parameters in debug mode, and it sends
 * the whole AdInfo instead of one string. register installs a factory that makes a new handler on
 * each create().
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenPageLogHandler extends Task<JSONObject, JSONObject> {

    public static void register(Dispatcher2 dispatcher, final AdInfoModel model) {
        Task.TaskFactory factory = new Task.TaskFactory() {
            @Override
            public Task create() {
                return new OpenPageLogHandler(model);
            }
        };
        dispatcher.register(decrypt_string.decrypt(new int[]{63783, 70, 67, 110, 73, 65, 72, 99, 78, 70, 75, 72, 64}), factory);
    }

    private WeakReference<AdInfoModel> target;

    public OpenPageLogHandler(AdInfoModel model) {
        this.target = new WeakReference<>(model);
    }

    @Override
    protected void execute(JSONObject parameters, CallContext callContext) throws Exception {
        // Logs the raw parameters in debug mode only; when they are null, a fixed placeholder
        // string is appended instead.
        if (AdSdkManager.getInstance().isDebug()) {
            String sb = decrypt_string.decrypt(new int[]{16848, 139, 154, 131, 146, 253, 130, 149, 129, 141, 240, 166, 181, 162, 163, 185, 191, 190, 234, 240, 227, 240, 180, 177, 164, 177, 237})
                    + (parameters != null ? parameters.toString() : decrypt_string.decrypt(new int[]{34112}));
            LogUtils.d(decrypt_string.decrypt(new int[]{20456, 187, 128, 135, 159, 169, 140, 161, 134, 142, 135, 172, 129, 137, 132, 135, 143, 165, 141, 156, 128, 135, 140}), sb);
        }
        // target itself is not null-checked here because the only constructor always sets it, so a
        // collected model is the only thing that ends the task early at this point.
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
        // The title is passed exactly as getTitle returns it; a null title is not filtered here.
        AdLaunchHelper.launchAndReport(callContext.getContext(), adInfo.getTitle());
        finishEmpty();
    }

    @Override
    protected void onCancel() {

    }
}
