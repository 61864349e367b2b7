package com.galbetec.nativead;

import static com.google.android.gms.DockingAdTest.idleUntil;
import static com.vivo.mobilead.unified.base.popup.RewardVideoPageTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.HiddenSpans;
import com.vivo.ad.rating.AppInfoView;
import com.vivo.ad.rating.EndCardView;
import com.vivo.ad.rating.StarRatingView;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.click.ClickAreaAltAdView;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.click.LayoutAdView;
import com.vivo.mobilead.unified.base.countdown.AdDialog;
import com.vivo.mobilead.unified.base.popup.RewardVideoView;
import com.vivo.mobilead.unified.base.view.popup.RewardCloseView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reward video's page, from RewardVideoAdWrapper against the local ad server: its download
 * button hands the app's download to the vivo downloader, set up at the SDK's start; Back and the
 * end card's close end in the ad's close; Back during the video shows the ad's own retain dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardPageTest.StartedDownloads.class)
public class RewardPageTest extends AdFormatTestBase {

    /** Each download started with the vivo downloader, and whether the downloader had its settings then. */
    @Implements(DownloadManager.class)
    public static class StartedDownloads {
        static final List<ContentValues> started = new CopyOnWriteArrayList<>();
        static volatile boolean configured;
        @RealObject
        private DownloadManager manager;

        @Implementation
        public long start(ContentValues values) {
            configured = ReflectionHelpers.getField(manager, "config") != null;
            started.add(values);
            return reflector(Starts.class, manager).start(values);
        }

        @ForType(DownloadManager.class)
        interface Starts {
            @Direct
            long start(ContentValues values);
        }
    }

    private RewardVideoView showPage() {
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(activity, new AdParams("reward-position"), recorder);
        ad.loadAd();
        loaded("reward-position");
        ad.showAd(activity);
        RewardVideoActivity page = Robolectric.buildActivity(RewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        return (RewardVideoView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void downloadButtonStartsTheAppDownload() throws Exception {
        String apk = server.url("/app.apk");
        // an app ad that downloads straight from a click, its bottom bar from the video's start
        server.adFields.put(LocalAdServer.key(17742, 47, 62, 62), new JSONObject().put("packageName", "com.example.app")
                        .put("appName", "App").put("downloadUrl", apk).put("appSize", 100))
                .put(LocalAdServer.key(58110, 151, 144, 138, 155, 153, 140, 159, 138, 151, 145, 144, 188, 151, 154, 154,
                        151, 144, 153, 191, 154), 1)
                .put(LocalAdServer.key(18506, 41, 37, 36, 44, 35, 45), new JSONObject()
                        .put("banners", new JSONArray().put(new JSONObject().put("type", 2).put("showTime", 0))));
        StartedDownloads.started.clear();
        RewardVideoView page = showPage();
        shadowOf(Looper.getMainLooper()).idle();
        // the bottom bar's download button
        find(page, JumpClickAdView.class, true).performClick();
        idleUntil(() -> !StartedDownloads.started.isEmpty());
        assertEquals("click", recorder.events.get(recorder.events.size() - 1));
        assertTrue(StartedDownloads.configured);
        assertTrue(StartedDownloads.started.get(0).valueSet().stream().anyMatch(value -> apk.equals(value.getValue())));
    }

    @Test
    public void backShowsTheEndCardWhoseCloseClosesTheAd() throws Exception {
        // the end card follows the video's end, as it follows a jump; an app ad's card shows the app's info
        server.adFields.put(LocalAdServer.key(18506, 41, 37, 36, 44, 35, 45), new JSONObject().put(LocalAdServer.key(
                65390, 29, 11, 2, 8, 42, 11, 8, 7, 0, 7, 26, 7, 1, 0, 44, 26, 0, 56, 7, 11, 25), 1))
                .put(LocalAdServer.key(17742, 47, 62, 62), new JSONObject().put("packageName", "com.example.app")
                        .put("appName", "App").put("score", 4.5).put("appSize", 3 << 20));
        RewardVideoView page = showPage();
        RewardVideoActivity activity = (RewardVideoActivity) page.getContext();
        activity.onBackPressed();
        EndCardView endCard = find(page, EndCardView.class, true);
        assertEquals(View.VISIBLE, endCard.getVisibility());
        AppInfoView appInfo = find(endCard, AppInfoView.class, true);
        assertEquals("App", appInfo.getTvTitle().getText().toString());
        StarRatingView stars = find(appInfo, StarRatingView.class, true);
        assertEquals(4.5f, (float) ReflectionHelpers.getField(stars, "rating"), 0f);
        // the score row ends in the size, shown over 1024
        assertTrue(((TextView) ((ViewGroup) stars.getParent()).getChildAt(4)).getText().toString().startsWith("3072"));
        assertEquals(List.of("ready"), recorder.events);
        RewardCloseView rewardBar = find(endCard, RewardCloseView.class, true);
        rewardBar.getChildAt(rewardBar.getChildCount() - 1).performClick();
        assertEquals(List.of("ready", "close"), recorder.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = HiddenSpans.class)
    public void backShowsTheAdsDialogWhoseButtonsActOnThePage() throws Exception {
        // the ad's own retain dialog (style 1), shown on Back before the reward (close flag bit 3)
        server.adFields.put(LocalAdServer.key(18506, 41, 37, 36, 44, 35, 45),
                new JSONObject().put("dialogStyle", 1).put("closeFlags", 8));
        RewardVideoView page = showPage();
        ((RewardVideoActivity) page.getContext()).onBackPressed();
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LayoutAdView card = find(dialog.getWindow().getDecorView(), LayoutAdView.class, true);
        // 503 the install button and 505 the icon click the ad (and reward it, once); 504 the open link closes it
        find(card, JumpClickAdView.class, true).performClick();
        assertEquals(List.of("ready", "reward", "click"), recorder.events);
        find(card, ClickAreaAltAdView.class, false).performClick();
        assertEquals(List.of("ready", "reward", "click", "click"), recorder.events);
        card.getChildAt(card.getChildCount() - 1).performClick();
        assertEquals(List.of("ready", "reward", "click", "click", "close"), recorder.events);
    }
}
