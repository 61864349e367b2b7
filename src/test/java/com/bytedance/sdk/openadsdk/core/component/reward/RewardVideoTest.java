package com.bytedance.sdk.openadsdk.core.component.reward;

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

import com.bytedance.sdk.openadsdk.ad.load.callback.impl.LoadCallback;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.LoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A reward video load: the ad request goes to the ad server (a local server here), the loaded ad
 * opens its reward video page, the page plays the ad's video (Robolectric's media player stands
 * in for the system player) and the ad's listener hears the show, the reward and the video's end.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final String VIDEO_URL = "http://127.0.0.1:1/video.mp4";
    private HttpServer server;

    @After
    public void tearDown() {
        AppContext.getSettings().setAdRequestUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    /** The ad's video block; its keys are the hidden names AdSettings2 reads (through the stand-in). */
    private static JSONObject videoBlock() throws Exception {
        JSONObject video = new JSONObject();
        video.put(decrypt_string.decrypt(new int[]{10959, 185, 166, 171, 170, 160, 144, 186, 189, 163}), VIDEO_URL);
        video.put(decrypt_string.decrypt(new int[]{4612, 119, 112, 101, 118, 112}), 3.0);
        return video;
    }

    private String serve(String answer) throws Exception {
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            exchange.getRequestBody().close();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    private static TextureView findTexture(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = findTexture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void serverErrorReachesTheLoadListener() throws Exception {
        AppContext.getSettings().setAdRequestUrl(serve("{\"code\":40029,\"message\":\"slot closed\"}"));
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

    @Test
    public void rewardVideoLoadsPlaysAndRewards() throws Exception {
        JSONObject ad = new JSONObject().put("ad_id", "a1").put("title", "Reward").put("template_material", true)
                .put(decrypt_string.decrypt(new int[]{27492, 18, 13, 0, 1, 11}), videoBlock());
        AppContext.getSettings().setAdRequestUrl(serve(new JSONObject().put("code", 0).put("request_id", "r1")
                .put("ads", new org.json.JSONArray().put(ad)).toString()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(3000, 0));

        final AdData[] loaded = new AdData[1];
        RewardVideoLoader.getInstance().loadAd(new AdSlotConfig.Builder().setCodeId("945").build(),
                new LoadListener(new LoadCallback(null) {
                    @Override
                    public void onSuccess(AdData data) {
                        loaded[0] = data;
                    }
                }));
        DockingAdTest.idleUntil(() -> loaded[0] != null);
        assertNotNull(loaded[0]);

        final List<String> events = new ArrayList<>();
        loaded[0].setInteractionListener(new RewardVideoListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onVideoError() { events.add("error"); }
            @Override public void onSkip() { events.add("skip"); }
            @Override public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
                events.add("reward " + verify);
            }
            @Override public void onRewardVerifyExtra(boolean verify, int amount, Bundle info) { }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded[0].show(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(TTRewardVideoActivity.class.getName(), page.getComponent().getClassName());

        TTRewardVideoActivity activity = Robolectric.buildActivity(TTRewardVideoActivity.class, page).setup().get();
        TextureView texture = findTexture(activity.getWindow().getDecorView());
        assertNotNull(texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("[show, reward true, complete]", events.toString());
        assertTrue(activity.isRewarded());
    }
}
