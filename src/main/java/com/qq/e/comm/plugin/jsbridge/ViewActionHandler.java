/*
 * Abstract bridge handler that dispatches a page's view-related requests by action name and
 * returns the answer synchronously as a Result2. execute compares the action against four fixed
 * names. These route to view info collection, click reporting, collection from a located target
 * view, or the subclass's collectData. An unmatched name yields code 1000 with a message.
 * Subclasses supply collectData, reportClick and buildViewJson and share the AdRecord given at
 * construction; execute is final, so they cannot change the routing.
 */
package com.qq.e.comm.plugin.jsbridge;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ViewActionHandler extends BaseJsHandler {
    /**
     * Ad record whose data model is embedded in every successful view info reply; subclasses can
     * read it as well.
     */
    protected final AdRecord adInfo;
    private final static String TAG = "b";

    public ViewActionHandler(AdRecord adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final Result2<String> execute(PageView pageView, ActionRequest request) {
        final String action = request.getAction();

        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{45155, 11, 2, 13, 7, 15, 6, 34, 0, 23, 10, 12, 13, 67, 89,
                67}) + action);
        final View adView = pageView.getView();
        if (decrypt_string.decrypt(new int[]{44778, 141, 143, 158, 188, 131, 142, 143, 133, 171, 142, 163, 132, 140,
                133}).equals(action)) {
            return collectViewInfo(adView);
        } else if (decrypt_string.decrypt(new int[]{59346, 189, 188, 145, 190, 187, 177, 185}).equals(action)) {
            return handleClick(adView, request.getParams());
        } else if (decrypt_string.decrypt(new int[]{63088, 25, 3, 38, 25, 21, 7, 17, 18, 28, 21}).equals(action)) {
            return collectFromArea(adView);
        } else if (decrypt_string.decrypt(new int[]{22186, 216, 207, 218, 198, 203, 211, 252, 195, 206, 207, 197})
                .equals(action)) {
            return collectData();
        }
        return new Result2<String>(1000, decrypt_string.decrypt(new int[]{1130, 63, 4, 25, 31, 26, 26, 5, 24, 30, 15,
                14, 74, 11, 9, 30, 3, 5, 4}));
    }

    protected abstract Result2<String> collectData();

    protected abstract void reportClick(final View adView, final String sign,
                                        final long timestamp);

    protected abstract JSONObject buildViewJson(final View adView) throws JSONException;

    /**
     * Returns an empty result for a null view or on JSONException. Otherwise it returns a JSON
     * string with a numeric field set to 0 and a data object holding buildViewJson's output and
     * the ad record's raw data.
     */
    protected Result2<String> collectViewInfo(final View adView) {
        if (adView == null) {
            return new Result2<String>(null);
        }

        JSONObject resultData = new JSONObject();
        try {
            JsonWrapper adInfoJson = adInfo.getAdDataModel();
            JSONObject viewJson = buildViewJson(adView);
            resultData.put(decrypt_string.decrypt(new int[]{41718, 149, 153, 146, 147}), 0);
            JSONObject data = new JSONObject();
            // The wrapper's public data field is used directly; if it is null, JSONObject.put
            // removes the key, so the reply has no ad entry.
            JSONObject adJson = adInfoJson.data;
            data.put(decrypt_string.decrypt(new int[]{52928, 161, 164, 137, 174, 166, 175}), viewJson);
            data.put(decrypt_string.decrypt(new int[]{1370, 57, 60, 61}), adJson);
            resultData.put(decrypt_string.decrypt(new int[]{43096, 60, 57, 44, 57}), data);
            return new Result2<String>(resultData.toString());
        } catch (JSONException e) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{19587, 235, 226, 237, 231, 239, 230, 196, 230, 247,
                    213, 234, 231, 230, 236, 194, 231, 202, 237, 229, 236}), e);
            return new Result2<String>(null);
        }
    }

    /**
     * Missing params leave sign null and timestamp 0. With params, absent keys give an empty sign
     * and a timestamp of 0. Both values go to the subclass's reportClick, and the result is empty
     * either way.
     */
    protected Result2<String> handleClick(final View adView, final JSONObject params) {
        long timestamp = 0;
        String sign = null;
        if (null != params) {
            sign = params.optString(decrypt_string.decrypt(new int[]{4695, 54, 57, 35, 62, 4, 39, 54, 58}));
            timestamp = params.optLong(decrypt_string.decrypt(new int[]{23840, 83, 85, 80, 80, 79, 82, 84, 109, 65, 82,
                    75, 69, 84}));
        }

        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{47136, 72, 65, 78, 68, 76, 69, 111, 78, 99, 76, 73,
                67, 75, 12, 0, 83, 85, 80, 80, 79, 82, 84, 109, 65, 82, 75, 69, 84, 29, 5, 83}),
                new Object[]{timestamp});
        reportClick(adView, sign, timestamp);
        return new Result2<String>(null);
    }

    protected Result2<String> collectFromArea(final View adView) {
        if (adView == null) {
            return new Result2<String>(null);
        }
        // Searches for a target view starting from adView, with 100 as findTargetView's numeric
        // argument; if the search returns null, collectViewInfo returns an empty result.
        final View view = ViewUtil.findTargetView(adView.getContext(), adView, 100);
        return collectViewInfo(view);
    }

    /**
     * 返回单个 boolean 值的 result
     */
    public Result2<String> buildBooleanResult(final boolean value) {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{64383, 22, 12, 41, 22, 26, 8, 30, 29, 19, 26, 95, 69,
                95}) + value);
        // Wraps the value in a one-key JSON object and returns its string form. If put throws, the
        // message is logged and an empty result is returned instead.
        JSONObject result = new JSONObject();
        try {
            result.put(decrypt_string.decrypt(new int[]{14730, 252, 227, 239, 253, 235, 232, 230, 239}), value);
        } catch (Exception e) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{49040, 249, 227, 198, 249, 245, 231, 241, 242,
                    252, 245, 176, 218, 195, 223, 222, 213, 232, 243, 245, 224, 228, 249, 255, 254, 176, 170, 176})
                    + e.getMessage());
            return new Result2<String>(null);
        }
        return new Result2<String>(result.toString());
    }
}
