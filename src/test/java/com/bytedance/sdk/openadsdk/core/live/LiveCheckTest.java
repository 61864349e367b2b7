package com.bytedance.sdk.openadsdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoTest;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridgeHandler;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live check every click runs: a click on a live ad is taken by the live side, which marks the
 * ad's room as opening and opens it through the ad's live link (an intent), instead of going on.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCheckTest {

    @Test
    public void clickOnLiveAdOpensItsRoom() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // A live link starts with the live prefix (as the string stand-in gives it).
        String link = decrypt_string.decrypt(new int[]{22152, 251, 230, 251, 251, 236, 227, 186, 187, 186, 177})
                + "room/7";
        AdExtraInfo extra = new AdExtraInfo();
        extra.setPrefix(link);
        AdInfo ad = new AdInfo();
        ad.setAdId("61");
        ad.setExtraInfo(extra);

        // A tap on the ad's view, through the view's click chain.
        new AdInteraction(app, ad, "feed", 1).onClick(null);
        assertEquals(LiveManager.AD_STATUS_OPENING, LiveManager.getInstance().getLiveStatus(ad));

        // The room is opened 50 ms later on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(link), started.getData());
        assertEquals(0, LiveManager.getInstance().getLiveStatus(ad));
    }

    /**
     * With the host's live plugin registered and live, a direct live ad (web type 7) that the
     * plugin accepts is also opened in this process through its live link.
     */
    @Test
    public void pluginOpenOfDirectLiveAdOpensItsRoomHere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        String link = decrypt_string.decrypt(new int[]{22152, 251, 230, 251, 251, 236, 227, 186, 187, 186, 177})
                + "room/8";
        AdExtraInfo extra = new AdExtraInfo();
        extra.setPrefix(link);
        AdInfo ad = new AdInfo();
        ad.readMaterialFields(new JSONObject().put("web_type", 7));
        ad.setAdId("62");
        ad.setExtraInfo(extra);
        // the plugin is live (state query: 2) and accepts the open (call 0: 0)
        Bridge plugin = new Bridge() {
            @Override
            public <T> T call(int type, ValueSet values, Class<T> resultType) {
                if (type == 0) {
                    return resultType.cast(0);
                }
                return type == 3 && values.intValue(0) == 1 ? resultType.cast(2) : null;
            }

            @Override
            public ValueSet values() {
                return null;
            }
        };
        TTAdSdk.getAdManager().registerBridge(2, plugin);
        try {
            LiveBridgeHandler handler = new LiveBridgeHandler();
            handler.setBridge(plugin);
            assertEquals(0, handler.openLive(app, ad, null));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            assertEquals(Uri.parse(link), shadowOf(app).getNextStartedActivity().getData());
        } finally {
            TTAdSdk.getAdManager().registerBridge(2, null);
        }
    }

    /**
     * With the host's live plugin registered, a tap on a live ad loaded from the ad server reaches
     * the plugin: it is handed its JS bridge (call 9), over which it tells it is live (type 2, status
     * 2), then it is asked to open the ad's room (call 0); its "opened" answer (0) takes the click, so
     * the room's live link isn't opened here.
     */
    @Test
    public void tapOnLiveAdIsOpenedByTheLivePlugin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdSdk.init(host, new TTAdConfig.Builder().appId("5001").build());
        String link = decrypt_string.decrypt(new int[]{22152, 251, 230, 251, 251, 236, 227, 186, 187, 186, 177})
                + "room/9";
        // the ad's live link under the hidden key AdExtraInfo reads (through the stand-in)
        JSONObject ad = new JSONObject().put("ad_id", "63").put("title", "Live").put("template_material", true)
                .put("web_type", 2).put("extra_info", new JSONObject().put(decrypt_string.decrypt(
                        new int[]{7978, 78, 79, 79, 90, 70, 67, 68, 65, 117, 95, 88, 70}), link));
        HttpServer server = RewardVideoTest.serveAds(RewardVideoTest.answerWith(ad));
        final List<Integer> calls = new ArrayList<>();
        Bridge plugin = new Bridge() {
            @Override
            public <T> T call(int type, ValueSet values, Class<T> resultType) {
                calls.add(type);
                if (type == 9) {
                    values.objectValue(0, Bridge.class).call(2, com.bykv.u.u.u.u.f.u().u(0, 2).f(), Void.class);
                }
                return type == 0 ? resultType.cast(0) : null;
            }

            @Override
            public ValueSet values() {
                return null;
            }
        };
        final List<AdPresenter> loaded = new ArrayList<>();
        Bridge feed = new Bridge() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T call(int type, ValueSet values, Class<T> resultType) {
                loaded.addAll(values.objectValue(0, List.class));
                return null;
            }

            @Override
            public ValueSet values() {
                return null;
            }
        };
        TTAdSdk.getAdManager().registerBridge(2, plugin);
        try {
            TTAdSdk.getAdManager().createAdNative(host).loadFeedAd(
                    new AdSlotConfig.Builder().setCodeId("903").setExpressViewSize(300, 150).build(), feed);
            DockingAdTest.idleUntil(() -> !loaded.isEmpty());
            FrameLayout container = new FrameLayout(host);
            TextView button = new TextView(host);
            container.addView(button);
            loaded.get(0).getNativeAdView().registerViewForInteraction(container, button, null);
            button.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));

            // call 9 first; once live the controller asks the room's extras (call 7), then the open
            assertEquals("[9, 7, 0]", calls.toString());
            assertNull(shadowOf(host).getNextStartedActivity());
            assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
        } finally {
            TTAdSdk.getAdManager().registerBridge(2, null);
            AppContext.getSettings().setAdRequestUrl(null);
            server.stop(0);
        }
    }
}
