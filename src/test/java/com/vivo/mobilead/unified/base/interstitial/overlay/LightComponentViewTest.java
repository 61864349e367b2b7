package com.vivo.mobilead.unified.base.interstitial.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightComponentViewTest {

    @Test
    public void loadPageLoadsTheAddress() throws Exception {
        LightComponentView view = new LightComponentView(RuntimeEnvironment.getApplication());

        view.loadPage(new AdItem(new JSONObject()), "http://127.0.0.1/light.html");

        assertEquals("http://127.0.0.1/light.html", shadowOf(view).getLastLoadedUrl());
    }
}
