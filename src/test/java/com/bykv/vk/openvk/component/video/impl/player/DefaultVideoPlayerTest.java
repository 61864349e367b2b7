package com.bykv.vk.openvk.component.video.impl.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The video player: a start after the video played to its end plays it again. */
@RunWith(RobolectricTestRunner.class)
public class DefaultVideoPlayerTest {

    @Test
    public void startAfterCompletionPlaysAgain() {
        String url = "http://127.0.0.1/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        DefaultVideoPlayer player = new DefaultVideoPlayer("p");
        player.setDataSource(new VideoConfig(url, null, null, 0, 0));
        player.start(true, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // Plays to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(player.isPlaying());

        // The replay: a later start (not the first) from position 0.
        player.start(false, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }
}
