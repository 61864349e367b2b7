/*
 * Sends small diagnostic events for interactive components through the EventReporter2 singleton.
 * Each method submits a ReportCallable together with a fixed second string. When the callable
 * runs, build creates a JSONObject from the captured arguments. It returns a ReportBuilder that
 * carries the AdInfo's session id, a fixed event type, and the JSON text in the package-name slot.
 * The methods differ in the keys and type they write; reportDetails also merges an optional map of
 * extras.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class InteractJsonReporter {
    /**
     * Read inside each build call, not at submission, so the session id is whatever this AdInfo
     * returns when the task runs.
     */
    AdInfo renderContext;

    /**
     * Package-private, so only classes in this package can create a reporter.
     */
    InteractJsonReporter(AdInfo context) {
        this.renderContext = context;
    }

    /**
     * The JSON is assembled inside build, whenever EventReporter2 runs the task. The
     * arguments are captured as finals when the task is submitted.
     */
    public void reportFlag(final int index, final boolean has) {
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject jsonObject = new JSONObject();
                // putOpt skips an entry only for a null name or value; the boxed index and flag
                // here are never null.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{33330, 64, 87, 92, 86, 87, 64, 109, 70, 75, 66, 87}), index);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{41601, 232, 242, 222, 243, 238, 238, 245, 222, 226, 238, 239, 245, 224, 232, 239, 228, 243}), has);
                // The JSON text is passed through setPkgName. Any JSONException raised while
                // building leaves build, which declares throws Exception.
                return ReportBuilder.create().setSessionId(renderContext.getSessionId())
                        .setType(decrypt_string.decrypt(new int[]{47464, 27, 28, 9, 28, 27, 55, 13, 9, 27, 17, 55, 24, 4, 9, 17, 9, 10, 4, 13, 55, 26, 13, 6, 12, 13, 26, 55, 27, 28, 9, 26, 28})).setPkgName(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{40588, 255, 248, 237, 248, 255, 211, 233, 237, 255, 245, 211, 252, 224, 237, 245, 237, 238, 224, 233, 211, 254, 233, 226, 232, 233, 254, 211, 255, 248, 237, 254, 248}));

    }

    /**
     * Writes only the index under one key; PlayableFeedComponent.attach calls it with its
     * container type before creating the web view.
     */
    public void reportIndex(final int index) {
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{42122, 248, 239, 228, 238, 239, 248, 213, 254, 243, 250, 239}), index);
                return ReportBuilder.create().setSessionId(renderContext.getSessionId())
                        .setType(decrypt_string.decrypt(new int[]{51984, 99, 100, 113, 100, 99, 79, 117, 113, 99, 105, 79, 96, 124, 113, 105, 113, 114, 124, 117, 79, 98, 117, 126, 116, 117, 98, 79, 117, 104, 117, 115})).setPkgName(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{20233, 122, 125, 104, 125, 122, 86, 108, 104, 122, 112, 86, 121, 101, 104, 112, 104, 107, 101, 108, 86, 123, 108, 103, 109, 108, 123, 86, 108, 113, 108, 106}));

    }

    /**
     * attachContainer calls this with the container type once the size check passes, so the status
     * value is that type.
     */
    public void reportStatus(final int status) {
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{4942, 60, 43, 32, 42, 43, 60, 17, 58, 55, 62, 43}), status);
                return ReportBuilder.create().setSessionId(renderContext.getSessionId())
                        .setType(decrypt_string.decrypt(new int[]{31039, 76, 75, 94, 75, 76, 96, 90, 94, 76, 70, 96, 79, 83, 94, 70, 94, 93, 83, 90, 96, 86, 81, 85, 90, 92, 75, 96, 73, 86, 90, 72})).setPkgName(jsonObject.toString());

            }
        }, decrypt_string.decrypt(new int[]{40294, 21, 18, 7, 18, 21, 57, 3, 7, 21, 31, 57, 22, 10, 7, 31, 7, 4, 10, 3, 57, 15, 8, 12, 3, 5, 18, 57, 16, 15, 3, 17}));
    }

    /**
     * Used with the container type as index and the failure codes seen in these components: 100
     * for a null container, 102 for a missing view, and 103 for a rejected size.
     */
    public void reportDetails(final int index, final int code, final Map<String, Object> extras) {
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{60818, 224, 247, 252, 246, 247, 224, 205, 230, 235, 226, 247}), index);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{59007, 26, 13, 13, 16, 13, 32, 28, 16, 27, 26}), code);
                // A null map adds nothing. Otherwise each entry is written with put, so an extra
                // with the same key as index or code replaces it, and a null value removes that
                // key.
                if (extras != null) {
                    for (Map.Entry<String, Object> entry : extras.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }

                }
                // This uses a different event type and second string from the other methods, so
                // detail reports can be told apart from index, flag and status reports.
                return ReportBuilder.create().setSessionId(renderContext.getSessionId()).setType(decrypt_string.decrypt(new int[]{11003, 136, 143, 154, 143, 136, 164, 158, 154, 136, 130, 164, 139, 151, 154, 130, 154, 153, 151, 158, 164, 157, 154, 146, 151, 158, 159})).setPkgName(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{43176, 219, 220, 201, 220, 219, 247, 205, 201, 219, 209, 247, 216, 196, 201, 209, 201, 202, 196, 205, 247, 206, 201, 193, 196, 205, 204}));

    }
}
