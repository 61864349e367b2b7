package com.vivo.mobilead.unified.base.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdExtra;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchSlideListenerTest {

    private View target;
    private TouchSlideListener listener;
    private AdModel slid;
    private View slidView;

    @Before
    public void setUp() throws Exception {
        target = new FrameLayout(RuntimeEnvironment.getApplication());
        target.layout(0, 0, 300, 600);
        listener = new TouchSlideListener(null, target);
        // an upward slide element; container and image of unknown size (no bounds check)
        AdExtra up = new AdExtra(new JSONObject("{\"interactionType\":1,\"container\":{},\"image\":{}}"));
        listener.setAdObject(up);
        listener.setSceneType(1);
        listener.setMinSlideDistance(100);
        listener.setMaxOffset(30);
        listener.setSlideListener(new SlideListener() {
            @Override
            public void onShake(AdModel adModel) {
            }

            @Override
            public void onSlide(View view, AdModel adModel) {
                slidView = view;
                slid = adModel;
            }
        });
    }

    private void drag(float... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10L, action, points[i], points[i + 1], 0);
            target.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void upwardSlideFarEnoughIsReported() {
        drag(100, 500, 105, 350, 110, 200);
        assertNotNull(slid);
        assertSame(target, slidView);
        assertEquals(1, slid.slideType);
        assertEquals(300.0, slid.slideDistance, 1.0);
        assertEquals(110, slid.rawX);
        assertEquals(200, slid.rawY);
    }

    @Test
    public void shortOrCrookedOrDownwardSlidesAreNot() {
        drag(100, 500, 100, 450, 100, 430);
        assertNull(slid);
        // 300 px up but 300 px sideways: 45 degrees off the vertical
        drag(100, 500, 250, 350, 400, 200);
        assertNull(slid);
        // downward points are dropped, leaving too few
        drag(100, 200, 100, 350, 100, 500);
        assertNull(slid);
    }

    @Test
    public void sceneThatIsNoSlideIsNotReported() {
        listener.setSceneType(3);
        drag(100, 500, 100, 350, 100, 200);
        assertNull(slid);
    }
}
