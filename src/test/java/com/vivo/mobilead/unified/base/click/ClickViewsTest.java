package com.vivo.mobilead.unified.base.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
public class ClickViewsTest {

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
    public void downUpViewReportsItsPointsAndArea() {
        Context context = RuntimeEnvironment.getApplication();
        ListenerClickAdView view = new ListenerClickAdView(context);
        view.layout(0, 0, 200, 100);
        view.setOnADWidgetClickListener((v, m) -> { clicked = v; model = m; });
        tap(view, 10, 20, 30, 40);
        view.performClick();
        assertSame(view, clicked);
        assertEquals(10, model.downX);
        assertEquals(20, model.downY);
        assertEquals(30, model.upX);
        assertEquals(40, model.upY);
        // the area of the view's S8View marker
        assertEquals(8, model.area);
    }

    @Test
    public void liftPointViewReportsADirectClickWithTheView() {
        Context context = RuntimeEnvironment.getApplication();
        ReportClickView view = new ReportClickView(context);
        view.layout(0, 0, 200, 100);
        view.setOnADWidgetClickListener((v, m) -> { clicked = v; model = m; });
        tap(view, 5, 6, 70, 80);
        view.performClick();
        assertSame(view, clicked);
        // the lift point, on screen and in the view, in create's first four places
        assertEquals(70, model.upX);
        assertEquals(80, model.upY);
        assertEquals(70, model.downX);
        assertEquals(80, model.downY);
        assertTrue(model.directClick);
        assertEquals(2, model.area);
    }

    @Test
    public void jumpViewResetsBothClickCoordinates() {
        JumpAdView view = new JumpAdView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 100);
        view.setOnAWClickListener((v, m) -> model = m);
        tap(view, 10, 20, 30, 40);
        view.performClick();
        assertEquals(-1.0d, model.clickX, 0d);
        assertEquals(-1.0d, model.clickY, 0d);
        assertEquals(2, model.area);
    }

    @Test
    public void clickWithoutListenerIsDropped() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialAdView view = new InterstitialAdView(context);
        view.layout(0, 0, 100, 100);
        tap(view, 1, 2, 3, 4);
        view.performClick();
        assertNull(model);
        view.setOnADWidgetClickListener((v, m) -> { clicked = v; model = m; });
        view.performClick();
        assertSame(view, model.view);
        assertEquals(3, model.upX);
    }
}
