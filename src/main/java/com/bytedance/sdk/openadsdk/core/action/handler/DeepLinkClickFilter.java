/*
 * A click step that opens an ad item's deep link, or its landing page, according to the item type
 * ItemConfigs stores under the link key. setLinkInfo, setLogExtra, setDispatchType and
 * setExtraParams fill the state before execute runs; without link info execute returns false.
 * After a successful open, execute runs the chain's AdEventRequest component and, if that returns
 * false, its ExtraInfoRequest component. Deep-link opens are reported as events through
 * AdEventReporter and recorded as opens through AdEventManager.
 */
package com.bytedance.sdk.openadsdk.core.action.handler;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;

import android.content.Context;
import org.json.JSONObject;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.AdClickDispatcher;
import com.bytedance.sdk.openadsdk.core.view.BaseAdLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.UrlParamAppender;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.ExtraInfoRequest;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.TemplateClickInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ItemConfigs;
import com.common.decrypt_string;

import java.util.Map;

public class DeepLinkClickFilter extends ClickStep {
    private String logExtra;
    private int dispatchType;
    private TemplateClickInfo linkInfo;
    private Map<String, Object> extraParams;
    /**
     * Layout whose components run after a successful open; only the three-argument constructor
     * sets it, and execute reads it whenever resolveAction returns true.
     */
    private BaseAdLayout filterChain;
    public DeepLinkClickFilter() {

    }
    public DeepLinkClickFilter(AdInfo adInfo, Context context, BaseAdLayout chain) {
        this.filterChain = chain;
        this.adInfo = adInfo;
        this.context = context;

    }

    @Override
    public boolean execute(Map<String, Object> extraMap) {
        // null means the step does not apply (no link key, or no item for it) and maps to false,
        // like a failed open.
        Boolean result = resolveAction();
        if (result == null) return false;
        if (result) {
            // ExtraInfoRequest runs only when AdEventRequest returns false; neither runs when the
            // open failed.
            if (!filterChain.getComponent(AdEventRequest.class).execute(extraMap)) {
                filterChain.getComponent(ExtraInfoRequest.class).execute(extraMap);
            }
        }
        return result;

    }

    private Boolean resolveAction() {
        if (linkInfo == null || TextUtils.isEmpty(linkInfo.deepLinkUrl)) return null;
        if (!ItemConfigs.hasItem(adInfo, linkInfo.deepLinkUrl)) return null;
        int itemType = ItemConfigs.getItemType(adInfo, linkInfo.deepLinkUrl);
        // Type 1 goes to the landing page; every other type, including unknown values, is treated
        // as a deep link.
        return itemType != 1 ? openDeepLink(): openLandingPage();
    }

    public void setLinkInfo(TemplateClickInfo info) {
        linkInfo = info;
    }

    private boolean openDeepLink() {
        String deepLinkKey = linkInfo.deepLinkUrl;
        String link = ItemConfigs.getItemUrl(adInfo, deepLinkKey);
        if (TextUtils.isEmpty(link)) return false;

        // UrlParamAppender adds its parameters to the stored URL before it becomes the intent's
        // data.
        Uri uri = Uri.parse(UrlParamAppender.appendParams(link));
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{34523,186,181,191,169,180,178,191,245,178,181,175,190,181,175,245,186,184,175,178,180,181,245,141,146,158,140}));
        intent.setData(uri);
        AdUtils2.addLaunchFlags(intent);

        // When packages can be queried, the intent must resolve before launch. Otherwise the
        // launch is simply attempted, and a thrown error means failure.
        boolean ready = AdUtils2.canQueryPackages(context);
        String event_tag = decrypt_string.decrypt(new int[]{15957,58,37,48,59,10,32,39,57,10,52,37,37});
        // The launch outcome is reported later by the callback. The tag event and tracking are
        // sent right after the launch call, before that outcome is known. If canResolveIntent fails,
        // this returns false.
        if (ready) {
            if (AdUtils2.canResolveIntent(context, intent)) {
                // This branch returns true once the intent resolves, whatever outcome the callback
                // later reports.
                ActivityLauncher.startActivity(context, intent, new ActivityLauncher.LaunchCallback() {
                    @Override
                    public void onSuccess() {
                        AdEventReporter.reportEvent(adInfo, logExtra, decrypt_string.decrypt(new int[]{52757,113,112,112,101,121,124,123,126,74,102,96,118,118,112,102,102,74,103,112,116,121,97,124,120,112}));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        AdEventReporter.reportEvent(adInfo, logExtra, decrypt_string.decrypt(new int[]{5303,211,210,210,199,219,222,217,220,232,209,214,222,219,232,197,210,214,219,195,222,218,210}));
                    }
                });
                AdEventReporter.reportEvent(adInfo, logExtra, event_tag, (JSONObject) null);
                AdEventManager.getInstance().recordOpen(adInfo, logExtra, false);
                return true;
            }
        } else {
            try {
                // The tag event is sent before startActivity, so it is reported even if the launch
                // throws; the success event and the open record follow only a launch that did not
                // throw.
                AdEventReporter.reportEvent(adInfo, logExtra, event_tag, (JSONObject) null);
                context.startActivity(intent);
                AdEventReporter.reportEvent(adInfo, logExtra, decrypt_string.decrypt(new int[]{12335,75,74,74,95,67,70,65,68,112,92,90,76,76,74,92,92,112,93,74,78,67,91,70,66,74}));
                AdEventManager.getInstance().recordOpen(adInfo, logExtra, false);
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    private boolean openLandingPage() {
        String deepLinkKey = linkInfo.deepLinkUrl;
        String link = ItemConfigs.getItemUrl(adInfo, deepLinkKey);
        // Passes dispatchType, logExtra and extraParams as set; the link may be empty, and the
        // result is whatever the dispatcher returns.
        return AdClickDispatcher.dispatch(context, link,  adInfo, dispatchType, logExtra, extraParams);
    }

    public void setLogExtra(String extra) {
        logExtra = extra;
    }
    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }
    public void setExtraParams(Map<String, Object> extraMap) {
        extraParams = extraMap;
    }

}
