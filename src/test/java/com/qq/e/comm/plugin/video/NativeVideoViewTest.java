package com.qq.e.comm.plugin.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.adinfo.VideoAd;
import com.qq.e.comm.plugin.adview.VideoController;
import com.qq.e.comm.plugin.cache3.ReportCallback;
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
 * A native ad's video view: it renders the ad's template; an ad whose template can't be made
 * (the templates' keys are hidden strings) fails the load with code 103 and shows no player.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoViewTest {

    @Test
    public void withoutATemplateTheLoadFailsWith103() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        VideoOption option = new VideoOption(true);
        VideoAd ad = new VideoAd("app", "pos-1", "product", "ad-1", AdType.NATIVE, null, new JSONObject(), 300, 200, option);
        final List<Integer> failures = new ArrayList<>();
        final List<VideoController> loaded = new ArrayList<>();
        NativeVideoView view = new NativeVideoView(RuntimeEnvironment.getApplication(), ad, option,
                new NativeVideoView.Callback() {
                    @Override
                    public void onLoaded(VideoController player) {
                        loaded.add(player);
                    }

                    @Override
                    public void onLoadFailed(int code) {
                        failures.add(code);
                    }
                }, ReportCallback.create(ad));
        assertTrue(view.getView() instanceof VideoFrame);

        view.render(false);
        assertTrue(loaded.isEmpty());
        assertEquals(103, (int) failures.get(0));
        // no presenter: the controller answers its defaults
        VideoController controller = view.getVideoController();
        assertNull(controller.getLoadError());
        assertEquals(0, controller.getDuration());
        view.destroy();
    }

    @Test
    public void aFailedLoadIsReportedOnce() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        VideoOption option = new VideoOption(true);
        VideoAd ad = new VideoAd("app", "pos-1", "product", "ad-2", AdType.NATIVE, null, new JSONObject(), 300, 200, option);
        final List<Integer> failures = new ArrayList<>();
        NativeVideoView view = new NativeVideoView(RuntimeEnvironment.getApplication(), ad, option,
                new NativeVideoView.Callback() {
                    @Override
                    public void onLoaded(VideoController player) {
                    }

                    @Override
                    public void onLoadFailed(int code) {
                        failures.add(code);
                    }
                }, ReportCallback.create(ad));

        view.render(false);
        assertEquals(1, failures.size());
        view.destroy();
    }
}
