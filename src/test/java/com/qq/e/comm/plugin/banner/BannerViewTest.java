package com.qq.e.comm.plugin.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner (BannerView.loadAd hands the ad to its presenter, CountdownDestroyer): an ad is
 * accepted only with its app's info and a close delay covering the video plus 10 s. Their keys and
 * the banner's colours are hidden strings, so only the refusal is built here.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void theBannerViewNeedsItsHiddenColours() {
        try {
            new BannerView(RuntimeEnvironment.getApplication());
            fail();
        } catch (IllegalArgumentException expected) {
            // Color.parseColor of a placeholder string
        }
    }

    @Test
    public void anAdWithoutAppInfoIsRefusedAndTheBannerRemoved() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        final List<String> calls = new ArrayList<>();
        CountdownDestroyer presenter = new CountdownDestroyer(new BannerListener() {
            public void onShown() { calls.add("shown"); }
            public void setTitle(String title) { calls.add("title"); }
            public void destroy() { calls.add("destroy"); }
        });

        presenter.onAdLoaded(new AdRecord("app", "pos-1", "name", "trace", AdType.UNIFIED_BANNER, new JSONObject(), null));
        assertEquals(1, calls.size());
        assertEquals("destroy", calls.get(0));
        // released once: later visibility and a close change nothing
        presenter.onPauseChanged(true);
        presenter.onClose();
        assertEquals(1, calls.size());
    }
}
