package com.bykv.vk.openvk.component.video.cache.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame taken from a video at a time: decoded in the background, handed to the callback on the
 * main thread (the background runs on the calling thread here).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameExtractorTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void frameAtTheTimeReachesTheCallback() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame("/sdcard/v.mp4", 1500 * 1000L, frame);
        final List<Bitmap> frames = new ArrayList<>();

        FrameExtractor.extractFrame(1500, "/sdcard/v.mp4", frames::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, frames.size());
        assertTrue(frame.sameAs(frames.get(0)));
    }
}
