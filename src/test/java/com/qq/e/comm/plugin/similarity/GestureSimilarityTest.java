package com.qq.e.comm.plugin.similarity;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture similarity: both gestures are resampled to the same point count and their steps
 * compared; invalid input gives -1.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureSimilarityTest {

    @Test
    public void aLineDrawnWithOtherPointsMatchesTheEvenLine() {
        // 0..90 on x with one long segment that holds two resampled points
        List<PointF> uneven = points(0, 84, 86, 88, 90);
        List<PointF> even = points(0, 30, 60, 90);
        assertEquals(1f, GestureSimilarity.similarity(uneven, even, false), 1e-4f);
    }

    @Test
    public void noGestureGivesMinusOne() {
        assertEquals(-1f, GestureSimilarity.similarity(null, points(0, 10), true), 0f);
    }

    private static List<PointF> points(float... xs) {
        List<PointF> list = new ArrayList<>();
        for (float x : xs) {
            list.add(new PointF(x, 0));
        }
        return list;
    }
}
