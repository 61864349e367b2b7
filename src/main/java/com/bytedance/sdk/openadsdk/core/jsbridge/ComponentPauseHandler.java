/*
 * Exposes a pause action for an ad component to a dispatcher. register builds one handler around
 * the given owner and weak component reference, and registers it under an encoded method name.
 * Each call to handle pauses the component if it can still be reached. The reply is a JSON object
 * with one boolean under an encoded key: true once pause has been called, false when the reference
 * or its target is gone.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.AdComponent;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ComponentPauseHandler extends Handler2<JSONObject, JSONObject> {

    private AdInfoModel owner;
    /**
     * Weak, so this handler does not keep the component alive; a null reference is accepted and
     * treated like a cleared one.
     */
    private WeakReference<AdComponent> viewRef;

    public static void register(Dispatcher2 dispatcher, AdInfoModel owner, WeakReference<AdComponent> reference) {
        ComponentPauseHandler handler = new ComponentPauseHandler(owner, reference);
        // One handler instance serves every call dispatched under this name, so its fields are
        // shared by all those calls.
        dispatcher.register(decrypt_string.decrypt(new int[]{39585, 209, 192, 212, 210, 196, 243, 196, 214, 192, 211,
                197, 226, 206, 212, 207, 213, 229, 206, 214, 207}), handler);
    }

    public ComponentPauseHandler(AdInfoModel owner, WeakReference<AdComponent> reference) {
        this.owner = owner;
        viewRef = reference;
    }

    @Override
    public JSONObject handle(JSONObject arg, CallContext callContext) throws Exception {
        Log.d(decrypt_string.decrypt(new int[]{27963, 82, 85, 79, 94, 73, 90, 88, 79}),
                decrypt_string.decrypt(new int[]{41803, 59, 42, 62, 56, 46, 25, 46, 60, 42, 57, 47, 8, 36, 62, 37, 63,
                15, 36, 60, 37, 113, 107}));
        JSONObject jsonObject = new JSONObject();
        String statusKey = decrypt_string.decrypt(new int[]{33927, 244, 242, 228, 228, 226, 244, 244});
        // Covers both a null reference and a collected component; either way the reply is false
        // and pause is not attempted.
        AdComponent component = viewRef == null ? null : viewRef.get();
        if (component == null) {
            jsonObject.put(statusKey, false);
            return jsonObject;
        }
        component.pause();
        // True is stored only after pause returns; if pause throws, the exception leaves handle
        // and no object is returned.
        jsonObject.put(statusKey, true);
        return jsonObject;
    }
}
