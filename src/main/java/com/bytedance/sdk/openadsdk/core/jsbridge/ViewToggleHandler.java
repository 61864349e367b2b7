/*
 * Switches the owner's enabled state from script. handle reads a boolean under an encoded key from
 * the argument. True disables the owner and closes its view controller when one exists; false
 * re-enables it. When the owner has been collected the reply is an empty JSON object; otherwise it
 * is null.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.controller.ViewController;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ViewToggleHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * Weak, so the handler does not keep the owner alive after the page holding it goes away.
     */
    private WeakReference<AdInfoModel> ownerRef;

    public static void register(Dispatcher2 dispatcher, AdInfoModel owner) {
        ViewToggleHandler handler = new ViewToggleHandler(owner);
        dispatcher.register(decrypt_string.decrypt(new int[]{60928, 114, 101, 110, 100, 101, 114, 95, 98, 117, 116,
                116, 111, 110}), handler);
    }

    public ViewToggleHandler(AdInfoModel ownerRef) {
        this.ownerRef = new WeakReference<>(ownerRef);
    }

    @Override
    public JSONObject handle(JSONObject arg, CallContext callContext) throws Exception {

        if (ownerRef == null || ownerRef.get() == null) {
            return new JSONObject();
        }

        if (ownerRef == null || ownerRef.get() == null) {
            return null;
        }
        String closeMode = decrypt_string.decrypt(new int[]{22752, 137, 147, 191, 132, 137, 146, 133, 131, 148, 191,
                132, 143, 151, 142, 140, 143, 129, 132});
        try {

            // getBoolean throws when the key is missing or cannot be read as a boolean, and a null
            // argument throws as well; the catch below absorbs each case, so nothing changes and
            // null is returned.
            boolean open = arg.getBoolean(closeMode);
            if (open) {
                // The owner is disabled before close is attempted, so it ends up disabled even
                // when there is no controller.
                ownerRef.get().setEnabled(false);
                ViewController dCutoutView = ownerRef.get().getViewController();
                if (dCutoutView != null) {
                    dCutoutView.close();
                }
            } else {
                ownerRef.get().setEnabled(true);
            }
        } catch (Throwable ignore) {

        }
        return null;
    }
}
