package com.qq.e.dl.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A slide action of a node: on release the finger's way is matched against the template's ranges
 * of distance and direction. The config keys are hidden strings: keyed here with the stand-in's
 * values for the same arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideGestureTest {
    private static final String ANGLES = decrypt_string.decrypt(new int[]{7115, 170, 184});
    private static final String THRESHOLDS = decrypt_string.decrypt(new int[]{21604, 0, 23});

    private final View view = new View(RuntimeEnvironment.getApplication());
    private final MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);

    private Boolean release(SlideGesture gesture, float x, float y) {
        return gesture.onRelease(view, up, new PointF(0, 0), new PointF(x, y));
    }

    @Test
    public void slideMatchesByDistanceAndDirection() throws Exception {
        // type 4: at least 100 px, towards the right (315..45 degrees wraps through 0)
        JSONObject config = new JSONObject().put(THRESHOLDS, new JSONArray().put(100))
                .put(ANGLES, new JSONArray().put(315).put(45));
        SlideGesture slide = new SlideGesture(new ActionItem(4, "slide", config), false, 0);
        assertEquals(Boolean.TRUE, release(slide, 150, 50));
        assertEquals(Boolean.TRUE, release(slide, 150, -50));
        assertNull(release(slide, 30, 10));
        assertNull(release(slide, -150, 0));
    }

    @Test
    public void otherTypesMatchShortMovesAndAnEmptyConfigAnyMove() throws Exception {
        // other types: at most 20 px (a tap that barely moved)
        JSONObject config = new JSONObject().put(THRESHOLDS, new JSONArray().put(20));
        SlideGesture tap = new SlideGesture(new ActionItem(1, "tap", config), false, 0);
        assertEquals(Boolean.TRUE, release(tap, 12, 16));
        assertNull(release(tap, 30, 0));
        SlideGesture any = new SlideGesture(new ActionItem(4, "slide"), false, 0);
        assertEquals(Boolean.TRUE, release(any, -5, 300));
    }
}
