/*
 * Reports an event from the page's parameters and answers the page with the outcome code. execute
 * records a start statistic, then builds a JSON object of three request fields plus the position
 * id. It hands that object to CacheHelper.parseResult, records the outcome with a second
 * statistic, logs it, and dispatches a completed JsEvent carrying the code. A request without
 * parameters stops after the first statistic and never gets a reply.
 */
package com.qq.e.comm.plugin.action;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.offlinecache.CacheHelper;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReportAction extends Action {

    private final String posId;
    private final int eventType;
    private final ReportCallback adInfo;

    EventReportAction(String posId, int eventType, ReportCallback adInfo) {
        this.posId = posId;
        this.eventType = eventType;
        this.adInfo = adInfo;
    }

    /**
     * Copies three request fields under the same key names they were read with, then adds posId
     * under its own key. optString yields an empty string for an absent field, so those three keys
     * are always written. putOpt skips a null value, so a null posId leaves its key out.
     */
    private JSONObject buildReportJson(JSONObject params) {
        String thirdKey = decrypt_string.decrypt(new int[]{589, 61, 44, 57, 37});
        String secondKey = decrypt_string.decrypt(new int[]{49514, 31, 25, 15, 24, 4, 11, 7, 15});
        String firstKey = decrypt_string.decrypt(new int[]{16092, 189, 184, 131, 168, 174, 189, 191, 185, 131, 184, 189, 168, 189});
        JSONObject result = new JSONObject();
        try {
            result.putOpt(firstKey, params.optString(firstKey));
            result.putOpt(decrypt_string.decrypt(new int[]{35261, 202, 197, 226, 220, 205, 205, 212, 217}), posId);
            result.putOpt(secondKey, params.optString(secondKey));
            result.putOpt(thirdKey, params.optString(thirdKey));
        } catch (JSONException e) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{46084, 99, 97, 112, 72, 101, 113, 106, 103, 108, 77, 106, 98, 107, 36, 97, 118, 118, 107, 118}));
        }
        return result;
    }


    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{63517, 113, 124, 104, 115, 126, 117, 80, 116, 115, 116, 77, 111, 114, 122, 111, 124, 112});
    }

    @Override
    public void execute(PageView page, ActionRequest request) {
        // This runs before the parameter check, so requests without parameters are counted here
        // too.
        StatReporter.report(1142010, adInfo, eventType);

        JSONObject params = request.getParams();
        if (null == params) {
            return;
        }
        // The pair's first element is unboxed as the integer outcome code. Its second element is
        // only passed to the log.
        Pair reportResult = CacheHelper.parseResult(buildReportJson(params));
        int result = (Integer) reportResult.first;
        StatReporter.report(1142011, adInfo, eventType, result, null);
        // Logs whether the code equals 0, then the code itself, then the pair's second element.
        Logger2.logArgs(decrypt_string.decrypt(new int[]{45684, 57, 29, 26, 29, 36, 6, 27, 19, 6, 21, 25, 84, 118823, 126324, 126587, 116863, 126203, 119899, 124498, 118884, 123115, 78, 84, 81, 7, 88, 84, 23, 27, 16, 17, 84, 73, 84, 81, 7, 88, 84, 119899, 124498, 76528, 130175, 81161, 130290, 126587, 116863, 126203, 130199, 117365, 123249, 78, 84, 81, 7}), result == 0, result, reportResult.second);
        JSONObject resultData = new JSONObject();
        try {
            resultData.putOpt(decrypt_string.decrypt(new int[]{43958, 213, 217, 210, 211}), result);
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);

        }
        // The reply carries only the code and is dispatched on the same thread that called
        // execute.
        page.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.COMPLETED, resultData));
    }
}
