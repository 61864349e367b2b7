package com.bytedance.sdk.openadsdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridgeHandler;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
}
