package com.bytedance.sdk.openadsdk.core.action.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.ss.android.downloadlib.DownloadTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A click on an ad as the view's click handler passes it on: ControllerFactory makes the ad's
 * AdClickHandler, and its click (setClickParams with the ad's JSON) opens the app of the ad's deep
 * link, else the landing page, else hands the app's download to the downloader.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
    }

    private static void click(Context context, AdInfo ad) {
        AdLifecycle handler = ControllerFactory.create(context, ad, "feed");
        assertTrue(handler instanceof AdClickHandler);
        handler.setClickParams(ad, AdInfo.toJsonObject(ad));
    }

    @Test
    public void deepLinkOpensTheAdsAppThroughAnIntent() {
        // The view action and the package query permission by the names the string stand-in
        // gives them (the code names them hidden).
        shadowOf(app).grantPermissions(decrypt_string.decrypt(new int[]{7148, 141, 130, 136, 158, 131, 133,
                136, 194, 156, 137, 158, 129, 133, 159, 159, 133, 131, 130, 194, 189, 185, 169, 190, 181, 179, 173, 160,
                160, 179, 188, 173, 175, 167, 173, 171, 169, 191}));
        Uri link = Uri.parse("game://open?item=7");
        Intent view = new Intent(decrypt_string.decrypt(new int[]{23837, 124, 115, 121, 111, 114, 116, 121, 51,
                116, 115, 105, 120, 115, 105, 51, 124, 126, 105, 116, 114, 115, 51, 75, 84, 88, 74})).setData(link);
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        game.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, game);

        AdInfo ad = new AdInfo();
        ad.setAdId("42");
        ad.setDeepLink(link.toString(), null);
        ad.setTargetUrl("https://ads.test/land");
        click(app, ad);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(link, started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void adWithoutDeepLinkOpensItsLandingPage() {
        AdInfo ad = new AdInfo();
        ad.setAdId("43");
        ad.setTargetUrl("https://ads.test/land");
        click(app, ad);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://ads.test/land", started.getStringExtra(TTWebPageActivity.EXTRA_URL));
    }

    @Test
    public void appAdHandsItsDownloadToTheDownloader() throws Exception {
        // The network the click checks for, under the service name the string stand-in gives it.
        shadowOf(app).setSystemService(decrypt_string.decrypt(new int[]{36842, 137, 133, 132, 132, 143, 137, 158,
                131, 156, 131, 158, 147}), app.getSystemService(Context.CONNECTIVITY_SERVICE));
        String url = "http://127.0.0.1:9/game.apk";
        AdInfo ad = new AdInfo();
        ad.setAdId("44");
        ad.setInteractionType(AdInfo.INTERACTION_DOWNLOAD);
        AdAppInfo appInfo = new AdAppInfo();
        appInfo.setAppName("Game");
        appInfo.setPackageName("com.example.game");
        ad.setAppInfo(appInfo);
        ReportInfo download = new ReportInfo();
        download.setReportTag(url);
        ad.setReportInfo(download);
        click(app, ad);

        // The downloader binds the download on its own pool.
        DockingAdTest.idleUntil(() -> DownloadTaskManager.getInstance().getDownloadTask(url) != null);
        assertNotNull(DownloadTaskManager.getInstance().getDownloadTask(url));
    }
}
