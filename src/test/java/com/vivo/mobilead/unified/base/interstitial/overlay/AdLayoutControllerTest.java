package com.vivo.mobilead.unified.base.interstitial.overlay;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.view.AdContainerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdLayoutControllerTest {

    @Test
    public void showVideoViewShowsTheVideoAndHideVideoViewHidesIt() throws Exception {
        // an ad whose config info holds a sub-ad (extra of type 2); the two keys are hidden, so they
        // are named with AdItem's and AdDetailInfo's own hidden arrays
        JSONObject configInfo = new JSONObject().put(decrypt_string.decrypt(new int[]{47733, 20, 22, 1, 28, 3, 16, 55, 0, 1, 1, 26, 27, 60, 27, 19, 26, 6}),
                new JSONArray().put(new JSONObject().put("type", 2)));
        AdItem ad = new AdItem(new JSONObject().put(decrypt_string.decrypt(new int[]{55016, 155, 156, 145, 132, 141, 172, 137, 156, 137}), configInfo));
        VafContext vafContext = new VafContext(RuntimeEnvironment.getApplication());
        AdContainerView container = new AdContainerView(vafContext, new ViewCache());
        AdContainerView playButton = new AdContainerView(vafContext, new ViewCache());
        AdLayoutController controller = new AdLayoutController(RuntimeEnvironment.getApplication());
        controller.init(ad, "ad", null, 0, 0, null, null, null, null, null);
        // the template's nodes as bindViews finds them
        ReflectionHelpers.setField(controller, "videoContainer", container);
        ReflectionHelpers.setField(controller, "playButton", playButton);

        controller.showVideoView();
        assertEquals(ViewBase.VISIBLE, container.getVisibility());
        assertEquals(ViewBase.VISIBLE, playButton.getVisibility());

        controller.hideVideoView();
        assertEquals(ViewBase.GONE, container.getVisibility());
        assertEquals(ViewBase.GONE, playButton.getVisibility());
    }
}
