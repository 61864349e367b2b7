/*
 * Passes bridge call params to the AdInfoModel's forward method and then finishes the task with no
 * answer. register binds a factory under a decrypted action name, so each call runs in a new task
 * that holds the shared model weakly.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 数据转发的Handler, 转发给Bridge处理
 */
public class ForwardHandler extends Task<JSONObject, JSONObject> {

    /**
     * Weak so that queued tasks do not keep the model alive after its owner releases it.
     */
    private WeakReference<AdInfoModel> bridgeRef;

    @Override
    protected void execute(JSONObject params, CallContext context) throws Exception {
        // A collected model finishes the task empty; otherwise params go to forward as they are,
        // including null, and the task is then finished empty too.
        AdInfoModel bridge = bridgeRef.get();
        if(bridge == null){
            finishEmpty();
            return;
        }
        bridge.forward(params);
        finishEmpty();
    }

    @Override
    protected void onCancel() {

    }

    public static void register(Dispatcher2 dispatcher, AdInfoModel bridge) {

        // A new handler is created per dispatch, and all of them share the one model given to
        // register.
        dispatcher.register(decrypt_string.decrypt(new int[]{54521, 151, 156, 142, 186, 149, 144, 154, 146, 188, 143, 156, 151, 141}), new TaskFactory() {
            @Override
            public Task create() {
                return new ForwardHandler(bridge);
            }
        });
    }


    public ForwardHandler(AdInfoModel bridge) {

        this.bridgeRef = new WeakReference<>(bridge);
    }
}
