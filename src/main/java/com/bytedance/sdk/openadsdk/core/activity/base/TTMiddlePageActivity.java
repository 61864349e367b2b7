package com.bytedance.sdk.openadsdk.core.activity.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The page shown between the click on a download ad and its app: the ad's landing page, in front
 * while the download goes on. A download ad with a landing URL has it; the click opens it before
 * the download is handed over.
 */
public class TTMiddlePageActivity extends TTWebPageActivity {

    /** Whether the ad's click shows this page (so no other landing page is opened for it). */
    public static boolean getPageType(AdInfo adInfo) {
        return adInfo != null && adInfo.getInteractionType() == AdInfo.INTERACTION_DOWNLOAD
                && !TextUtils.isEmpty(adInfo.getLandingUrl());
    }

    /** Opens the page for the ad when it has one. */
    public static void prepare(Context context, AdInfo adInfo) {
        if (context == null || !getPageType(adInfo)) {
            return;
        }
        Intent intent = createIntent(context, TTMiddlePageActivity.class, adInfo.getLandingUrl(), adInfo, null);
        ActivityLauncher.startActivity(context, intent, null);
    }
}
