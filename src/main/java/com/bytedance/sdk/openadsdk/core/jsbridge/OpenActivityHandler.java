/*
 * Lets script open a link page. handle reads a URL and a package name from the argument and passes
 * both, with the context supplied at registration, to TTDelegateActivity.openLinkPage. An empty
 * URL ends the call without opening anything, and an empty package name is replaced with a fixed
 * encoded value. Every path returns null. Any Throwable, including the one a null argument causes,
 * is caught and logged as a warning with its message.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class OpenActivityHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * Held strongly for the handler's whole lifetime and used as the launch context for every
     * call.
     */
    private Context context;
    private AdInfo data;


    public OpenActivityHandler(Context context, AdInfo adInfo) {
        this.context = context;
        this.data = adInfo;
    }

    public static void register(Dispatcher2 dispatcher, Context context, AdInfo adInfo) {
        OpenActivityHandler handler = new OpenActivityHandler(context, adInfo);
        dispatcher.register(decrypt_string.decrypt(new int[]{52958, 177, 174, 187, 176, 144, 187, 169, 157, 177, 179,
                179, 177, 176, 137, 187, 188, 142, 191, 185, 187}), handler);
    }

    @Override
    public JSONObject handle(JSONObject arg, CallContext callContext) throws Exception {
        String url;
        String pkg;
        try {
            url = arg.optString(decrypt_string.decrypt(new int[]{14827, 156, 142, 137, 180, 158, 153, 135}));
            pkg = arg.optString(decrypt_string.decrypt(new int[]{22631, 16, 2, 5, 56, 19, 14, 19, 11, 2}));

            // optString returns an empty string for a missing key, so TextUtils.isEmpty rejects
            // both an absent URL and an empty one.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (TextUtils.isEmpty(pkg)) {
                pkg = decrypt_string.decrypt(new int[]{764});
            }
            // Runs only with a non-empty URL and package; a failure inside it lands in the catch
            // below and is only logged, never reported to script.
            TTDelegateActivity.openLinkPage(context, pkg, url);
        } catch (Throwable throwable) {
            String errormsg = decrypt_string.decrypt(new int[]{63604, 25, 17, 0, 28, 27, 16, 78}) + throwable.getMessage();
            LogUtils.warn(decrypt_string.decrypt(new int[]{5794, 237, 210, 199, 204, 236, 199, 213, 245, 199, 192, 242,
                    195, 197, 199, 239, 199, 214, 202, 205, 198}), errormsg);
        }
        return null;
    }
}
