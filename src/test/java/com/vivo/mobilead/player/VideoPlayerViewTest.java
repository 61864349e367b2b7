package com.vivo.mobilead.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture "video" player: the loading indicator shows until playback; once started it pauses
 * only while playing and resumes only while paused, and stop hides the indicator.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void statesFollowPlayback() {
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        player.setMediaCallback(listener());
        assertEquals(View.VISIBLE, player.loadingView.getVisibility());

        player.resume();
        player.start();
        player.pause();
        player.pause();
        player.resume();
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "pause", "resume"), events);
        assertEquals(View.GONE, player.loadingView.getVisibility());
        assertTrue(!player.getKeepScreenOn());
    }

    private VideoPlayerListener listener() {
        return new VideoPlayerListener() {
            @Override public void onVideoPrepared() { events.add("prepared"); }
            @Override public void onVideoStart() { events.add("start"); }
            @Override public void onVideoPause() { events.add("pause"); }
            @Override public void onVideoResume() { events.add("resume"); }
            @Override public void onVideoCompletion() { events.add("completion"); }
            @Override public void onVideoProgress(long position, long duration) { }
            @Override public void onVideoBuffering() { }
            @Override public void onBufferingUpdate(int percent) { }
            @Override public void onVideoError(int errorCode, int errorType, String msg) { events.add("error " + errorCode); }
        };
    }
}
