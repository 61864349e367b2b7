/*
 * Routes a request from a page to one of three action classes by comparing its action name, and
 * passes along ad details captured once at construction. The constructor takes the position id, ad
 * subtype and a ReportCallback from the AdRecord. execute builds a fresh action for each request
 * and always returns an empty Result2, because each action answers through the page's event sink.
 */
package com.qq.e.comm.plugin.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.e.comm.plugin.jsbridge.BaseJsHandler;
import com.qq.e.comm.plugin.cache3.ReportCallback;

public class ActionDispatcher extends BaseJsHandler {

    private String posId;
    private int eventType;
    private ReportCallback adInfo;

    /**
     * A null record leaves posId and adInfo null and eventType 0. A record without creative info
     * leaves only posId null. The actions still run and pass these values on.
     */
    public ActionDispatcher(AdRecord adRecord) {
        if (adRecord != null) {
            if (adRecord.getCreativeInfo() != null) {
                this.posId = adRecord.getCreativeInfo().posId;
            }
            this.eventType = adRecord.getAdSubType();
            this.adInfo = ReportCallback.create(adRecord);
        }
    }

    @Override
    public Result2<String> execute(PageView page, ActionRequest request) {
        String action = request.getAction();
        // An action name that matches none of the three branches is silently ignored. getAction()
        // must return non-null here, or the equals call throws.
        if (action.equals(decrypt_string.decrypt(new int[]{63536, 69, 64, 84, 81, 68, 85, 100, 89, 93, 85, 92, 89, 94, 85, 99, 88, 81, 66, 85, 116, 81, 68, 81}))) {
            new ImageLoadAction(posId).execute(page, request);
        } else if (action.equals(decrypt_string.decrypt(new int[]{55218, 194, 192, 215, 222, 221, 211, 214, 255, 219, 220, 219, 226, 192, 221, 213, 192, 211, 223}))) {
            new ResultCodeAction(posId, eventType, adInfo).execute(page, request);
        } else if (action.equals(decrypt_string.decrypt(new int[]{28174, 98, 111, 123, 96, 109, 102, 67, 103, 96, 103, 94, 124, 97, 105, 124, 111, 99}))) {
            new EventReportAction(posId, eventType, adInfo).execute(page, request);
        }
        return new Result2<String>(null);
    }

    public String getActionName() {
        return decrypt_string.decrypt(new int[]{6011, 12, 3});
    }
}
