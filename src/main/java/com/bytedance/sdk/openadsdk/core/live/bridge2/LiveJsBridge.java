/*
 * Receives calls from a live-stream page bridge and routes them to a LiveAdController or to
 * reporting helpers. call() branches on its type code: 0 dispatches on a string action in slot 0,
 * 1 sends an analytics event, 2 forwards a status change, and 3 maps result codes 1000 and 1001 to
 * status changes. Only type 0 can return a value; the others return null. Parsing errors in the
 * template and result handlers are caught and logged, so a malformed page call yields null rather
 * than an exception.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge2;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.adexpress.TemplateStore;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveAdController;
import com.bytedance.sdk.openadsdk.core.stats.event.AdRequestBuilder;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveJsBridge implements Bridge {

    final LiveAdController adController;

    public LiveJsBridge(LiveAdController adController) {
        this.adController = adController;
    }

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> returnType) {
        // A null ValueSet returns null for every type before the controller is touched.
        if (valueSet == null) {
            return null;
        }
        switch (type) {
            case 0: {
                return (T) dispatchStringCall(valueSet);
            }
            case 1: {
                // Type 1 reads a flag, label, refer and string map from slots 0 to 3 by position.
                final boolean isWhiteType = valueSet.booleanValue(0);
                final String label = valueSet.stringValue(1);
                final String refer = valueSet.stringValue(2);
                final Map<String, String> customizedInfo = valueSet.objectValue(3, Map.class);
                sendEvent(isWhiteType, label, refer, customizedInfo);
                break;
            }
            case 2: {
                int statusCode = valueSet.intValue(0);
                String message = valueSet.stringValue(1);
                // The auto-close flag comes from slot 2 for type 2 but from slot 4 for type 3;
                // getBooleanFlag gives false when the slot holds no suitable map.
                boolean autoClose = getBooleanFlag(valueSet, 2);
                adController.onStatusChanged(statusCode, message, autoClose);
                break;
            }
            case 3: {
                int code = valueSet.intValue(0);
                boolean autoClose = getBooleanFlag(valueSet, 4);
                // Code 1000 reports status 1 and, unless auto-close is set, also resets the
                // controller; 1001 reports -2 with the message from slot 1; any other code does
                // nothing.
                if (1000 == code) {
                    adController.onStatusChanged(1, null, autoClose);
                    if (!autoClose) {
                        adController.reset();
                    }
                } else if (1001 == code) {
                    String message = valueSet.stringValue(1);
                    adController.onStatusChanged(-2, message, autoClose);
                }
                break;
            }
            default:
        }
        return null;
    }

    private Object dispatchStringCall(ValueSet valueSet) {
        String action = valueSet.stringValue(0);
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        // The hash narrows the candidate action and equals confirms it, so a different action that
        // happens to share a hash falls through to null.
        switch (action.hashCode()) {
            case 1186389324: {
                if (action.equals(decrypt_string.decrypt(new int[]{9542, 33, 35, 50, 22, 39, 40, 33, 42, 35, 22, 42, 51, 33, 47, 40, 16, 35, 52, 53, 47, 41, 40}))) {
                    // This action answers with a fixed number and changes nothing.
                    return 6466;
                }
                break;
            }
            case 1388496268: {
                if (action.equals(decrypt_string.decrypt(new int[]{56302, 129, 128, 175, 155, 154, 134, 173, 143, 130, 130, 140, 143, 141, 133}))) {
                    // The result-status action returns null to the page whatever handleSetStatus
                    // does.
                    handleSetStatus(valueSet);
                }
                break;
            }
            case 1979487267: {
                if (action.equals(decrypt_string.decrypt(new int[]{64881, 3, 20, 1, 30, 3, 5, 33, 16, 31, 22, 29, 20, 52, 7, 20, 31, 5}))) {
                    handleSetMap(valueSet);
                }
                break;
            }
            case -955478604: {
                if (action.equals(decrypt_string.decrypt(new int[]{62658, 165, 167, 182, 128, 171, 166, 166, 171, 172, 165, 150, 173, 169, 167, 172}))) {
                    return getTemplateInfo(valueSet);
                }
                break;
            }
            default:
        }
        return null;
    }

    /**
     * 根据模版ID获取模版信息
     *
     * @param valueSet valueSet
     */
    private Object getTemplateInfo(ValueSet valueSet) {
        try {
            Integer templateId = parseTemplateId(valueSet);
            // A missing domain, empty slot or missing id ends here with null instead of querying
            // TemplateStore.
            if (templateId == null) {
                return null;
            }
            // The id is turned back into decimal text for the store lookup, so 42 is looked up as
            // "42".
            return TemplateStore.getTemplate(String.valueOf(templateId));
        } catch (Throwable throwable) {
            // Cast and number-format failures from parseTemplateId land here and are logged as a
            // warning with the exception message.
            String logContent = decrypt_string.decrypt(new int[]{53774, 103, 96, 120, 97, 101, 107, 73, 107, 122, 76, 103, 106, 106, 103, 96, 105, 90, 97, 101, 107, 96, 46, 104, 111, 103, 98, 107, 106, 52}) + throwable.getMessage();
            LogUtils.w(decrypt_string.decrypt(new int[]{18924, 184, 184, 160, 133, 154, 137, 191, 168, 135, 174, 158, 133, 136, 139, 137}), logContent);
            return null;
        }
    }

    /**
     * 根据域名前缀，模版ID以数组或Map的形式传入
     *
     * @param valueSet valueSet
     * @return templateId
     */
    private Integer parseTemplateId(ValueSet valueSet) {
        String domain = LiveManager.getInstance().getDomain();
        if (domain == null) {
            return null;
        }

        Map<String, Object> map = null;
        // The layout of slot 1 depends on the live domain: after a replacement on the domain text,
        // a domain with one prefix sends an array whose first element is the id, and any other
        // domain sends a map.
        if (domain.replaceAll(decrypt_string.decrypt(new int[]{2837, 59}), decrypt_string.decrypt(new int[]{63142}))
                .startsWith(decrypt_string.decrypt(new int[]{32998, 212, 215, 215, 212}))
        ) {
            Object[] value = valueSet.arrayValue(1, Object[].class);
            if ((value == null || value.length == 0)) {
                return null;
            }
            // The first element must already be an Integer; anything else throws
            // ClassCastException, which getTemplateInfo catches.
            return (Integer) value[0];
        } else {
            map = valueSet.objectValue(1, Map.class);
            if (map == null || map.size() == 0) {
                return null;
            }
        }
        String jsTemplateId = decrypt_string.decrypt(new int[]{62861, 236, 233, 217, 244, 253, 232});
        Object object = map.get(jsTemplateId);
        // The map value must be decimal text: "17" yields 17, while a missing key passes null and
        // Integer.valueOf throws NumberFormatException.
        return Integer.valueOf((String) object);
    }

    private void handleSetMap(ValueSet valueSet) {
        Map<String, String> map = valueSet.objectValue(1, Map.class);
        // A missing map is ignored, so the controller never sees a null launch map.
        if (map == null) {
            return;
        }
        adController.handleLaunch(map);
    }

    private void handleSetStatus(ValueSet valueSet) {
        try {
            Map<String, String> map = (Map<String, String>) valueSet.objectValue(1, Map.class);
            String jsResultTag = decrypt_string.decrypt(new int[]{43594, 35, 57, 21, 43, 63, 62, 34});
            String resultTag = map.get(jsResultTag);
            // The result field is parsed as an integer and any non-zero value counts as success,
            // so "0" gives false and "1" or "-3" give true; a null map or non-numeric text throws,
            // is logged, and nothing is reported.
            boolean result = Integer.valueOf(resultTag) != 0;
            String jsResultMessage = decrypt_string.decrypt(new int[]{39571, 252, 227, 246, 253, 204, 230, 250, 247});
            adController.reportResult(result, map.get(jsResultMessage));
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{10076, 16, 53, 42, 57, 15, 57, 46, 42, 53, 63, 57, 30, 46, 53, 56, 59, 57}), e);
        }
    }

    public void sendEvent(boolean isWhiteType, String label, String refer, Map<String, String> customizedInfo) {
        // The caller's map is copied into a JSON object, keeping the first value for each key; two
        // of its entries then become the event value and extra, with optString giving an empty
        // string for absent keys.
        JSONObject jsonObject = new JSONObject();
        try {
            if (customizedInfo != null && !customizedInfo.isEmpty()) {
                for (Map.Entry<String, String> entry : customizedInfo.entrySet()) {
                    if (!jsonObject.has(entry.getKey())) {
                        jsonObject.putOpt(entry.getKey(), entry.getValue());
                    }
                }
            }
            final String category = decrypt_string.decrypt(new int[]{55739, 206, 214, 222, 213, 220});
            final String valueKey = decrypt_string.decrypt(new int[]{35791, 185, 174, 163, 186, 170});
            final String extraKey = decrypt_string.decrypt(new int[]{50548, 24, 27, 19, 43, 17, 12, 0, 6, 21});
            new AdRequestBuilder().setLabel(label).setTag(refer)
                    .setCategory(category).setValue(jsonObject.optString(valueKey))
                    .setExtra(jsonObject.optString(extraKey)).send(new JsonCallback() {
                        @Override
                        public void fill(JSONObject json) throws JSONException {
                            // The callback fills the outgoing JSON: two keys are copied from the
                            // caller's map only when non-empty, and a third key gets a fixed
                            // default only if the JSON lacks it.
                            String copyKey = decrypt_string.decrypt(new int[]{28653, 140, 137, 178, 136, 149, 153, 159, 140, 178, 137, 140, 153, 140});
                            if (!TextUtils.isEmpty(jsonObject.optString(copyKey))) {
                                json.put(copyKey, jsonObject.optString(copyKey));
                            }
                            String secondCopyKey = decrypt_string.decrypt(new int[]{32440, 209, 203, 231, 215, 204, 208, 221, 202, 231, 219, 208, 217, 214, 214, 221, 212});
                            if (!TextUtils.isEmpty(jsonObject.optString(secondCopyKey))) {
                                json.put(secondCopyKey, jsonObject.optString(secondCopyKey));
                            }
                            String defaultKey = decrypt_string.decrypt(new int[]{32940, 197, 223, 243, 205, 200, 243, 201, 218, 201, 194, 216});
                            if (!json.has(defaultKey)) {
                                json.putOpt(defaultKey, decrypt_string.decrypt(new int[]{28963, 18}));
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending the event is printed and not rethrown.
            e.printStackTrace();
        }
    }

    private boolean getBooleanFlag(ValueSet valueSet, int index) {
        // The flag is true only when the slot holds a map containing this key and the value's text
        // parses as true under Boolean.parseBoolean, case-insensitively; a missing map, missing
        // key or any lookup error gives false.
        String flagKey = decrypt_string.decrypt(new int[]{27580, 211, 210, 208, 197, 233, 204, 216, 221, 200, 217, 239, 200, 221, 200, 217});
        try {
            Map<String, String> tempMap = valueSet.objectValue(index, Map.class);
            if (tempMap != null && tempMap.containsKey(flagKey) && Boolean.parseBoolean(String.valueOf(tempMap.get(flagKey)))) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public ValueSet values() {
        // This bridge exposes no values of its own.
        return null;
    }
}
