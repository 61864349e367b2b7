package com.bytedance.sdk.openadsdk.core.settings2;

import static org.junit.Assert.assertEquals;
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
import android.widget.VideoView;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.ad.load.callback.impl.LoadCallback;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.TTAdNativeImpl;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.LoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
 * What an ad answer carries reaches the jobs (the SDK started with TTAdSdk.init, its ads from a
 * local ad server): a reward ad's reward amount and name, its end card, a feed video ad's video.
 * Keys that the first commit's config models read are hidden: the tests name them through the
 * string stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAnswerTest {
    private static final String VIDEO_URL = "http://127.0.0.1:1/video.mp4";
    private HttpServer server;

    @Before
    public void setUp() {
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("5001").build());
    }

    @After
    public void tearDown() {
        AppContext.getSettings().setAdRequestUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(JSONObject ad) throws Exception {
        final byte[] bytes = new JSONObject().put("code", 0).put("request_id", "r1")
                .put("ads", new JSONArray().put(ad)).toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            exchange.getRequestBody().close();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        AppContext.getSettings().setAdRequestUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ads");
    }

    /** The ad's main video block (AdSettings2's keys): its address and length. */
    private static JSONObject videoBlock() throws Exception {
        return new JSONObject().put(key(10959, 185, 166, 171, 170, 160, 144, 186, 189, 163), VIDEO_URL)
                .put(key(4612, 119, 112, 101, 118, 112), 3.0);
    }

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
    public void rewardAdRewardsWhatTheAnswerCarries() throws Exception {
        JSONObject reward = new JSONObject()
                .put(key(15651, 79, 74, 85, 70, 124, 66, 86, 87, 75, 76, 81, 124, 77, 74, 64, 72, 77, 66, 78, 70), "gold")
                .put(key(33184, 204, 201, 214, 197, 255, 193, 213, 212, 200, 207, 210, 255, 198, 207, 204, 204, 207, 215,
                        197, 210, 255, 195, 207, 213, 206, 212), 30);
        serve(new JSONObject().put("ad_id", "a1").put("template_material", true)
                .put("end_card", "http://127.0.0.1:1/end.html")
                .put(key(27492, 18, 13, 0, 1, 11), videoBlock())
                .put(key(64713, 165, 160, 191, 172, 150, 168, 173), reward));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(3000, 0));

        final AdData[] loaded = new AdData[1];
        RewardVideoLoader.getInstance().loadAd(new AdSlotConfig.Builder().setCodeId("947").build(),
                new LoadListener(new LoadCallback(null) {
                    @Override
                    public void onSuccess(AdData data) {
                        loaded[0] = data;
                    }
                }));
        DockingAdTest.idleUntil(() -> loaded[0] != null);
        assertTrue(AdUtils2.hasEndCard(loaded[0].getAdInfo()));

        final List<String> rewards = new ArrayList<>();
        loaded[0].setInteractionListener(new RewardVideoListener() {
            @Override public void onAdShow() { }
            @Override public void onAdClose() { }
            @Override public void onAdClick() { }
            @Override public void onVideoComplete() { }
            @Override public void onVideoError() { }
            @Override public void onSkip() { }
            @Override public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
                rewards.add(verify + " " + amount + " " + name);
            }
            @Override public void onRewardVerifyExtra(boolean verify, int amount, Bundle info) { }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded[0].show(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        TTRewardVideoActivity activity = Robolectric.buildActivity(TTRewardVideoActivity.class, page).setup().get();
        TextureView texture = find(activity.getWindow().getDecorView(), TextureView.class);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("[true 30 gold]", rewards.toString());
    }

    /** A host bridge that keeps the values of its first call (the loaded ads). */
    private static class HostBridge implements Bridge {
        ValueSet values;

        @Override
        public <T> T call(int id, ValueSet valueSet, Class<T> type) {
            values = valueSet;
            return null;
        }

        @Override
        public ValueSet values() {
            return f.u;
        }
    }

    @Test
    public void feedVideoAdViewPlaysTheAdsVideo() throws Exception {
        serve(new JSONObject().put("ad_id", "a2").put("template_material", true)
                .put(key(27492, 18, 13, 0, 1, 11), videoBlock()));
        HostBridge feed = new HostBridge();
        new TTAdNativeImpl(RuntimeEnvironment.getApplication())
                .loadFeedAd(new AdSlotConfig.Builder().setCodeId("948").build(), feed);
        DockingAdTest.idleUntil(() -> feed.values != null);

        @SuppressWarnings("unchecked")
        AdPresenter ad = ((List<AdPresenter>) feed.values.objectValue(0, List.class)).get(0);
        View view = ad.getAdView();
        assertTrue(String.valueOf(view), view instanceof NativeVideoTsView);
        VideoView video = find(view, VideoView.class);
        assertNotNull(video);
        assertEquals(VIDEO_URL, shadowOf(video).getVideoURIString());
    }
}
