/*
 * Adapts the ViewActionHandler base to one ad record, forwarding clicks to an AdListener and
 * supplying view data for that ad. Each click becomes an AdEventHub sent to the listener, followed
 * by a statistics report.
 */
package com.qq.e.comm.plugin.feed.card;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.request.SizeHelper;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;
import com.qq.ads.comm.plugin.util.TextUtil;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.jsbridge.ViewActionHandler;
import com.qq.e.comm.plugin.navbar.event.Result2;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionHandler extends ViewActionHandler {
    private final AdListener listener;

    public ActionHandler(AdRecord adItem, AdListener listener) {
        super(adItem);
        this.listener = listener;
    }

    @Override
    public Result2<String> collectData() {
        // Always answers with status 1000 and a fixed message; the view plays no part.
        return new Result2<>(1000, decrypt_string.decrypt(new int[]{58904, 77, 118, 107, 109, 104, 104, 119, 106, 108, 125, 124, 56, 121, 123, 108, 113, 119, 118}));
    }

    @Override
    protected void reportClick(View view, String area, long hasDuration) {
        AdEventHub aeh = new AdEventHub(this.adInfo);
        // -999 is the fallback handed to parseIntOr for an area string that does not parse.
        aeh.area = TextUtil.parseIntOr(area, -999);
        aeh.hasDuration = hasDuration > 0L;
        // Passes false here, where BrowserView.onClicked passes true.
        this.listener.onEvent(aeh, false);
        SizeHelper.Margins margin = SizeHelper.getMargins(SizeHelper.SizeType.FULL_SCREEN, this.adInfo);
        // The margin value for the full-screen size type is sent along with the click statistic.
        StatReporter.report(9120027, ReportCallback.create(adInfo), margin.value);
    }

    @Override
    public JSONObject buildViewJson(View view) throws JSONException {
        return RewardVideoHelper.buildViewInfo(view.getContext(), adInfo);
    }

}
