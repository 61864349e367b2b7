package com.galbetec.nativead;

import static com.google.android.gms.DockingAdTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.PrivacyInfoView;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.smallcard.SmallCardAdLoader;
import com.vivo.mobilead.smallcard.SmallCardLoadCallback;
import com.vivo.mobilead.smallcard.SmallCardRenderer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.q.largecard.LargeCardAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The SDK's own views that an ad shows, against the local ad server: an app ad's splash shows the
 * app's info, whose privacy link opens the app's privacy pages; the small card (its loader's public
 * entry) renders as a large card strip on its blurred image.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdViewsTest extends AdFormatTestBase {

    static class CardRecorder extends Recorder implements VivoNativeSmallCardListener, SmallCardLoadCallback {
        SmallCardRenderer card;

        @Override public void onLoadSuccess(SmallCardRenderer card, AdItem adItem) { this.card = card; events.add("loaded"); }
        @Override public void onLoadFailed() { events.add("failed load"); }
    }

    @Test
    public void appInfoOfASplashOpensThePrivacyPages() throws Exception {
        server.adFields.put(LocalAdServer.key(17742, 47, 62, 62), new JSONObject().put("packageName", "com.example.app")
                .put("appName", "App").put("developer", "Maker").put("versionName", "1.0").put("appSize", 4096));
        SplashAdWrapper splash = new SplashAdWrapper();
        splash.createAd(activity, recorder, new AdParams("splash-position"));
        splash.loadAd();
        ViewGroup view = (ViewGroup) loaded("splash-position");
        activity.setContentView(view);
        PrivacyInfoView appInfo = (PrivacyInfoView) view.getChildAt(2);
        assertEquals(View.VISIBLE, appInfo.getVisibility());
        assertEquals("App", ((TextView) appInfo.getChildAt(0)).getText().toString());
        appInfo.getChildAt(appInfo.getChildCount() - 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
    }

    @Test
    public void smallCard() throws Exception {
        CardRecorder cards = new CardRecorder();
        // the card's image and its bid's image list, under the keys AdItem reads them from
        String image = server.url("/image.png");
        server.adFields.put(LocalAdServer.key(3842, 112, 103, 108, 102, 103, 112, 74, 118, 111, 110), image)
                .put(LocalAdServer.key(47354, 151, 155, 142, 159, 136, 147, 155, 150), new JSONObject()
                        .put("title", "title").put("imageUrls", new JSONArray().put(image)));
        new SmallCardAdLoader(activity, new AdParams("card-position"), cards, cards).loadAd();
        LocalAdServer.awaitEvent(cards.events, "ready");
        assertTrue(server.requests.get(0).contains("card-position"));
        assertEquals(List.of("loaded", "ready"), cards.events);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(cards.card);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cards.card.getChildAt(0) instanceof LargeCardAdView);
        assertEquals("show", cards.events.get(2));
        // the card's image, blurred off the main thread, is its rounded background
        LargeCardAdView card = (LargeCardAdView) cards.card.getChildAt(0);
        idleUntil(() -> card.getBackground() instanceof BitmapDrawable);
        assertTrue(card.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aSmallCardWithoutMaterialsLoads() {
        CardRecorder cards = new CardRecorder();
        new SmallCardAdLoader(activity, new AdParams("card-position"), cards, cards).loadAd();
        LocalAdServer.awaitEvent(cards.events, "ready");
        assertEquals(List.of("loaded", "ready"), cards.events);
    }

    @Test
    public void aSmallCardFirstDrawnHiddenReportsItsShowOnceShown() throws Exception {
        CardRecorder cards = new CardRecorder();
        String image = server.url("/image.png");
        server.adFields.put(LocalAdServer.key(3842, 112, 103, 108, 102, 103, 112, 74, 118, 111, 110), image);
        new SmallCardAdLoader(activity, new AdParams("card-position"), cards, cards).loadAd();
        LocalAdServer.awaitEvent(cards.events, "ready");
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.INVISIBLE);
        activity.setContentView(container);
        container.addView(cards.card);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "ready"), cards.events);
        container.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "ready", "show"), cards.events);
    }
}
