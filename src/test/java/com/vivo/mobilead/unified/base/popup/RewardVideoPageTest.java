package com.vivo.mobilead.unified.base.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.rating.EndCardView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward video's page bound to an app ad (from the ad's JSON; the ad model's own keys are hidden
 * strings, named here with the same arrays the model uses): its bottom bar's download button goes
 * to the page's click handler, which starts the app's download task and, as the ad asks, shows
 * the end card instead of the landing page. No template is readable here, so the page has no
 * video of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoPageTest {
    private final List<String> events = new ArrayList<>();

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    @Test
    public void theBottomBarsButtonStartsTheDownloadAndShowsTheEndCard() throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject bidding = new JSONObject()
                // end card type 1: a click's jump shows the end card
                .put(key(65390, 29, 11, 2, 8, 42, 11, 8, 7, 0, 7, 26, 7, 1, 0, 44, 26, 0, 56, 7, 11, 25), 1)
                .put("banners", new JSONArray().put(new JSONObject().put("type", 2).put("showTime", 0)));
        AdItem item = new AdItem(new JSONObject()
                .put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1")
                // a direct-download ad
                .put(key(58110, 151, 144, 138, 155, 153, 140, 159, 138, 151, 145, 144, 188, 151, 154, 154, 151, 144,
                        153, 191, 154), 1)
                .put(key(17742, 47, 62, 62), new JSONObject().put("packageName", "com.example.game")
                        .put("appName", "Game").put("downloadUrl", "http://127.0.0.1:1/game.apk").put("appSize", 2048))
                .put(key(18506, 41, 37, 36, 44, 35, 45), bidding));

        RewardVideoView page = new RewardVideoView(activity, new AdContext(new VafContext(activity), null), 0);
        activity.setContentView(page);
        page.setRewardVideoAdListener(listener());
        page.bindAd(item, null, "media", 1, 0, false);
        shadowOf(Looper.getMainLooper()).idle();

        EndCardView endCard = find(page, EndCardView.class, false);
        assertEquals(View.GONE, endCard.getVisibility());
        JumpClickAdView button = find(page, JumpClickAdView.class, true);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, endCard.getVisibility());
        assertEquals(List.of("click"), events);
        // the download task starts the app's download on a worker and tells it with a toast
        DockingAdTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Game"));
    }

    private UnifiedVivoRewardVideoAdListener listener() {
        return new UnifiedVivoRewardVideoAdListener() {
            @Override public void onAdReady() { events.add("ready"); }
            @Override public void onAdFailed(VivoAdError error) { events.add("failed"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onRewardVerify() { events.add("reward"); }
        };
    }

    /** The first view of the type under root (only shown ones when shown is set). */
    private static <T extends View> T find(View root, Class<T> type, boolean shown) {
        if (type.isInstance(root) && (!shown || root.isShown())) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
