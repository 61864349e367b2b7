package com.vivo.ad.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdClickViewTest {

    private View clicked;
    private AdModel model;

    private static void tap(View v, float downX, float downY, float upX, float upY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, downY, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, upX, upY, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void tapReachesListenerWithItsPointsAndArea() {
        Context context = RuntimeEnvironment.getApplication();
        AdClickView view = new AdClickView(context);
        view.layout(0, 0, 200, 100);
        view.setOnADWidgetClickListener((v, m) -> { clicked = v; model = m; });
        tap(view, 10, 20, 30, 40);
        view.performClick();
        assertSame(view, clicked);
        assertEquals(10, model.downX);
        assertEquals(20, model.downY);
        assertEquals(30, model.upX);
        assertEquals(40, model.upY);
        // the area the native click handler gives for the view's S8View marker
        assertEquals(8, model.area);
    }

    @Test
    public void imageTapReachesListenerAndNoListenerDropsIt() {
        Context context = RuntimeEnvironment.getApplication();
        AdImageView image = new AdImageView(context, 4f);
        image.layout(0, 0, 100, 100);
        image.performClick();
        assertNull(model);
        image.setOnADWidgetClickListener((v, m) -> { clicked = v; model = m; });
        tap(image, 5, 6, 7, 8);
        image.performClick();
        assertSame(image, clicked);
        assertEquals(5, model.downX);
        assertEquals(8, model.upY);
    }
}
