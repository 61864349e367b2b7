package com.vivo.mobilead.unified.base.dynamicimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.unified.base.view.VideoContainerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicImageMockVideoHelperTest {

    private final List<String> events = new ArrayList<>();
    private DynamicImageMockVideoHelper helper;

    @After
    public void stopTimer() {
        if (helper != null) {
            helper.reset();
        }
    }

    @Test
    public void imagePlaysPausesOnFocusLossResumesAndCompletes() throws Exception {
        VideoContainerView view = new VideoContainerView(RuntimeEnvironment.getApplication());
        helper = new DynamicImageMockVideoHelper(view);
        helper.setListener(new VideoPlayerListener() {
            public void onVideoPrepared() { events.add("prepared"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoCompletion() { events.add("completion"); }
            public void onVideoProgress(long position, long duration) { }
            public void onVideoBuffering() { }
            public void onBufferingUpdate(int percent) { }
            public void onVideoError(int errorCode, int errorType, String msg) { }
        });
        AdItem item = new AdItem();
        // a config without values: the default 15 s of display time
        item.setBidding(new AdConfig(new JSONObject(), 0, false));
        helper.setVideoInfo(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isPlaying());
        assertEquals(15000, helper.getDuration());

        // the view losing window focus pauses; getting it back resumes what the loss interrupted
        view.onWindowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPlaying());
        view.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isPlaying());

        helper.onPlaybackCompleted();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPlaying());
        assertEquals("[prepared, start, pause, resume, completion]", events.toString());
    }

    @Test
    public void resumeWithoutPauseDoesNothing() {
        helper = new DynamicImageMockVideoHelper(new VideoContainerView(RuntimeEnvironment.getApplication()));
        helper.resumePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPlaying());
    }
}
