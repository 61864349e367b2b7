package com.bykv.vk.openvk.component.video.cache.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bykv.vk.openvk.component.video.api.loader.Loader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.cache.VideoCacheConfig;
import com.bykv.vk.openvk.component.video.cache.download.task.CacheLoader;
import com.bykv.vk.openvk.component.video.cache.download.task.TaskManager;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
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

    /** A download stopped from outside and started again: the old one's end leaves the new task in place. */
    @Test
    public void oldDownloadEndingKeepsTheNewTaskOfItsKey() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(new byte[]{1, 2, 3, 4});
            }
        });
        server.start();
        PausedExecutorService queued = new PausedExecutorService();
        Object pool = ReflectionHelpers.getStaticField(TaskExecutor.class, "ioPool");
        ReflectionHelpers.setStaticField(TaskExecutor.class, "ioPool", queued);
        try {
            VideoInfo info = new VideoInfo();
            info.setMimeType("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
            info.setCacheKey("restarted");
            VideoConfig config = new VideoConfig(RuntimeEnvironment.getApplication().getCacheDir() + "/video", info, null, 0, 0);
            Loader.Listener listener = new Loader.Listener() {
                @Override
                public void onStatus(VideoConfig c, int status) {
                }

                @Override
                public void onError(VideoConfig c, int status, String message) {
                }

                @Override
                public void onProgress(VideoConfig c, int status) {
                }
            };
            TaskManager.start(RuntimeEnvironment.getApplication(), config, listener);
            TaskManager.stop(config);
            TaskManager.start(RuntimeEnvironment.getApplication(), config, listener);
            Object restarted = TaskManager.tasks.get("restarted");
            queued.runNext();
            assertSame(restarted, TaskManager.tasks.get("restarted"));
            queued.runNext();
        } finally {
            ReflectionHelpers.setStaticField(TaskExecutor.class, "ioPool", pool);
            TaskManager.tasks.clear();
            server.stop(0);
        }
    }
}
