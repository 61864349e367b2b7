package com.bykv.vk.openvk.component.video.cache.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bykv.vk.openvk.component.video.api.loader.Loader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.VideoCacheConfig;
import com.bykv.vk.openvk.component.video.cache.download.task.CacheLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The video cache from its entries on a plain run. The download side's charset is a hidden
 * string, so its classes cannot start: the cache answers false to every call instead of
 * throwing into the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheStartTest {

    @Test
    public void enqueueAnswersFalseWhenTheDownloadSideCannotStart() {
        VideoCacheConfig.init(RuntimeEnvironment.getApplication());
        VideoConfig config = new VideoConfig("http://127.0.0.1:1/v.mp4", null, null, 0, 0);
        assertFalse(CacheManager2.getInstance().enqueue(config));
        // The second call meets the class that failed to start (NoClassDefFoundError) and still
        // answers false.
        assertFalse(CacheManager2.getInstance().enqueue(config));
    }

    @Test
    public void loaderFailsThroughItsListenerWithoutACacheKey() {
        final List<Integer> errors = new ArrayList<>();
        VideoConfig config = new VideoConfig("http://127.0.0.1:1/v.mp4", null, null, 0, 0);
        new CacheLoader().start(RuntimeEnvironment.getApplication(), config, new Loader.Listener() {
            @Override
            public void onStatus(VideoConfig c, int status) {
            }

            @Override
            public void onError(VideoConfig c, int status, String message) {
                errors.add(status);
            }

            @Override
            public void onProgress(VideoConfig c, int status) {
            }
        });
        assertEquals(1, errors.size());
        assertEquals(-1, (int) errors.get(0));
    }
}
