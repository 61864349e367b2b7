/*
 * Exposes a refresh action for an ad component to a dispatcher. register builds one handler from
 * the owner and a weak component reference, and registers it under an encoded method name. Each
 * call to handle refreshes the component while it can still be reached. The reply is a JSON object
 * with a single boolean under an encoded key: true once refresh has been invoked, false when the
 * reference is null or its component has been collected.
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

public class ComponentRefreshHandler extends Handler2<JSONObject, JSONObject> {

    private AdInfoModel owner;
    /**
     * Weak, so a registered handler never keeps the component alive by itself; null is tolerated
     * here.
     */
    private WeakReference<AdComponent> viewRef;

    public static void register(Dispatcher2 dispatcher, AdInfoModel owner, WeakReference<AdComponent> reference) {
        ComponentRefreshHandler handler = new ComponentRefreshHandler(owner, reference);
        // The dispatcher keeps this single instance, so every call under this name sees the same
        // component reference.
        dispatcher.register(decrypt_string.decrypt(new int[]{44166, 244, 227, 245, 243, 235, 227, 212, 227, 241, 231,
                244, 226, 197, 233, 243, 232, 242, 194, 233, 241, 232}), handler);
    }

    public ComponentRefreshHandler(AdInfoModel owner, WeakReference<AdComponent> reference) {
        this.owner = owner;
        viewRef = reference;
    }

    @Override
    public JSONObject handle(JSONObject arg, CallContext callContext) throws Exception {
        Log.d(decrypt_string.decrypt(new int[]{25315, 138, 141, 151, 134, 145, 130, 128, 151}),
                decrypt_string.decrypt(new int[]{64125, 20, 19, 11, 18, 22, 24, 71, 93, 15, 24, 14, 8, 16, 24, 47, 24,
                10, 28, 15, 25, 62, 18, 8, 19, 9, 57, 18, 10, 19}));
        JSONObject jsonObject = new JSONObject();
        String statusKey = decrypt_string.decrypt(new int[]{435, 192, 198, 208, 208, 214, 192, 192});
        // A null reference and a cleared one are handled alike, giving false without calling
        // refresh.
        AdComponent component = viewRef == null ? null : viewRef.get();
        if (component == null) {
            jsonObject.put(statusKey, false);
            return jsonObject;
        }
        component.refresh();
        // Set only after refresh returns normally; an exception from refresh propagates out of
        // handle instead of producing a false reply.
        jsonObject.put(statusKey, true);
        return jsonObject;
    }
}
