/*
 * Handles a script request to open a page through LiveManager, with a new task produced by the
 * registered factory. execute reads a URL and a boolean flag from the argument; with no owner,
 * argument or URL it ends through finishEmpty. requestPage opens the URL at once when the live
 * status is ready. Otherwise it starts LiveManager.init with a callback and the flag, and opens
 * the URL only when that callback reports status 1. Each non-1 code from init, the callback or
 * open is stored in the result, logged and shown as a toast, and then the result goes to
 * onSuccess.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.widget.Toast;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsWebRequestHandler extends Task<JSONObject, JSONObject> {

    /**
     * Weak, so a pending task does not keep the owner alive; onCancel sets it to null, after which
     * execute returns without any result.
     */
    private WeakReference<AdInfoModel> ownerRef;

    public JsWebRequestHandler(AdInfoModel owner) {
        ownerRef = new WeakReference<>(owner);
    }

    public static void register(Dispatcher2 dispatcher, final AdInfoModel owner) {
        // A factory is registered rather than an instance, so the dispatcher can build a fresh
        // task per call, each wrapping the owner given here.
        dispatcher.register(decrypt_string.decrypt(new int[]{8257, 44, 32, 45, 45, 21, 46, 49, 35, 32, 51, 2, 45, 40,
                34, 42}), new Task.TaskFactory() {
            @Override
            public Task create() {
                return new JsWebRequestHandler(owner);
            }
        });
    }

    @Override
    protected void execute(JSONObject arg, CallContext c) throws Exception {
        // Arguments are logged only in debug mode; a null argument is logged with a fixed encoded
        // text instead of its contents.
        if (AdSdkManager.getInstance().isDebug()) {
            String sb = decrypt_string.decrypt(new int[]{23765, 142, 159, 134, 151, 248, 135, 144, 132, 136, 245,
                    184, 180, 185, 185, 129, 186, 165, 183, 180, 167, 150, 185, 188, 182, 190, 239, 245, 177, 180, 161,
                    180, 232}) + (arg != null ? arg.toString() : decrypt_string.decrypt(new int[]{42902}));
            LogUtils.debug(decrypt_string.decrypt(new int[]{60050, 223, 243, 254, 254, 198, 253, 226, 208, 243, 224,
                    209, 254, 251, 241, 249, 223, 247, 230, 250, 253, 246}), sb);
        }

        if (ownerRef == null) {
            return;
        }

        AdInfoModel owner = ownerRef.get();
        if (owner == null || arg == null) {
            finishEmpty();
            return;
        }

        // optString gives an empty string for a missing key, so an absent URL is caught by the
        // isEmpty check below.
        String url = arg.optString(decrypt_string.decrypt(new int[]{32914, 225, 241, 250, 247, 255, 243}));

        if (url.isEmpty()) {
            finishEmpty();
            return;
        }

        // The flag defaults to false when absent and matters only when init is called, that is,
        // when the live status is not ready.
        requestPage(url, arg.optBoolean(decrypt_string.decrypt(new int[]{14582, 133, 143, 152, 149, 169, 151, 131, 130,
                158}), false));
    }

    private void requestPage(String url, boolean show) throws JSONException {
        // One result object is shared by the immediate path and the callback; it is final so the
        // anonymous callback can capture it.
        final JSONObject result = new JSONObject();
        if (LiveManager.STATUS_READY == LiveManager.getInstance().getLiveStatus()) {
            fillResult(url, result);
        } else {
            // init returns a start code; when the page is opened on this path, that happens later
            // in onResult.
            int ret = LiveManager.getInstance().init(new LiveCallback() {
                @Override
                protected void onResult(Object data) {
                    String msg = decrypt_string.decrypt(new int[]{54916, 111884, 111047, 102325, 88993});
                    String statusKey = decrypt_string.decrypt(new int[]{34823, 100, 104, 99, 98});
                    // Only a Map with a String status entry is examined. For example "1" parses to
                    // 1 and opens the page, and "0" stores 0 and reports an error. A non-numeric
                    // string, a non-String value, a missing key or a non-Map all fall through to
                    // code -1.
                    if (data instanceof Map) {
                        Map<?, ?> resMap = (Map<?, ?>) data;
                        if (resMap.containsKey(statusKey)) {
                            Object status = resMap.get(statusKey);
                            if (status instanceof String) {
                                try {
                                    int res = Integer.parseInt((String) status);
                                    if (res == 1) {
                                        fillResult(url, result);
                                        return;
                                    } else {
                                        try {
                                            result.putOpt(statusKey, res);
                                        } catch (JSONException ignore) {

                                        }
                                        showErrorToast(res, msg);
                                        onSuccess(result);
                                        return;
                                    }
                                } catch (NumberFormatException ignore) {

                                }
                            }
                        }
                    }

                    try {
                        result.putOpt(statusKey, -1);
                    } catch (JSONException ignore) {

                    }
                    showErrorToast(-1, msg);
                    onSuccess(result);

                }
            }, show);

            // The init code is always stored. The result is delivered here only when init did not
            // return 1; otherwise delivery is left to the callback.
            Integer res = ret;
            result.putOpt(decrypt_string.decrypt(new int[]{36760, 251, 247, 252, 253}), res);
            if (ret != 1) {
                showErrorToast(ret, decrypt_string.decrypt(new int[]{15736, 89887, 111924, 89840, 88635, 91209,
                        110685}));
                onSuccess(result);
            }
        }
    }

    private void fillResult(String url, JSONObject res) {
        // The return code of open is stored whatever its value; only 1 counts as success, and any
        // other value also raises the error toast before the result is delivered.
        int ret = LiveManager.getInstance().open(url);
        try {
            res.putOpt(decrypt_string.decrypt(new int[]{19816, 11, 7, 12, 13}), ret);
        } catch (JSONException ignore) {

        }

        if (ret != 1) {
            showErrorToast(ret, decrypt_string.decrypt(new int[]{58638, 125, 109, 102, 107, 99, 111, 46, 93421, 98974,
                    113727, 92203}));
        }
        onSuccess(res);
    }

    private void showErrorToast(int ret, String msg) {
        // The logged text combines the code with the caller's message, while the toast shows a
        // fixed encoded text rather than errorMsg.
        String errorMsg = decrypt_string.decrypt(new int[]{18101, 214, 218, 209, 208, 149, 136, 149}) + ret
                + decrypt_string.decrypt(new int[]{25557, 249, 245, 184, 166, 178, 245, 232, 245}) + msg;
        LogUtils.error(decrypt_string.decrypt(new int[]{37348, 169, 133, 136, 136, 176, 139, 148, 166, 133, 150, 167,
                136, 141, 135, 143, 169, 129, 144, 140, 139, 128}), errorMsg);
        Toast.makeText(
                AppContext.getContext(),
                decrypt_string.decrypt(new int[]{27710, 81556, 81573, 81566, 123715, 74259, 103218, 124873, 71219,
                        79920, 81331, 124907}),
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCancel() {
        ownerRef = null;
    }
}
