package com.bytedance.sdk.openadsdk.core.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.player.live.LiveVideoPlayer;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.ad.load.callback.impl.LoadCallback;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.LoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.StatusInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A reward video load (the SDK started with TTAdSdk.init): the ad request goes to the ad server (a
 * local server here), the loaded ad carries its end card, opens its reward video page, the page
 * plays the ad's video (Robolectric's media player stands in for the system player) and the ad's
 * listener hears the show, the reward the answer carries (amount and name) and the video's end.
 * The other tests of the SDK's ads take their ad server and ad answer from the helpers here.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    public static final String VIDEO_URL = "http://127.0.0.1:1/video.mp4";
    private HttpServer server;

    @After
    public void tearDown() {
        AppContext.getSettings().setAdRequestUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    /** The ad's video block (VIDEO_URL, 3 s); its keys are the hidden names AdSettings2 reads (through the stand-in). */
    public static JSONObject videoBlock() throws Exception {
        JSONObject video = new JSONObject();
        video.put(decrypt_string.decrypt(new int[]{10959, 185, 166, 171, 170, 160, 144, 186, 189, 163}), VIDEO_URL);
        video.put(decrypt_string.decrypt(new int[]{4612, 119, 112, 101, 118, 112}), 3.0);
        return video;
    }

    /** The ad's video key (the hidden name AdSettings2 reads, through the stand-in). */
    public static String videoKey() {
        return decrypt_string.decrypt(new int[]{27492, 18, 13, 0, 1, 11});
    }

    /** An ad server's answer (request r1) that carries the one ad. */
    public static String answerWith(JSONObject ad) throws Exception {
        return new JSONObject().put("code", 0).put("request_id", "r1").put("ads", new JSONArray().put(ad)).toString();
    }

    /**
     * Serves answer as the ad server's (at /ads on 127.0.0.1) and points the SDK's ad requests at
     * it; the caller stops the server and clears the address.
     */
    public static HttpServer serveAds(String answer) throws Exception {
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            exchange.getRequestBody().close();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        AppContext.getSettings().setAdRequestUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ads");
        return server;
    }

    /** Loads a reward ad for the slot from the ad server and runs the main looper until it is loaded. */
    public static AdData loadRewardAd(String slot) {
        final AdData[] loaded = new AdData[1];
        RewardVideoLoader.getInstance().loadAd(new AdSlotConfig.Builder().setCodeId(slot).build(),
                new LoadListener(new LoadCallback(null) {
                    @Override
                    public void onSuccess(AdData data) {
                        loaded[0] = data;
                    }
                }));
        DockingAdTest.idleUntil(() -> loaded[0] != null);
        assertNotNull(loaded[0]);
        return loaded[0];
    }

    /** The first view of the type in the tree (depth first), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void serverErrorReachesTheLoadListener() throws Exception {
        server = serveAds("{\"code\":40029,\"message\":\"slot closed\"}");
        final Object[] error = new Object[1];
        RewardVideoLoader.getInstance().loadAd(new AdSlotConfig.Builder().setCodeId("946").build(),
                new LoadListener(new LoadCallback(null) {
                    @Override
                    public void onError(int code, String message) {
                        error[0] = code + " " + message;
                    }
                }));
        DockingAdTest.idleUntil(() -> error[0] != null);
        assertEquals("40029 slot closed", error[0]);
    }

    /** A loaded ad is preloaded only while the settings leave the slot it was loaded for enabled. */
    @Test
    public void preloadFollowsTheSwitchOfTheAdsSlot() throws Exception {
        // The ad's status block, active (1); its key is the hidden name StatusInfo reads.
        JSONObject status = new JSONObject().put(decrypt_string.decrypt(new int[]{5283, 209, 198, 197, 209, 198, 208,
                203, 252, 192, 204, 205, 215, 209, 204, 207}), 1);
        server = serveAds(answerWith(new JSONObject().put("ad_id", "a3").put("template_material", true)
                .put(videoKey(), videoBlock()).put("status_info", status)));
        AdInfo ad = loadRewardAd("948").getAdInfo();
        assertTrue(StatusInfo.shouldPreload(ad));
        AppContext.getSettings().update(new JSONObject().put("slot_enabled", new JSONObject().put("948", false)));
        try {
            assertFalse(StatusInfo.shouldPreload(ad));
        } finally {
            AppContext.getSettings().clear();
        }
    }

    @Test
    public void rewardVideoLoadsPlaysAndRewards() throws Exception {
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("5001").build());
        // The ad's reward block: its reward name and amount (keys the config models read, hidden).
        JSONObject reward = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{15651, 79, 74, 85, 70, 124, 66, 86, 87, 75, 76, 81, 124, 77, 74,
                        64, 72, 77, 66, 78, 70}), "gold")
                .put(decrypt_string.decrypt(new int[]{33184, 204, 201, 214, 197, 255, 193, 213, 212, 200, 207, 210, 255,
                        198, 207, 204, 204, 207, 215, 197, 210, 255, 195, 207, 213, 206, 212}), 30);
        JSONObject ad = new JSONObject().put("ad_id", "a1").put("title", "Reward").put("template_material", true)
                .put("end_card", "http://127.0.0.1:1/end.html").put(videoKey(), videoBlock())
                .put(decrypt_string.decrypt(new int[]{64713, 165, 160, 191, 172, 150, 168, 173}), reward);
        server = serveAds(answerWith(ad));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(3000, 0));

        AdData loaded = loadRewardAd("945");
        assertTrue(AdUtils2.hasEndCard(loaded.getAdInfo()));

        final List<String> events = new ArrayList<>();
        loaded.setInteractionListener(new RewardVideoListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onVideoError() { events.add("error"); }
            @Override public void onSkip() { events.add("skip"); }
            @Override public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
                events.add("reward " + verify + " " + amount + " " + name);
            }
            @Override public void onRewardVerifyExtra(boolean verify, int amount, Bundle info) { }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.show(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(TTRewardVideoActivity.class.getName(), page.getComponent().getClassName());

        TTRewardVideoActivity activity = Robolectric.buildActivity(TTRewardVideoActivity.class, page).setup().get();
        TextureView texture = find(activity.getWindow().getDecorView(), TextureView.class);
        assertNotNull(texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("[show, reward true 30 gold, complete]", events.toString());
        assertTrue(activity.isRewarded());
    }

    /**
     * With the host's live plugin bridge registered, an ad with a live block (its stream address
     * under the block's hidden key) plays its stream through the live player on the reward page.
     */
    @Test
    public void liveAdPlaysThroughTheLivePlayer() throws Exception {
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("5001").build());
        String stream = "http://127.0.0.1:1/live.flv";
        JSONObject live = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{57921, 45, 40, 55, 36, 30, 39, 36, 36, 37, 30, 52, 51, 45}), stream);
        JSONObject ad = new JSONObject().put("ad_id", "a2").put("title", "Live").put("template_material", true)
                .put(videoKey(), videoBlock())
                .put(decrypt_string.decrypt(new int[]{64713, 165, 160, 191, 172, 150, 168, 173}), live);
        server = serveAds(answerWith(ad));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Bridge plugin = new Bridge() {
            @Override
            public <T> T call(int type, ValueSet values, Class<T> resultType) {
                return null;
            }

            @Override
            public ValueSet values() {
                return null;
            }
        };
        TTAdSdk.getAdManager().registerBridge(2, plugin);
        try {
            AdData loaded = loadRewardAd("947");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            loaded.show(host);
            Intent page = shadowOf(host).getNextStartedActivity();
            TTRewardVideoActivity activity = Robolectric.buildActivity(TTRewardVideoActivity.class, page).setup().get();
            TextureView texture = find(activity.getWindow().getDecorView(), TextureView.class);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            VideoPlayer player = activity.getVideoPlayer().getVideoPlayer();
            assertTrue(player instanceof LiveVideoPlayer);
            assertTrue(player.isPlaying());
        } finally {
            TTAdSdk.getAdManager().registerBridge(2, null);
        }
    }
}
