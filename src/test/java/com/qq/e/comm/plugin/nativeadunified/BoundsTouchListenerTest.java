package com.qq.e.comm.plugin.nativeadunified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A native ad view's touch rule: a tap clicks only when the whole gesture stays inside the view. */
@RunWith(RobolectricTestRunner.class)
public class BoundsTouchListenerTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void aTapClicksOnlyWhenTheGestureStaysInside() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        container.addView(view);
        view.layout(0, 0, 100, 50);
        final int[] clicks = {0};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        BoundsTouchListener listener = new BoundsTouchListener(container);

        // down and up inside (the edge counts as inside): one click; every event is consumed
        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10)));
        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_UP, 100, 50)));
        assertEquals(1, clicks[0]);

        // leaving the view during the gesture voids the click, even when it comes back
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 150, 10));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 20, 10));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 20, 10));
        assertEquals(1, clicks[0]);

        // a cancel voids it too
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(view, event(MotionEvent.ACTION_CANCEL, 10, 10));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(1, clicks[0]);
    }
}
