package com.vivo.mobilead.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat open API check behind an ad request's mini-program flag: only with WeChat installed
 * and an app id given.
 */
@RunWith(RobolectricTestRunner.class)
public class WxApiManagerTest {

    @Test
    public void openApiNeedsWeChatAndAnAppId() {
        Application app = RuntimeEnvironment.getApplication();
        WxApiManager manager = WxApiManager.getInstance(app);
        assertFalse(manager.isSupportOpenApi("wx-app"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertTrue(manager.isSupportOpenApi("wx-app"));
        assertFalse(manager.isSupportOpenApi(""));
    }
}
