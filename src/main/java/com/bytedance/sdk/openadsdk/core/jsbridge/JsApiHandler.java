/*
 * Routes a fixed set of JavaScript bridge calls into one AdInfoModel. register creates one handler
 * per call name, all sharing the same model. When a call arrives, handle packs the handler's name
 * and the raw request JSON into an AdInfoModel.Params object. It then returns whatever handleCall
 * produces. All dispatch logic lives in the model, so this class only maps names to that single
 * entry point.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 处理JS API的调用
 */
public class JsApiHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * Held by a strong reference, unlike the close and timer handlers. Each registered handler
     * keeps the model reachable for as long as the dispatcher holds it, and a null model throws
     * inside handle.
     */
    private AdInfoModel bridge;
    /**
     * This name is forwarded to the model on every call. It is the only thing that tells the model
     * which call it is handling.
     */
    private String name;

    public JsApiHandler(String name, AdInfoModel bridge) {
        this.bridge = bridge;
        this.name = name;
    }

    /**
     * Registers 30 handlers in total: 22 in the inline form and 8 through the handler variable.
     * Each registration gets a new instance bound to the same adInfoModel.
     */
    public static void register(Dispatcher2 dispatcher, AdInfoModel adInfoModel) {
        String name;
        // The assignment inside the argument list decodes the name once. The same string is then
        // used both as the dispatcher key and as the handler's name, so the two cannot drift apart
        // in this form.
        dispatcher.register(name = decrypt_string.decrypt(new int[]{56902, 39, 54, 54, 15, 40, 32, 41}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{46602, 107, 110, 67, 100, 108, 101}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{6129, 129, 157, 144, 136, 144, 147, 157, 148, 174, 130, 133, 136, 157, 148}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{31371, 236, 238, 255, 223, 238, 230, 251, 231, 234, 255, 238, 194, 229, 237, 228}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{54471, 160, 162, 179, 147, 162, 138, 166, 174, 134, 163, 180}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{38568, 193, 219, 254, 193, 205, 223, 201, 202, 196, 205}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{38107, 188, 190, 175, 136, 184, 169, 190, 190, 181, 136, 178, 161, 190}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{47783, 192, 194, 211, 228, 203, 200, 212, 194, 229, 210, 211, 211, 200, 201, 238, 201, 193, 200}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{50727, 64, 66, 83, 113, 72, 75, 82, 74, 66}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{57283, 177, 166, 174, 172, 181, 166, 143, 172, 162, 167, 170, 173, 164}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{10748, 143, 153, 146, 152, 174, 153, 139, 157, 142, 152}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{13610, 89, 95, 72, 89, 73, 88, 67, 72, 79, 117, 75, 90, 90, 117, 75, 78}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{55314, 118, 125, 101, 124, 126, 125, 115, 118, 77, 115, 98, 98, 77, 115, 118}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{42007, 116, 118, 121, 116, 114, 123, 72, 115, 120, 96, 121, 123, 120, 118, 115, 72, 118, 103, 103, 72, 118, 115}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{36351, 138, 145, 140, 138, 157, 140, 156, 141, 150, 157, 154, 160, 158, 143, 143, 160, 158, 155}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{47557, 169, 164, 171, 161, 182, 166, 164, 181, 160, 154, 166, 169, 172, 166, 174}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{56417, 2, 13, 8, 2, 10, 36, 23, 4, 15, 21}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{22579, 65, 86, 93, 87, 86, 65, 119, 90, 87, 117, 90, 93, 90, 64, 91}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{59646, 154, 135, 144, 159, 147, 151, 157, 170, 140, 159, 157, 149}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{33917, 14, 22, 20, 13, 43, 20, 25, 24, 18}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{63729, 156, 132, 133, 148, 167, 152, 149, 148, 158}), new JsApiHandler(name, adInfoModel));
        dispatcher.register(name = decrypt_string.decrypt(new int[]{5813, 214, 221, 212, 219, 210, 208, 227, 220, 209, 208, 218, 230, 193, 212, 193, 208}), new JsApiHandler(name, adInfoModel));
        // In the form below, the handler's name and the dispatcher key come from two separate
        // decode calls. handle forwards only the handler's name, never the key it was registered
        // under.
        JsApiHandler handler;
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{5881, 158, 156, 141, 186, 140, 139, 139, 156, 151, 141, 175, 144, 157, 156, 150, 170, 141, 152, 141, 156}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{57697, 6, 4, 21, 34, 20, 19, 19, 4, 15, 21, 55, 8, 5, 4, 14, 50, 21, 0, 21, 4}), handler);
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{50390, 165, 179, 184, 178, 137, 162, 179, 187, 183, 191, 137, 166, 164, 185, 178, 163, 181, 162, 137, 191, 178, 165}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{38552, 235, 253, 246, 252, 199, 236, 253, 245, 249, 241, 199, 232, 234, 247, 252, 237, 251, 236, 199, 241, 252, 235}), handler);
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{42665, 206, 204, 221, 228, 200, 221, 204, 219, 192, 200, 197, 228, 204, 221, 200}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{46045, 186, 184, 169, 144, 188, 169, 184, 175, 180, 188, 177, 144, 184, 169, 188}), handler);
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{52040, 45, 38, 44, 43, 41, 58, 44, 23, 36, 39, 41, 44}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{3160, 61, 54, 60, 59, 57, 42, 60, 7, 52, 55, 57, 60}), handler);
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{54279, 119, 102, 114, 116, 98, 80, 98, 101, 81, 110, 98, 112}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{58725, 21, 4, 16, 22, 0, 50, 0, 7, 51, 12, 0, 18}), handler);
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{43525, 117, 100, 112, 118, 96, 82, 96, 103, 83, 108, 96, 114, 81, 108, 104, 96, 119, 118}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{10318, 62, 47, 59, 61, 43, 25, 43, 44, 24, 39, 43, 57, 26, 39, 35, 43, 60, 61}), handler);
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{54367, 40, 58, 61, 41, 54, 58, 40, 0, 43, 54, 50, 58, 0, 43, 45, 62, 60, 52}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{52207, 152, 138, 141, 153, 134, 138, 152, 176, 155, 134, 130, 138, 176, 155, 157, 142, 140, 132}), handler);
        handler = new JsApiHandler(decrypt_string.decrypt(new int[]{37357, 140, 137, 164, 131, 139, 130, 190, 153, 140, 158, 133}), adInfoModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{16527, 238, 235, 198, 225, 233, 224, 220, 251, 238, 252, 231}), handler);
    }

    @Override
    public JSONObject handle(JSONObject jsData, CallContext callContext) throws Exception {
        // A new Params object is built per call, so concurrent calls do not share state through
        // this handler.
        AdInfoModel.Params params = new AdInfoModel.Params();
        // The type is a fixed decoded value, the same for every name this class handles.
        params.type = decrypt_string.decrypt(new int[]{54857, 42, 40, 37, 37});
        params.name = this.name;
        params.data = jsData;
        // The request JSON is passed through unchanged, even when null. The constant 3 is passed
        // on every call.
        return bridge.handleCall(params, 3);
    }
}
