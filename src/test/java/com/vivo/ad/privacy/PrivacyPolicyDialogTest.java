package com.vivo.ad.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.HiddenColours;
import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The compliance dialog's privacy and permission tabs show the promoted app's privacy policy page
 * and its permissions (one PermissionView row each), from the ad's app info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenColours.class)
public class PrivacyPolicyDialogTest {

    @Test
    public void privacyAndPermissionTabsShowTheAppsInfo() throws Exception {
        JSONObject app = new JSONObject().put("appName", "App").put("privacyPolicyUrl", "http://127.0.0.1/privacy")
                .put("permissions", new JSONArray().put(new JSONObject().put("title", "Camera").put("describe", "photos"))
                        .put(new JSONObject().put("title", "Storage").put("describe", "files")));
        // the app info's key in the ad is hidden: named with AdItem's own hidden array
        AdItem item = new AdItem(new JSONObject().put(decrypt_string.decrypt(new int[]{17742, 47, 62, 62}), app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, item, "source");

        dialog.showAtTab(0);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup body = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        assertEquals("App", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("http://127.0.0.1/privacy", shadowOf((WebView) body.getChildAt(0)).getLastLoadedUrl());

        dialog.showAtTab(1);
        assertEquals(2, body.getChildCount());
        assertEquals("Storage", ((TextView) ((ViewGroup) body.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void closedPrivacyPageIsDestroyed() throws Exception {
        JSONObject app = new JSONObject().put("appName", "App").put("privacyPolicyUrl", "http://127.0.0.1/privacy");
        AdItem item = new AdItem(new JSONObject().put(decrypt_string.decrypt(new int[]{17742, 47, 62, 62}), app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, item, "source");

        dialog.showAtTab(0);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).getChildAt(0);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }
}
