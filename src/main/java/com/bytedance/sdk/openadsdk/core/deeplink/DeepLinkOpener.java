/*
 * Tries to open an app from the label stored in the ad's ReportInfo, and passes the click to the
 * next handler when there is no info, no label or the launch fails. A launch goes through
 * tryOpenUrl, which checks installation when package queries are allowed, and then startIntent,
 * which adds a flag extra and starts the activity. After a successful launch an event is reported
 * through bridge call 2, or through AdEventReporter when the bridge is absent or returns false.
 * The other event reports run only when reportEnabled is set.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import org.json.JSONObject;
import android.content.Intent;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.interact.click.chain.ClickChainHandler;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.common.decrypt_string;

import java.util.Map;

public class DeepLinkOpener implements ClickChainHandler {

    private ReportInfo adInfo;
    private Context context;
    private String adId;
    private ClickChainHandler nextHandler;
    private Bridge bridge;
    private boolean reportEnabled;
    private AdInfo ad;

    /**
     * No next handler is set here, so a failed open makes handle return false.
     */
    public DeepLinkOpener(ReportInfo adInfo, Context context, String adId) {
        this.adInfo = adInfo;
        this.context = context;
        this.adId = adId;
        bridge = AdSdkManager.getInstance().getBridge();
    }

    public DeepLinkOpener(ClickChainHandler nextHandler, ReportInfo adInfo, Context context, String adId) {
        this.nextHandler = nextHandler;
        this.adInfo = adInfo;
        this.context = context;
        this.adId = adId;
        bridge = AdSdkManager.getInstance().getBridge();
    }

    public void setAdInfo(AdInfo adInfo) {
        this.ad = adInfo;
    }

    public void setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
    }

    @Override
    public boolean handle(Map<String, Object> map) {
        boolean handled = false;
        // With no ReportInfo, or an empty label below, the result depends entirely on the next
        // handler, which gets the caller's map.
        if (adInfo == null) {
            ClickChainHandler next = this.nextHandler;
            if (next == null || !next.handle(map)) {
                return false;
            }
            return true;
        }
        String tryOpenUrl = adInfo.getReportLabel();
        if (TextUtils.isEmpty(tryOpenUrl)) {
            ClickChainHandler next = this.nextHandler;
            if (next == null || !next.handle(map)) {
                return false;
            }
            return true;
        }
        // On a successful open the next handler is never consulted.
        if (tryOpenUrl(tryOpenUrl)) {
            String currentAdId = this.adId;
            AdInfo currentAd = this.ad;
            // AdEventReporter is the fallback when the bridge is missing or call 2 returns false.
            if (!reportEvent(currentAdId, decrypt_string.decrypt(new int[]{19614, 253, 242, 247, 253, 245, 193, 241, 238, 251, 240}), currentAd)) {
                AdEventReporter.reportEvent(this.ad, this.adId, AdUtils2.getReportLabelText(this.ad), (JSONObject) null);
            }
            return true;
        }
        ClickChainHandler fallbackHandler = this.nextHandler;
        if (fallbackHandler != null && fallbackHandler.handle(map)) {
            handled = true;
        }
        return handled;
    }

    private boolean reportEvent(String id, String label, AdInfo targetAd) {
        if (bridge == null) {
            return false;
        }
        // The bridge gets the id, the label and the ad serialized as a JSON string.
        Map<String, Object> params = new ParamBuilder().put(decrypt_string.decrypt(new int[]{60257, 21, 0, 6, 40, 15, 21, 4, 19, 2, 4, 17, 21}), id).put(decrypt_string.decrypt(new int[]{44234, 166, 171, 168, 175, 166}), label).put(decrypt_string.decrypt(new int[]{10277, 72, 64, 81, 68}), targetAd.toJson().toString());
        return bridge.call(2, com.bykv.u.u.u.u.f.u().u(0, params).f(), Boolean.class).booleanValue();
    }

    public boolean tryOpenUrl(final String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // With reporting on, an attempt event carrying the URL is recorded before any check.
        if (reportEnabled) {
            AdEventReporter.reportEventWithValue(this.ad, this.adId, decrypt_string.decrypt(new int[]{26384, 124, 96, 79, 127, 96, 117, 126, 79, 116, 96, 124}), url);
        }
        // When the installed-package check is not allowed, the launch is tried directly.
        if (!AdUtils2.canQueryPackages(context)) {
            return startIntent(url);
        }
        try {
            if (AdUtils2.isAppInstalled(context, url)) {
                return startIntent(url);
            }
            // A not-installed result returns false either way; only the reporting depends on the
            // flag.
            if (!reportEnabled) {
                return false;
            }
            AdEventReporter.reportEvent(this.ad, this.adId, decrypt_string.decrypt(new int[]{38452, 88, 68, 107, 91, 68, 81, 90, 65, 70, 88, 107, 82, 85, 93, 88, 81, 80}));
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private boolean startIntent(String reportLabel) {
        Intent launchIntent;
        try {
            launchIntent = AdUtils2.getLaunchIntent(context, reportLabel);
            // A null launch intent fails without any report.
            if (launchIntent == null) {
                return false;
            }

            String key = decrypt_string.decrypt(new int[]{
                    44267, 184, 191, 170, 185, 191, 180, 164, 165, 167, 178, 180, 173, 164, 185, 180, 170, 165, 175, 185, 164, 162, 175});
            // A boolean extra set to true is added before the launch.
            launchIntent.putExtra(key, true);
            // startActivity can throw, for example when no activity matches; the catch below turns
            // that into false with a failure report.
            context.startActivity(launchIntent);
            if (reportEnabled) {
                String decrypted = decrypt_string.decrypt(new int[]{61411, 143, 147, 188, 140, 147, 134, 141, 150, 145, 143});
                AdEventReporter.reportEvent(this.ad, this.adId, decrypted);
            }
            // Both reports run under the same flag, so an enabled opener both reports the open
            // event and records it in AdEventManager.
            if (reportEnabled) {
                AdEventManager.getInstance().recordOpen(ad, adId, true);
            }
            return true;
        } catch (Exception e) {
            if (reportEnabled) {
                AdEventReporter.reportEvent(this.ad, this.adId, decrypt_string.decrypt(new int[]{
                        22131, 31, 3, 44, 28, 3, 22, 29, 6, 1, 31, 44, 21, 18, 26, 31, 22, 23
                }));
            }
            return false;
        }
    }
}
