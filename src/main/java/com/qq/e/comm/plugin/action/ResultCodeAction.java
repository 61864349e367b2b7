/*
 * Asks CacheHelper for a code derived from the page's parameters and replies to the page with it.
 * execute only submits processAction to ThreadPools.backgroundExecutor and returns before any
 * reply is sent. The lookup, logging, statistics and JsEvent dispatch all happen on that
 * background executor. processAction records a start statistic and builds a JSON object of three
 * copied request fields plus the position id. It passes that object to CacheHelper.getCode with an
 * integer field that defaults to 1.
 */
package com.qq.e.comm.plugin.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.offlinecache.CacheHelper;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeAction extends Action {

    private final String posId;
    private final int eventType;
    private final ReportCallback adInfo;

    ResultCodeAction(String posId, int eventType, ReportCallback adInfo) {
        this.posId = posId;
        this.eventType = eventType;
        this.adInfo = adInfo;
    }

    /**
     * Builds an object shaped like EventReportAction's: three request fields copied under the keys
     * they were read with, plus posId. Absent fields become empty strings, and a null posId leaves
     * its key out because putOpt skips null values.
     */
    private JSONObject buildReportJson(JSONObject params) {
        String thirdKey = decrypt_string.decrypt(new int[]{26869, 133, 148, 129, 157});
        String secondKey = decrypt_string.decrypt(new int[]{18223, 90, 92, 74, 93, 65, 78, 66, 74});
        String firstKey = decrypt_string.decrypt(new int[]{15082, 139, 142, 181, 158, 152, 139, 137, 143, 181, 142, 139, 158, 139});
        JSONObject result = new JSONObject();
        try {
            result.putOpt(firstKey, params.optString(firstKey));
            result.putOpt(decrypt_string.decrypt(new int[]{26102, 129, 142, 169, 151, 134, 134, 159, 146}), posId);
            result.putOpt(secondKey, params.optString(secondKey));
            result.putOpt(thirdKey, params.optString(thirdKey));
        } catch (JSONException e) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{27564, 203, 201, 216, 224, 205, 217, 194, 207, 196, 229, 194, 202, 195, 140, 201, 222, 222, 195, 222}));
        }
        return result;
    }

    private void processAction(final ActionRequest request, final PageView page) {
        // This runs before the parameter check, so requests without parameters are counted even
        // though they get no reply.
        StatReporter.report(1142000, adInfo, eventType);

        JSONObject params = request.getParams();
        if (null == params) {
            return;
        }
        int callResult;
        // optInt falls back to 1 when the extra field is absent or cannot be read as a number.
        callResult = CacheHelper.getCode(buildReportJson(params), params.optInt(decrypt_string.decrypt(new int[]{51722, 122, 120, 111, 102, 101, 107, 110, 85, 126, 115, 122, 111}), 1));
        // codes 18 and 19 are passed on as 0
        boolean needReport = callResult == 18 || callResult == 19;
        Logger2.logArgs(decrypt_string.decrypt(new int[]{45873, 124, 88, 95, 88, 97, 67, 94, 86, 67, 80, 92, 17, 76725, 123281, 80972, 126782, 117050, 126398, 120094, 124695, 119073, 123310, 11, 17, 20, 66, 29, 17, 82, 94, 85, 84, 17, 12, 17, 20, 66}), needReport, callResult);
        StatReporter.report(1142001, adInfo, eventType, needReport ? 0 : callResult, null);
        JSONObject resultData = new JSONObject();
        try {
            resultData.putOpt(decrypt_string.decrypt(new int[]{63328, 3, 15, 4, 5}), needReport ? 0 : callResult);
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
        }
        // This dispatch runs on the background executor, not on the thread that called execute.
        page.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.COMPLETED, resultData));
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{46951, 23, 21, 2, 11, 8, 6, 3, 42, 14, 9, 14, 55, 21, 8, 0, 21, 6, 10});
    }

    @Override
    public void execute(final PageView page, final ActionRequest request) {
        // The request and page are captured as final so the Runnable can use them after execute
        // has returned.
        ThreadPools.backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                processAction(request, page);
            }
        });
    }
}
