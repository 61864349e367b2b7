package com.bykv.vk.openvk.component.video.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.cache.file.FileLruCache;
import com.bykv.vk.openvk.component.video.cache.loader.UrlRotator;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The video cache proxy from its entry. Its loopback host and the whole proxy protocol are hidden
 * strings, so under the string stand-in the proxy never binds: the player is handed the origin URL
 * and plays it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProxyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void proxyThatCannotRunHandsBackTheOrigin() throws Exception {
        LocalProxyServer proxy = LocalProxyServer.getInstance();
        proxy.setCache(CacheStore.getInstance(RuntimeEnvironment.getApplication()));
        proxy.setSettings(new FileLruCache(tmp.newFolder("video")));
        proxy.start();
        String origin = "http://127.0.0.1:1/v.mp4";
        assertEquals(origin, proxy.buildProxyUrl(false, false, "video-key", origin, "http://127.0.0.1:2/v.mp4"));
        // No URL at all gives nothing to play.
        assertEquals(null, proxy.buildProxyUrl(false, false, "video-key"));
    }

    @Test
    public void failedHostsAreTriedLast() {
        new UrlRotator("http://a.test/v.mp4").next().markFailed();
        UrlRotator request = new UrlRotator(Arrays.asList("http://a.test/v.mp4", "http://b.test/v.mp4"));
        assertEquals("http://b.test/v.mp4", request.next().host);
        assertTrue(request.hasNext());
        assertEquals("http://a.test/v.mp4", request.next().host);
        // Two sources get one round each.
        assertFalse(request.hasNext());
    }
}
