package com.qq.e.comm.plugin.placeholder;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad video player's view: before the video's size is known it keeps the given width:height. */
@RunWith(RobolectricTestRunner.class)
public class VideoTextureViewTest {

    @Test
    @SuppressWarnings("deprecation")
    public void withoutAVideoSizeTheViewKeepsItsRatio() {
        VideoTextureView view = new VideoTextureView(RuntimeEnvironment.getApplication(), PlayerType.MEDIA_PLAYER);
        view.setVideoRatio(16, 9);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(9 * 1080 / 16, view.getMeasuredHeight());
        // a wide box: the height is kept and the width follows the ratio
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        assertEquals(16 * 900 / 9, view.getMeasuredWidth());
        assertEquals(900, view.getMeasuredHeight());
        view.free();
    }
}
