package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A touch on the rendered template is taken in (down and up), not a crash. */
@RunWith(RobolectricTestRunner.class)
public class UgenoRendererTest {

    @Test
    public void touchOnTheTemplateIsTakenIn() {
        UgenoRenderer renderer = new UgenoRenderer(RuntimeEnvironment.getApplication(), null, null, null);

        renderer.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        renderer.onTouch(null, MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 12, 22, 0));
    }
}
