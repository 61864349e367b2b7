package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.tracking.TrackingClient;

/**
 * Tells the ad server how the host's bidding ended for an ad: its win notice URL is called with
 * the price, its loss notice URL with the winning price, the reason and the winner's request id.
 * An ad without such a URL sends nothing.
 */
public final class EventUrlSender {
    private EventUrlSender() {
    }

    public static void sendEvent(AdInfo adInfo, Double price) {
        String url = adInfo == null ? null : adInfo.parseRawJson().optString("win_notice_url", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (price != null) {
            uri.appendQueryParameter("price", String.valueOf(price));
        }
        TrackingClient.url(uri.toString()).listener(null);
    }

    public static void sendEventWithParams(AdInfo adInfo, Double price, String reason, String winnerRequestId) {
        String url = adInfo == null ? null : adInfo.parseRawJson().optString("loss_notice_url", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (price != null) {
            uri.appendQueryParameter("price", String.valueOf(price));
        }
        if (reason != null) {
            uri.appendQueryParameter("reason", reason);
        }
        if (winnerRequestId != null) {
            uri.appendQueryParameter("winner", winnerRequestId);
        }
        TrackingClient.url(uri.toString()).listener(null);
    }
}
