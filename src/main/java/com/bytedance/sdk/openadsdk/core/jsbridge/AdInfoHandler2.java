/*
 * Takes ad data sent over the bridge, parses it into an AdInfo, and passes it with an animation
 * value to the AdInfoModel the task holds weakly. When the parsed info has no creative, one is
 * built from the Ugeno model's data object. register binds a factory to a decrypted action name,
 * so each dispatched call runs in a new task tied to the same model. On success the caller gets a
 * JSON object holding 200, and if the model has been collected the task finishes empty.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.settings2.AdCreative;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.list.UgenoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告信息的Hanlder
 */
public class AdInfoHandler2 extends Task<JSONObject, JSONObject> {

    /**
     * Held weakly so a pending task does not keep the model alive; once the reference is cleared,
     * execute ends the call through finishEmpty.
     */
    private WeakReference<AdInfoModel> bridgeRef;

    @Override
    protected void execute(JSONObject params, CallContext context) throws Exception {
        // Params are logged only when the SDK manager reports debug mode; a null params logs a
        // decrypted placeholder instead of calling toString.
        if (AdSdkManager.getInstance().isDebug()) {
            LogUtils.d(decrypt_string.decrypt(new int[]{62042, 9, 63, 52, 62, 25, 53, 55, 55, 63, 40, 57, 63, 22, 59, 52, 62, 51, 52, 61, 10, 59, 61, 63, 23, 63, 46, 59}), decrypt_string.decrypt(new int[]{7060, 207, 222, 199, 214, 185, 198, 209, 197, 201, 180, 226, 241, 230, 231, 253, 251, 250, 174, 180, 167, 180, 240, 245, 224, 245, 169}) + (params != null ? params.toString() : decrypt_string.decrypt(new int[]{45451})));
        }
        // Without a reference the task returns without finishing or answering. The same happens
        // below for null params and for a null parse result.
        if(bridgeRef == null) return;
        AdInfoModel bridge = bridgeRef.get();
        if(bridge == null){
            finishEmpty();
            return;
        }
        if(params == null) return;
        AdInfo info = AdModelParser.parse(params);
        // The animation value falls back to -1 when the key is absent or cannot be read as an int.
        // It is read before the info check and goes to updateAdInfo unchanged.
        int animation = params.optInt(decrypt_string.decrypt(new int[]{1624, 50, 7, 52, 49, 46, 61, 7, 43, 57, 57, 43, 7, 40, 57, 42, 57, 53, 7, 49, 54, 44, 61, 42, 57, 59, 44, 49, 55, 54, 7, 44, 33, 40, 61}), -1);
        if(info == null) return;
        // A creative is filled in only when the Ugeno model and its data both exist; otherwise the
        // info keeps a null creative and is still passed to the model.
        if(info.getCreative() == null){
            UgenoModel model = info.getUgenoModel();
            if(model != null){
                JSONObject creativeData = model.getData();
                if(creativeData != null){
                    AdCreative creative = AdCreative.fromJson(creativeData);
                    info.setCreative(creative);
                }
            }
        }
        bridge.updateAdInfo(info, animation);
        // put can throw a JSONException. In that case the error is logged and no success is sent,
        // although the model has already been updated.
        try {
            JSONObject result = new JSONObject();
            result.put(decrypt_string.decrypt(new int[]{34212, 199, 203, 192, 193}), 200);
            onSuccess(result);
        }catch (Exception e){
            LogUtils.e(decrypt_string.decrypt(new int[]{31993, 129, 156, 152, 138, 128}), e.getMessage());
        }
    }

    @Override
    protected void onCancel() {

    }


    public static void register(Dispatcher2 dispatcher, AdInfoModel bridge) {

        // The factory makes one handler per dispatch, and every handler refers weakly to the
        // bridge given to register.
        dispatcher.register(decrypt_string.decrypt(new int[]{25922, 33, 45, 47, 47, 45, 44, 1, 45, 44, 52, 39, 48, 54}), new TaskFactory() {
            @Override
            public Task create() {
                return new AdInfoHandler2(bridge);
            }
        });
    }


    public AdInfoHandler2(AdInfoModel bridge) {

        this.bridgeRef = new WeakReference<>(bridge);
    }


}
