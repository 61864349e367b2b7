package com.qq.e.comm.plugin.gdtnativead.webview;

import android.view.View;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.jsbridge.ViewActionHandler;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cover page's bridge module: its clicks and its close request go to the holder's callback.
 */
class JsBridge extends ViewActionHandler {
    private final WebViewHandle.DownloadCallback callback;

    JsBridge(AdRecord adInfo, WebViewHandle.DownloadCallback callback) {
        super(adInfo);
        this.callback = callback;
    }

    @Override
    protected Result2<String> collectData() {
        callback.onClose();
        return new Result2<String>(null);
    }

    @Override
    protected void reportClick(View adView, String sign, long timestamp) {
        callback.onEvent(adView, sign);
    }

    @Override
    protected JSONObject buildViewJson(View adView) throws JSONException {
        return RewardVideoHelper.buildViewInfo(adView.getContext(), adInfo);
    }
}
