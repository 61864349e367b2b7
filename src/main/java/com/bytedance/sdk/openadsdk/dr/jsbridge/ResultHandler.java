/*
 * Forwards an integer code from a bridge call to a Callback shared across the whole process.
 * register installs a factory that makes a new ResultHandler on each create(). setListener sets
 * the static callback, which every instance reads when execute starts. Each call triggers at most
 * one of onValue(code) or onMissing(), and none if no callback is set, before it finishes with
 * finishEmpty.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ResultHandler extends Task<JSONObject, JSONObject> {

    public static void register(Dispatcher2 dispatcher, final AdInfoModel model) {
        Task.TaskFactory factory = new Task.TaskFactory() {
            @Override
            public Task create() {
                return new ResultHandler(model);
            }
        };
        dispatcher.register(decrypt_string.decrypt(new int[]{48888, 151, 150, 187, 148, 145, 155, 147, 186, 138, 151, 143, 139, 157, 187, 148, 151, 139, 157, 187, 153, 148, 148, 154, 153, 155, 147}), factory);
    }

    public interface Callback {
        void onMissing();

        void onValue(int code);
    }

    private WeakReference<AdInfoModel> target;
    /**
     * Static and weak: one listener serves all handlers, each setListener call replaces it, and it
     * is lost once the caller stops holding the Callback strongly.
     */
    private static WeakReference<Callback> listener;

    private ResultHandler(AdInfoModel model) {
        this.target = new WeakReference<>(model);
    }


    @Override
    protected void execute(JSONObject parameters, CallContext callContext) throws Exception {
        Callback callback = null;
        if (listener != null) {
            callback = listener.get();
        }
        // Null parameters count as missing and call onMissing. The model itself is never read;
        // only the presence of the reference is checked.
        if (target != null && parameters != null) {
            // Integer.MIN_VALUE marks a missing value
            int code = parameters.optInt(decrypt_string.decrypt(new int[]{40437, 135, 144, 152, 148, 156, 155, 161, 156, 152, 144}), Integer.MIN_VALUE);
            if (code == Integer.MIN_VALUE) {
                if (callback != null) callback.onMissing();
                finishEmpty();
                return;
            }
            if (callback != null) callback.onValue(code);
        } else {
            if (callback != null) callback.onMissing();
        }
        finishEmpty();
    }

    @Override
    protected void onCancel() {

    }

    public static void setListener(Callback callback) {
        listener = new WeakReference<>(callback);
    }

}
