package com.vivo.mobilead.unified.base.dynamicimage;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.unified.base.view.VideoContainerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class DynamicImageMockVideoHelperTest {

    private DynamicImageMockVideoHelper helper;

    @After
    public void stopTimer() {
        if (helper != null) {
            helper.reset();
        }
    }

    /** The image's mock playback resumes only from a pause. (Its timer runs on a thread of its own,
     * so the timed playback is not tested here.) */
    @Test
    public void resumeWithoutPauseDoesNothing() {
        helper = new DynamicImageMockVideoHelper(new VideoContainerView(RuntimeEnvironment.getApplication()));
        helper.resumePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPlaying());
    }
}
