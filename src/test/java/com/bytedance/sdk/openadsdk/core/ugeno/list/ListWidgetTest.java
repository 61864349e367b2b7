package com.bytedance.sdk.openadsdk.core.ugeno.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.widget.text.TextBaseWidget;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A UGeno list of ads: a tap on one of its items (the item's data is its ad) opens that ad's
 * landing URL in the SDK's landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetTest {

    @Test
    public void tapOnAnItemOpensItsAdsLandingUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplication());
        JSONObject ad = new JSONObject().put("ad_id", "u1").put("title", "Item").put("interaction_type", 3)
                .put("target_url", "http://127.0.0.1:1/item");
        ListWidget list = new ListWidget(activity, new FrameLayout(activity), null, AdModelParser.parse(ad), "901", 5);
        TextBaseWidget item = new TextBaseWidget(activity);
        item.applyAttributes(ad);

        // The list's touch handler, as the UGeno renderer calls it on a tap.
        list.handle(item);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/item", started.getStringExtra(TTWebPageActivity.EXTRA_URL));
    }
}
